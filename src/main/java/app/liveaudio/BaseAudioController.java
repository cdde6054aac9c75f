package app.liveaudio;

import com.velravik.sdk.device.Command;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.VideoDispatcher;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.request.StartAudioRequest;
import com.velravik.sdk.device.service.request.StartTalkBackRequest;
import com.velravik.sdk.device.service.request.StopTalkBackRequest;
import com.velravik.sdk.platform.entity.device.Device;

import media.player.core.listener.MediaStateListener;

/**
 * Base of the audio controllers: it holds the listener told about audio and talk states, reaches
 * the device through the SDK's command interface, and hands mute and microphone callbacks to the
 * shared AudioControlManager. Subclasses build the talk and audio requests for their devices.
 */
public abstract class BaseAudioController {
    public MediaStateListener changeListener;

    public abstract StartTalkBackRequest createStartTalkBackRequest(Device device, ChannelInfo channel);

    public abstract StopTalkBackRequest createStopTalkBackRequest(Device device, ChannelInfo channel);

    public abstract StartAudioRequest createStartAudioRequest(ChannelInfo channel, Device device);

    public void setOnMediaStateChangedListener(MediaStateListener listener) {
        this.changeListener = listener;
    }

    /** Mutes or unmutes the device audio being played. */
    public abstract void setMute(boolean mute);

    /** Gets each chunk the microphone records while talking. */
    public abstract void setRecordCallback(AudioRecordCallback callback);

    public Command getCommand() {
        return SdkManager.get().command();
    }

    /** Where the device's live frames are dispatched by device id. */
    public VideoDispatcher getDeviceManager() {
        return SdkManager.get().cbDispatcher().videoDispatcher();
    }

    /**
     * The device info a command needs; audioConn true sends over the device's audio connection
     * (talk), false over its video connection.
     */
    public CmdDeviceInfo buildHeader(Device device, boolean audioConn) {
        return device.getCmdDeviceInfo(audioConn);
    }

    public static CmdDeviceInfo toCmdDeviceInfo(Device device) {
        return device.getCmdDeviceInfo();
    }

    /**
     * Subscriber that only needs the result: completion and errors are ignored.
     */
    public abstract static class ChangeListener<T> extends rx.Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }
    }
}
