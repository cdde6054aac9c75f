/*
 * Runs a high-priority thread that reads 16-bit PCM from an AudioRecord in 80-sample frames. It
 * turns each frame into 160 little-endian bytes and groups four frames into a 640-byte packet,
 * which it sends to the device through the SDK command channel. Every frame also goes to an
 * optional callback. The gain applied to sent packets is static, so setGainLevel affects all
 * instances. startWork and stopWork bracket the loop, and the thread releases its AudioRecord once
 * the loop ends.
 */
package com.fenvaren.ddp;

import android.media.AudioRecord;
import android.os.Process;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;
import com.velravik.sdk.device.service.request.SendMediaDataRequest;
import com.velravik.sdk.platform.entity.device.Device;

import app.liveaudio.AudioRecordCallback;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioRecordThread extends Thread {
    /**
     * PCM unless setDevice finds that the device asks for PCM_NOT_CONVERT_G711A; read once, when
     * run builds the packet header.
     */
    public DataCode mDataCode = DataCode.PCM;
    public AudioRecord mAudioRecord;
    public Device mDevice;
    public AudioRecordCallback mRecordCallback;
    /**
     * Volatile so that stopWork, called on another thread, ends the read loop.
     */
    public volatile boolean mRunning;

    public static boolean isAudioGain;//音量增益是否开启
    public static double audioGainLevel = 1.0;//音频增益水平
    /**
     * Scales each 16-bit little-endian sample and clamps it to -32768..32767, returning a new
     * array so audioData is untouched. With gain 2.0, 20000 becomes 32767 and -20000 becomes
     * -32768; gain 1.5 on -3 gives -4 after truncation.
     */
    private byte[] audioGain(double gain, byte[] audioData) {
        int length = audioData.length;
        byte[] newAudioData = new byte[audioData.length];
        // The i + 1 < length bound skips a trailing odd byte, which stays 0 in the result.
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = (short) ((audioData[i] & 0xff) | (audioData[i + 1] << 8));
            int scaled = (int) (gain * sample);
            if (scaled <= Short.MIN_VALUE) {
                scaled = Short.MIN_VALUE;
            } else if (scaled >= Short.MAX_VALUE) {
                scaled = Short.MAX_VALUE;
            }
            newAudioData[i] = (byte) scaled;
            newAudioData[i + 1] = (byte) (scaled >> 8);
        }
        return newAudioData;
    }

    /**
     * 开启音量增益并设置增益水平
     * @param gainLevel 增益水平
     */
    public static void setGainLevel(double gainLevel) {
        // Both fields are static, so the level applies to packets from every recording thread,
        // already running or started later.
        isAudioGain = true;
        audioGainLevel = gainLevel;
    }

    public AudioRecordThread(AudioRecord audioRecord) {
        mAudioRecord = audioRecord;
    }

    public void setDevice(Device device) {
        mDevice = device;
        if (mDevice != null) {
            if (mDevice.getAudioRecordExtendData().getDataCode() == DataCode.PCM_NOT_CONVERT_G711A) {
                mDataCode = DataCode.PCM_NOT_CONVERT_G711A;
            }
        }

    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        int bufferSize = 80;
        short[] src = new short[bufferSize];

        int perBufferSize = 160;
        byte[] dst = new byte[perBufferSize];
        // dst is wrapped once; each asShortBuffer view starts at position 0, so every put
        // overwrites bytes 0..159.
        ByteBuffer byteBuffer = ByteBuffer.wrap(dst);

        // Four frames per packet: 4 × 160 = 640 bytes.
        int fixedSize = perBufferSize * 4;
        byte[] packet = new byte[fixedSize];

        AvData avData = new AvData();
        avData.setData_type(DataType.AUDIO_DATA);
        avData.setData_code(mDataCode);
        avData.setCh_no(1);

        SendMediaDataRequest request = new SendMediaDataRequest();

        int count = 0;
        while (mRunning) {
            int size = mAudioRecord.read(src, 0, src.length);
            if (size == src.length) {
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
                        .asShortBuffer()
                        .put(src);

                // count selects the slot: frames one to three land at offsets 0, 160 and 320, and
                // the fourth, at 480, completes the packet, which is sent before count goes back
                // to 0.
                System.arraycopy(dst, 0, packet, count * perBufferSize, perBufferSize);
                if (count < 3) {
                    ++count;
                } else {
                    // 音量增益是否开启
                    avData.setData(isAudioGain ? audioGain(audioGainLevel, packet) : packet);
                    avData.setSize(packet.length);
                    request.setData(avData);
                    // Needs a non-null device, because its command info addresses the send.
                    SdkManager.get().command().sendMediaDataDirect(mDevice.getCmdDeviceInfo(true), request);
                    count = 0;
                }

                if (mRecordCallback != null) {
                    // dst is overwritten by the next read, so a callback that keeps the data must
                    // copy it.
                    mRecordCallback.onRecordData(dst, dst.length);
                }
            } else {
                // Any short read, including a negative error code, stops the thread.
                mRunning = false;
            }
        }
        mAudioRecord.release();
    }

    public void setRecordCallback(AudioRecordCallback recordCallback) {
        mRecordCallback = recordCallback;
    }

    public void startWork() {
        // A thread can be started only once; the guard keeps a second call from reaching start().
        if (mRunning) return;
        mRunning = true;
        start();
    }

    public void stopWork() {
        if (!mRunning) return;
        mRunning = false;
        try {
            // Waits for run to finish, so the AudioRecord is released before this returns.
            join();
        } catch (InterruptedException ignored) {
        }
    }
}
