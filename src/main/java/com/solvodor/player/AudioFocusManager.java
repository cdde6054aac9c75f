/*
 * Requests and releases transient audio focus on the music stream through Android's AudioManager,
 * using one shared instance. init must run first: it stores the context and listener and fetches
 * the AudioManager that requestFocus and abandonFocus use.
 */
package com.solvodor.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;

public class AudioFocusManager {
	public static final String TAG = "PlayerManager";
	public AudioManager audioManager;
	public OnAudioFocusChangeListener focusListener;
	public Context context;

	private AudioFocusManager() {
	}    

	public static AudioFocusManager getInstance(){
		return SingletonHolder.getInstance();
	}

	public void init(Context context, OnAudioFocusChangeListener focusListener) {
		this.context = context;
		this.focusListener = focusListener; 
		initAudioManager();
	}

	private void initAudioManager() {
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	}

	public AudioManager getAudioManager(){
		return audioManager;
	}

	/**
	 * Returns 0, the failed result, without asking when no listener is set, which includes before
	 * init.
	 */
	public int requestFocus(){
		int result = 0;
		if(focusListener == null)
			return result;
		result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, 
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		return result;
	}

	/**
	 * Does nothing before init or when no listener is set.
	 */
	public void abandonFocus() {
		if(audioManager == null || focusListener == null) {
			return;
		}
		audioManager.abandonAudioFocus(focusListener);
	}

	/**
	 * Holds the single instance, created when this holder class is initialized.
	 */
	public static class SingletonHolder {
		public static AudioFocusManager instance = new AudioFocusManager();

		public static AudioFocusManager getInstance(){
			return instance;
		}
	}
}
