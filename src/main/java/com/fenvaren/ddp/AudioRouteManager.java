/*
 * Chooses where voice audio is routed, preferring a connected Bluetooth headset, then a wired
 * headset, then the speaker, and switches the AudioManager mode between communication and normal.
 * The two changeFollowPriority forms apply this order once. The registered receiver reapplies it
 * as headsets are plugged, unplugged, connected or disconnected, always in communication mode.
 * Each of the three route methods sets the mode first and then the SCO and speakerphone flags.
 * unregisterHeadsetBroadcastReceiver ends with reset, which returns to normal mode only when no
 * headset is connected.
 */
package com.fenvaren.ddp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class AudioRouteManager {
    public static final String TAG = "AudioRouteManager";

    public Context context;
    public AudioManager audioManager;

    public BroadcastReceiver headsetBroadcastReceiver;

    public AudioRouteManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Change the audio route to priority, from high to low for the bluetooth headset, wired headset and speaker.
     */
    public void changeFollowPriority() {
        // This form always selects communication mode; the boolean form below can pick normal mode
        // instead.
        if (isBluetoothHeadsetOn()) {
            changeToBluetoothSco(false);
        } else if (isWiredHeadsetOn()) {
            changeToWiredHeadset(false);
        } else {
            changeToSpeaker(false);
        }
    }

    /**
     * Change the audio route to priority, from high to low for the bluetooth headset, wired headset and speaker.
     */
    public void changeFollowPriority(boolean normalMode) {
        if (isBluetoothHeadsetOn()) {
            changeToBluetoothSco(normalMode);
        } else if (isWiredHeadsetOn()) {
            changeToWiredHeadset(normalMode);
        } else {
            changeToSpeaker(normalMode);
        }
    }

    public void registerHeadsetBroadcastReceiver() {
        // The null check keeps repeated calls from registering a second receiver.
        if (headsetBroadcastReceiver == null) {
            headsetBroadcastReceiver = new HeadsetBroadcastReceiver();

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            // ACTION_HEADSET_PLUG is a sticky broadcast, so registering typically delivers the
            // current plug state at once and routes audio right away.
            context.registerReceiver(headsetBroadcastReceiver, filter);
        }
    }

    public void unregisterHeadsetBroadcastReceiver() {
        if (headsetBroadcastReceiver != null) {
            context.unregisterReceiver(headsetBroadcastReceiver);
            // Cleared so that a later register call creates and registers a new receiver.
            headsetBroadcastReceiver = null;
        }
        reset();
    }

    public class HeadsetBroadcastReceiver extends BroadcastReceiver {
        private HeadsetBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // The plug broadcast reports 0 for unplugged and non-zero for plugged; a missing
                // extra reads as 0, i.e. unplugged.
                int state = intent.getIntExtra("state", 0);

                if (state == 0) {      // unplugged
                    // Bluetooth keeps priority on either plug event, so plugging in a wired
                    // headset while a Bluetooth headset is connected leaves audio on SCO.
                    if (isBluetoothHeadsetOn()) {
                        changeToBluetoothSco(false);
                    } else {
                        changeToSpeaker(false);
                    }
                } else {               // plugged
                    if (isBluetoothHeadsetOn()) {
                        changeToBluetoothSco(false);
                    } else {
                        changeToWiredHeadset(false);
                    }
                }

            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // -1 matches no case, so an event without a state is ignored; the two transitional
                // states also leave the route unchanged.
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                switch (state) {
                    case BluetoothHeadset.STATE_CONNECTED:
                        changeToBluetoothSco(false);
                        break;
                    case BluetoothHeadset.STATE_CONNECTING:
                        break;
                    case BluetoothHeadset.STATE_DISCONNECTED:
                        // On Bluetooth disconnect the route falls back to the wired headset if one
                        // is present, else to the speaker.
                        if (isWiredHeadsetOn()) {
                            changeToWiredHeadset(false);
                        } else {
                            changeToSpeaker(false);
                        }
                        break;
                    case BluetoothHeadset.STATE_DISCONNECTING:
                        break;
                }
            }
        }
    }

    private boolean isBluetoothHeadsetOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // devices without Bluetooth have no default adapter
        if (adapter == null) {
            return false;
        }
        // Reads the headset profile's connection state, not whether an SCO audio link is active.
        int profileConnectionState = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        return android.bluetooth.BluetoothProfile.STATE_CONNECTED == profileConnectionState;
    }


    private boolean isWiredHeadsetOn() {
        return audioManager.isWiredHeadsetOn();
    }

    private void changeToBluetoothSco(boolean normalMode) {
        if (normalMode) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        // SCO is started and marked on, and speakerphone is turned off, so output goes to the
        // Bluetooth headset.
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        audioManager.setSpeakerphoneOn(false);
    }

    private void changeToWiredHeadset(boolean normalMode) {
        if (normalMode) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        // SCO is stopped and the speaker turned off, leaving output on the wired headset.
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
    }

    private void changeToSpeaker(boolean normalMode) {
        if (normalMode) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        // Same steps as the wired route, except that speakerphone is turned on.
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(true);
    }

    private void changeToEarpiece() {
        audioManager.setSpeakerphoneOn(false);
        // MODE_IN_COMMUNICATION exists only from API 11, so older releases use MODE_IN_CALL.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    private void reset() {
        // While a headset is still connected, the mode is left as it is.
        if (!isBluetoothHeadsetOn() && !isWiredHeadsetOn()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }
}
