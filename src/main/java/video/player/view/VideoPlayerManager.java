/*
 * Routes decoded video frames from a frame callback to one of three render paths chosen by
 * viewType: per-channel TextureFrameRenderers drawing into one TextureView, a RenderRouter over a
 * GL view or a four-split fish view, or a PlayerRenderHelper on a GL surface. Setup follows an
 * order: setViewType and setDeviceId first, then bindViews to wire the GL paths, then setChannels,
 * which builds or configures the renderers and sets ready. onFigureOutFrame forwards frames only
 * while ready, and posts a visibility switch to the main thread on each frame. stopPlayback clears
 * ready and tears down the active path. Timeouts, screenshots and gestures branch on the same
 * viewType and split state.
 */
package video.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import android.support.annotation.RequiresApi;

import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.video.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.callback.OnFigureOutFrameListener;
import com.velravik.video.sdk.callback.VelravikSuraceHolderCallback;
import com.velravik.video.sdk.callback.VelravikTextureViewListener;
import com.velravik.video.sdk.callback.OnFrameTimeOutListener;
import com.velravik.video.sdk.callback.OnPlayerStateChangeListener;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.galvotra.fisheye.view.FourSplitFishView;

import app.panorama.PlayerContext;
import app.video.render.GlRenderer;
import app.video.render.VideoView;
import app.render.eapil.PlayerRenderHelper;
import app.render.eapil.RenderHelper;
import app.render.eapil.RenderRouter;
import app.render.eapil.TextureFrameRenderer;
import app.screen.layout.SplitLayout;
import app.screen.layout.ViewRegion;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;

public class VideoPlayerManager implements OnFigureOutFrameListener {
    public static final String TAG = "VideoPlayerManager";
    /**
     * Selects the path for every frame, timeout, screenshot and stop. It is only read, so changing
     * it after bindViews or setChannels leaves the objects built for the previous type in place.
     */
    public ViewType viewType = ViewType.NORMAL; // 播放器窗口类型，默认是普通播放器窗口
    /**
     * Set true only at the end of setChannels and false in stopPlayback. While it is false,
     * onFigureOutFrame drops frames and getSnapshot returns null.
     */
    public boolean ready; // 是否可以开始进行播放
    /**
     * Keyed by 0 in single layout and by channel number in four-split layout. It stays null until
     * setChannels runs for NORMAL, and stopPlayback sets it back to null.
     */
    public ConcurrentHashMap<Integer, TextureFrameRenderer> channelPlayers = null; //播放器引擎封装类
    public TextureView textureView;
    public VelravikTextureViewListener textureListener;
    /**
     * Derived from the channel count in setChannels: more than one channel gives FOUR_SPLIT,
     * otherwise SINGLE. It is read together with the per-channel renderers.
     */
    public SplitLayout splitType = SplitLayout.SINGLE; // 四分屏还是单显示
    public VelravikSuraceHolderCallback surfaceCallback;
    public OnAudioDataCallback audioCallback = null;
    public VelravikGlSurfaceView glView;
    public FourSplitFishView fishView;
    public RenderRouter fisheyePlayer;
    public VideoView fisheyeRenderer;
    public OnFrameTimeOutListener frameTimeOutListener;
    public OnPlayerStateChangeListener stateListener;
    /**
     * Picks the GL view or the fish view on the fisheye paths. setSplitMode forwards it to
     * fisheyePlayer, and bindViews passes it on when it creates one.
     */
    public SplitMode splitMode = SplitMode.NORMAL;
    public int[] channels; // 通道列表
    public PlayerRenderHelper eapilPlayer;
    public String deviceId;
    /**
     * Set true as each frame is dispatched and false by stopPlayback.
     */
    public boolean processing = false;
    /**
     * Counts frames written by saveFrameToFile, which stops writing once the count reaches 1.
     */
    public int saveCount = 0;
    public File recordFile = null;
    public Context context;

    public VideoPlayerManager() {

    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public VideoPlayerManager(Context context, TextureView textureView) {
        this.context = context;
        this.textureView = textureView;
        attachTextureListener(this.textureView);
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public VideoPlayerManager(Context context, TextureView textureView, VelravikGlSurfaceView glView) {
        this.context = context;
        this.textureView = textureView;
        attachTextureListener(this.textureView);
        if (glView != null) {
            glView.setVisibility(View.GONE);
        }
    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onVisibilityChanged(boolean visible) {

    }

    private void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Builds a new main-looper Handler on every call, so the visibility change runs on the main
     * thread even when it is called from the frame callback's thread.
     */
    private void switchViewsOnMainThread() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (viewType == ViewType.NORMAL) {
                    showTextureView();
                } else if (viewType == ViewType.FISHEYE || viewType == ViewType.EAPIL_FISHEYE) {
                    showGlOrFishView();
                }
            }
        });
    }

    /**
     * Hides the texture view, then shows the GL view in NORMAL split mode or the fish view
     * otherwise, hiding the other one. Each set is guarded by a visibility check, so once the
     * views are settled the repeated per-frame calls change nothing.
     */
    private void showGlOrFishView() {
        if (textureView != null && textureView.getVisibility() != View.GONE) {
            textureView.setVisibility(View.GONE);
        }
        if (splitMode == SplitMode.NORMAL) {
            if (glView != null && glView.getVisibility() != View.VISIBLE) {
                glView.setVisibility(View.VISIBLE);
            }
            if (fishView != null && fishView.getVisibility() == View.VISIBLE) {
                fishView.setFishViewVisibility(View.GONE);
            }
        } else {
            if (fishView != null && fishView.getVisibility() != View.VISIBLE) {
                fishView.setFishViewVisibility(View.VISIBLE);
            }
            if (glView != null && glView.getVisibility() == View.VISIBLE) {
                glView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used for the NORMAL type: shows the texture view and hides both GL-based views, with the
     * same guards against redundant visibility changes.
     */
    private void showTextureView() {
        if (textureView != null && textureView.getVisibility() != View.VISIBLE) {
            textureView.setVisibility(View.VISIBLE);
        }
        if (glView != null && glView.getVisibility() != View.GONE) {
            glView.setVisibility(View.GONE);
        }

        if (fishView != null && fishView.getVisibility() != View.GONE) {
            fishView.setFishViewVisibility(View.GONE);
        }
    }

    public RenderRouter getFisheyePlayer() {
        return fisheyePlayer;
    }

    /**
     * Only the NORMAL type yields a bitmap. It is captured from textureView under the manager
     * lock, so it cannot interleave with stopPlayback or frame dispatch.
     */
    public Bitmap getSnapshot() {
        if (!isReady()) {
            return null;
        }
        synchronized (this) {
            if (viewType == ViewType.NORMAL) {
                return RenderHelper.captureBitmap(textureView);
            } else {
                return null;
            }
        }
    }
    public boolean isProcessing(){
        return processing;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Arms an 8-second (8 * 1000 ms) timeout with frameTimeOutListener on the active path: the
     * key-0 renderer in single layout, every renderer in four-split, or the matching fisheye
     * player. Nothing happens when that map or player has not been created.
     */
    public void startFrameTimeout() {
        if (viewType == ViewType.NORMAL) {
            if (splitType == SplitLayout.SINGLE) {
                if (channelPlayers != null) {
                    TextureFrameRenderer frameRenderer = channelPlayers.get(0);
                    frameRenderer.setOnFrameTimeOutListener(frameTimeOutListener);
                    frameRenderer.startTimeoutTimer(8 * 1000L);
                }
            } else if (splitType == SplitLayout.FOUR_SPLIT) {
                if (channelPlayers != null) {
                    for (TextureFrameRenderer frameRenderer : channelPlayers.values()) {
                        frameRenderer.setOnFrameTimeOutListener(frameTimeOutListener);
                        frameRenderer.startTimeoutTimer(8 * 1000L);
                    }
                }
            }
        } else if (viewType == ViewType.FISHEYE) {
            if (fisheyePlayer != null) {
                fisheyePlayer.setOnFrameTimeOutListener(frameTimeOutListener);
                fisheyePlayer.startTimeoutTimer(8 * 1000L);
            }
        } else if (viewType == ViewType.EAPIL_FISHEYE) {
            if (eapilPlayer != null) {
                eapilPlayer.setOnFrameTimeOutListener(frameTimeOutListener);
                eapilPlayer.setFrameTimeout(8 * 1000L);
            }
        }
    }

    /**
     * Restarts the timeout at 25 seconds (25 * 1000 ms). NORMAL renderers have their listener set
     * to null first, while both fisheye players keep frameTimeOutListener.
     */
    public void extendFrameTimeout() {
        if(viewType == ViewType.NORMAL && splitType == SplitLayout.SINGLE){
            if (channelPlayers != null) {
                TextureFrameRenderer frameRenderer = channelPlayers.get(0);
                frameRenderer.setOnFrameTimeOutListener(null);
                frameRenderer.startTimeoutTimer(25 * 1000L);
            }
        }else if(viewType == ViewType.NORMAL && splitType == SplitLayout.FOUR_SPLIT){
            if (channelPlayers != null) {
                for(TextureFrameRenderer frameRenderer : channelPlayers.values()){
                    frameRenderer.setOnFrameTimeOutListener(null);
                    frameRenderer.startTimeoutTimer(25 * 1000L);
                }
            }
        }else{
            if(viewType == ViewType.FISHEYE){
                if (fisheyePlayer != null) {
                    fisheyePlayer.setOnFrameTimeOutListener(frameTimeOutListener);
                    fisheyePlayer.startTimeoutTimer(25 * 1000L);
                }
            }else if(viewType == ViewType.EAPIL_FISHEYE){
                if (eapilPlayer != null) {
                    eapilPlayer.setOnFrameTimeOutListener(frameTimeOutListener);
                    eapilPlayer.setFrameTimeout(25 * 1000L);
                }
            }
        }
    }



    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onFigureOutFrame(String deviceId, int channel, int type, int timestamp, ByteBuffer frameBuffer, long milliseconds, int width, int height) {
        synchronized (this) {
            if (isReady()) {
                switchViewsOnMainThread();
                dispatchFrame(channel, width, height, frameBuffer);
            }
        }
    }

    public void setOnFrameTimeOutListener(OnFrameTimeOutListener frameTimeOutListener) {
        this.frameTimeOutListener = frameTimeOutListener;
    }

    public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener playerStateChangeListener) {
        this.stateListener = playerStateChangeListener;
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void clearTextureListener(TextureView textureView) {
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
            textureListener = null;
        }
    }

    // 给TextureView设置监听,已有的监听不是DanaleTextureViewListener时替换掉
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void attachTextureListener(TextureView textureView) {
        // A new listener is installed when none is set or the current one is of another type. An
        // existing listener of the same type is left in place and adopted as textureListener.
        if (textureView.getSurfaceTextureListener() == null) {
            textureListener = new VelravikTextureViewListener(this);
            textureView.setSurfaceTextureListener(textureListener);
        } else {
            if (textureView.getSurfaceTextureListener() instanceof VelravikTextureViewListener) {
                textureListener = (VelravikTextureViewListener) textureView.getSurfaceTextureListener();
            } else {
                textureListener = new VelravikTextureViewListener(this);
                textureView.setSurfaceTextureListener(textureListener);
            }
        }
    }

    /**
     * Removes any holder callback added earlier before adding a fresh one, so repeated bindViews
     * calls do not stack callbacks. It also requests an RGBA_8888 surface format.
     */
    private void bindSurfaceCallback(VelravikGlSurfaceView glView) {
        if (glView != null && glView.getHolder() != null) {
            if (surfaceCallback != null) {
                glView.getHolder().removeCallback(surfaceCallback);
            }
            surfaceCallback = new VelravikSuraceHolderCallback();
            glView.getHolder().addCallback(surfaceCallback);
            glView.getHolder().setFormat(PixelFormat.RGBA_8888);
        }
    }

    /**
     * Marks the manager as processing, then routes by viewType: NORMAL goes to the per-channel
     * renderers and every other type to the fisheye path.
     */
    private void dispatchFrame(int channelNum, int width, int height, ByteBuffer buffer) {
        setProcessing(true);
        if (viewType == ViewType.NORMAL) {
            pushFrameToChannel(channelNum, width, height, buffer);
        } else {
            pushFisheyeFrame(channelNum, width, height, buffer);
        }
    }

    // 单屏时只有key为0的渲染器,四分屏时按通道号查找
    private void pushFrameToChannel(int channelNum, int width, int height, ByteBuffer buffer) {
        if (channelPlayers != null) {
            TextureFrameRenderer frameRenderer;
            if (splitType == SplitLayout.SINGLE) {
                frameRenderer = channelPlayers.get(0);
            } else {
                frameRenderer = channelPlayers.get(channelNum);
            }
            if (frameRenderer == null) {
                return;
            }
            // In single layout the key-0 renderer serves one channel, so frames from any other
            // channel are dropped. For example, with channels {2} a frame for channel 1 returns
            // here.
            if (frameRenderer.getChannel() != channelNum) {
                return;
            }
            frameRenderer.setVideoSize(width, height);
            frameRenderer.renderFrame(buffer);
        }
    }

    /**
     * Only the two fisheye types bind views; NORMAL does nothing. Call it after setViewType and
     * setDeviceId, because deviceId is handed to the new player here. Call it before setChannels,
     * which passes stateListener only to a player that already exists. Both views start hidden
     * until the first frame's view switch.
     */
    public void bindViews(VelravikGlSurfaceView glView,FourSplitFishView fishView){
        if (viewType == ViewType.FISHEYE) {
            this.glView = glView;
            this.fishView = fishView;
            bindSurfaceCallback(glView);
            // The GL view's renderer serves as both the router's main renderer and its normal-mode
            // renderer. The fish view's render proxy handles the split mode.
            fisheyeRenderer = glView.getRenderer();
            this.glView.setVisibility(View.GONE);
            this.fishView.setFishViewVisibility(View.GONE);
            fisheyePlayer = new RenderRouter(fisheyeRenderer, deviceId);
            fisheyePlayer.setNormalRenderer(fisheyeRenderer);
            fisheyePlayer.setSplitMode(splitMode);
            fisheyePlayer.setSplitView(this.fishView.getRenderProxy());
        } else if (viewType == ViewType.EAPIL_FISHEYE) {
            this.glView = glView;
            this.fishView = fishView;
            // The previous helper's holder callback is removed before the new helper's is added,
            // so rebinding leaves one helper attached to the surface.
            if (eapilPlayer != null) {
                this.glView.getHolder().removeCallback(eapilPlayer.getSurfaceCallback());
            }
            // The cast requires the GL view's renderer to be a GlRenderer, whose player context
            // the new helper shares.
            eapilPlayer = new PlayerRenderHelper(context, glView, ((GlRenderer) glView.getRenderer()).getPlayerContext());
            this.glView.getHolder().addCallback(eapilPlayer.getSurfaceCallback());
            this.glView.setVisibility(View.GONE);
            this.fishView.setFishViewVisibility(View.GONE);
            if (deviceId != null) {
                eapilPlayer.setDeviceId(deviceId);
            }
        }


    }

    /**
     * The channel count decides the layout: {5} gives SINGLE and {1,2,3,4} gives FOUR_SPLIT. ready
     * is set last, so if createChannelPlayers throws for a multi-channel list whose length is not
     * 4, ready keeps its earlier value.
     */
    public void setChannels(int... channels) {
        this.channels = channels;
        if (channels.length > 1) {
            splitType = SplitLayout.FOUR_SPLIT;
        } else {
            splitType = SplitLayout.SINGLE;
        }
        if (viewType == ViewType.NORMAL) {
            createChannelPlayers(this.channels);
        } else if (viewType == ViewType.FISHEYE) {
            if (fisheyePlayer != null) {
                fisheyePlayer.setOnPlayerStateChangeListener(stateListener);
            }
        } else if (viewType == ViewType.EAPIL_FISHEYE) {
            if (eapilPlayer != null) {
                eapilPlayer.setOnPlayerStateChangeListener(stateListener);
            }
        }
        setReady(true);
    }

    public SplitMode getSplitMode() {
        return splitMode;
    }

    public void stopAll(boolean releaseRender) {
        stopPlayback(releaseRender,true);
    }


    /**
     * Rebuilds the NORMAL renderers, reusing the map by clearing it. Old renderers are removed
     * from the map without being stopped or released here; stopPlayback is the code that stops
     * them.
     */
    private void createChannelPlayers(int[] channels) {
        if (channels == null) {
            return;
        }
        if (splitType == SplitLayout.SINGLE) {
            if (channelPlayers != null) {
                channelPlayers.clear();
            } else {
                channelPlayers = new ConcurrentHashMap<>();
            }
            TextureFrameRenderer frameRenderer = new TextureFrameRenderer(textureView, false, deviceId);
            frameRenderer.setRegionType(ViewRegion.FULL);
            frameRenderer.setOnPlayerStateChangeListener(stateListener);
            frameRenderer.setChannel(this.channels[0]);
            if (textureListener != null) {
                //先remove所有的,再添加不会导致重复.
                textureListener.removeAll();
                textureListener.addOnWindowSizeChangeListener(frameRenderer);
            }
            channelPlayers.put(0, frameRenderer);
        } else if (splitType == SplitLayout.FOUR_SPLIT) {
            if (channelPlayers != null) {
                channelPlayers.clear();
            } else {
                channelPlayers = new ConcurrentHashMap<>();
            }
            // Four-split needs exactly four channels. List order maps to regions: index 0
            // top-left, 1 top-right, 2 bottom-left, 3 bottom-right. All four renderers draw into
            // the one textureView.
            if (this.channels.length == 4) {
                if (textureListener != null) {
                    textureListener.removeAll();
                }
                for (int i = 0; i < 4; i++) {
                    int channelNum = this.channels[i];
                    TextureFrameRenderer frameRenderer = new TextureFrameRenderer(textureView, true, deviceId);
                    frameRenderer.setOnPlayerStateChangeListener(stateListener);
                    switch (i) {
                        case 0:
                            frameRenderer.setRegionType(ViewRegion.TOP_LEFT);
                            break;
                        case 1:
                            frameRenderer.setRegionType(ViewRegion.TOP_RIGHT);
                            break;
                        case 2:
                            frameRenderer.setRegionType(ViewRegion.BOTTOM_LEFT);
                            break;
                        case 3:
                            frameRenderer.setRegionType(ViewRegion.BOTTOM_RIGHT);
                            break;
                    }
                    frameRenderer.setChannel(channelNum);
                    if (textureListener != null) {
                        textureListener.addOnWindowSizeChangeListener(frameRenderer);
                    }
                    // Entries are keyed by channel number, so duplicates overwrite each other. For
                    // example, {1,1,2,3} leaves three entries, although all four renderers were
                    // added to the listener.
                    channelPlayers.put(channelNum, frameRenderer);
                }
            } else {
                throw new IllegalArgumentException("Only support four split");
            }
        }
    }


    public PlayerRenderHelper getEapilPlayer() {
        return eapilPlayer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Clears ready and processing first under the lock, so onFigureOutFrame stops dispatching,
     * then tears down the path for viewType. For NORMAL, every renderer is stopped and is also
     * released only when isForStop is true. The map is then set to null, so setChannels must run
     * again. On the fisheye paths, glView and fishView are hidden and their references dropped
     * only when they were visible.
     */
    public void stopPlayback(boolean releaseGlView,boolean isForStop){
        synchronized (this) {
            setReady(false);
            setProcessing(false);
            if (viewType == ViewType.NORMAL) {
                if (channelPlayers != null) {
                    for (TextureFrameRenderer frameRenderer : channelPlayers.values()) {
                        frameRenderer.stop();
                        if (isForStop){
                            frameRenderer.release();
                        }
                    }
                    channelPlayers.clear();
                    channelPlayers = null;
                }
            } else if (viewType == ViewType.FISHEYE) {
                if (fisheyePlayer != null) {
                    fisheyePlayer.stop();

                    if (glView != null && glView.getVisibility() == View.VISIBLE) {
                        glView.setVisibility(View.GONE);
                        glView = null;
                    }
                    if (fishView != null && fishView.getVisibility() == View.VISIBLE) {
                        fishView.setFishViewVisibility(View.GONE);
                        fishView = null;
                    }
                }
            } else if (viewType == ViewType.EAPIL_FISHEYE) {
                if (glView != null && glView.getHolder() != null) {
                    glView.getHolder().removeCallback(surfaceCallback);
                }
                if (eapilPlayer != null) {
                    eapilPlayer.release();
                }


                if (glView != null && glView.getVisibility() == View.VISIBLE) {
                    glView.setVisibility(View.GONE);
                    glView = null;
                }
                if (fishView != null && fishView.getVisibility() == View.VISIBLE) {
                    fishView.setFishViewVisibility(View.GONE);
                    fishView = null;
                }
            }
        }
    }

    // 判断文件路径, 是否存在
    public boolean fileExists(String path) {
        File f;
        try {
            f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Single layout saves the key-0 renderer to filePath as given. Four-split treats filePath as a
     * prefix and saves each channel to prefix + channel + ".png", so "shot_" with channel 3 gives
     * "shot_3.png", skipping channels whose file already exists. The fisheye type saves the GL
     * renderer or the fish view proxy, depending on splitMode. scaleBigPic reaches only the NORMAL
     * saves, and failInc is not passed to the helper.
     */
    public void takeScreenshot(String filePath, boolean successInc, boolean failInc, boolean scaleBigPic) {
        if (viewType == ViewType.NORMAL) {
            if (textureView != null && channelPlayers != null && channelPlayers.size() > 0) {
                if (splitType == SplitLayout.SINGLE) {
                    RenderHelper.saveScreenshot(this.channelPlayers.get(0), filePath, successInc, failInc, scaleBigPic);
                } else {
                    for (int channel : channels) {
                        if (!fileExists(filePath + channel + ".png")) {
                            RenderHelper.saveScreenshot(this.channelPlayers.get(channel), filePath + channel + ".png", successInc, failInc, scaleBigPic);
                        }
                    }
                }
            }
        } else if (viewType == ViewType.FISHEYE) {
            if (splitMode == SplitMode.NORMAL) {
                if (fisheyeRenderer != null) {
                    RenderHelper.saveScreenshot(fisheyeRenderer, filePath, successInc, failInc);
                }
            } else {
                if (fishView != null) {
                    RenderHelper.saveScreenshot(fishView.getRenderProxy(), filePath, successInc, failInc);
                }
            }
        } else if (viewType == ViewType.EAPIL_FISHEYE) {
            if (eapilPlayer != null) {
                eapilPlayer.saveScreenshot(filePath, successInc);
            }
        }
    }

    /**
     * On the helper path the buffer must be array-backed, because array() is used, and the whole
     * backing array is passed regardless of position or limit. eapilPlayer is called without a
     * null check, so bindViews or initEapilPlayer must have created it.
     */
    private void pushFisheyeFrame(int channelNum, int width, int height, ByteBuffer buffer) {
        if (viewType == ViewType.FISHEYE) {
            if (fisheyePlayer != null) {
                fisheyePlayer.renderFrame(width, height, buffer);
            }
        } else if (viewType == ViewType.EAPIL_FISHEYE) {
            byte[] array = buffer.array();
            eapilPlayer.renderFrame(array, width, height);
        }
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    /**
     * Only an existing fisheyePlayer receives the mode here. bindViews passes the stored value
     * when it creates one, so setting the mode before bindViews is enough.
     */
    public void setSplitMode(SplitMode splitMode) {
        this.splitMode = splitMode;
        if (fisheyePlayer != null) {
            fisheyePlayer.setSplitMode(this.splitMode);
        }
    }

    /**
     * Stores the id and refreshes the active fisheye path. The helper is reset and given the new
     * id, or the router gets the cached device's cut radius when the cache holds that device. The
     * matching player must already exist. The method returns true in every case.
     */
    public synchronized boolean setDeviceIdAndRefresh(boolean canReply, String deviceId){
        this.deviceId = deviceId;
        if(viewType == ViewType.EAPIL_FISHEYE){
            eapilPlayer.reset();
            if (this.deviceId != null) {
                eapilPlayer.setDeviceId(this.deviceId);
            }
        }else if(viewType == ViewType.FISHEYE){
            Device device = DeviceCache.getInstance().getDevice(this.deviceId);
            if (device != null) {
                fisheyePlayer.setCutRadius(device.getFisheyeCutRadius());
            }
        }
        return true;
    }

    /**
     * Builds the helper with a fresh PlayerContext instead of one taken from a GlRenderer as
     * bindViews does. It initializes the helper with the id passed in, not the deviceId field.
     */
    public void initEapilPlayer(Context context,GLSurfaceView glSurfaceView,String deviceId){
        PlayerContext playerContext = new PlayerContext(context);
        eapilPlayer = new PlayerRenderHelper(context, glSurfaceView, playerContext);

        eapilPlayer.initialize(deviceId);
    }

    /**
     * Gestures reach only the key-0 renderer in single layout. Four-split ignores them, as does
     * any state with no channel renderers.
     */
    public synchronized void handleGesture(boolean canReply, PointF rotatePointF, PointF scalePointF, float scaleRatio) {
        if (channelPlayers != null) {
            if (splitType == SplitLayout.SINGLE) {
                channelPlayers.get(0).handleGesture(canReply, rotatePointF, scalePointF, scaleRatio);
            }
        }
    }

    /**
     * Builds the path as external storage plus "video_<code>_<time>", so code 7 and time 120 give
     * video_7_120. recordFile is set only when the file did not exist and its creation threw no
     * IOException; otherwise it keeps its old value.
     */
    public void createRecordFile(int videoCode, int currentTime){
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator
                + "video"
                + "_"
                + videoCode
                + "_"
                + currentTime);
        if(!file.exists()){
            try{
                file.createNewFile();
                recordFile = file;
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes at most one frame per manager: saveCount is raised before writing and never reset
     * here, so a failed write still uses up the single save. Each write overwrites the file rather
     * than appending to it.
     */
    public void saveFrameToFile(File file,byte[] data){
        if(file == null || saveCount == 1){
            return;
        }
        saveCount++;
        // 获取文件输出流对象
        try (FileOutputStream outStream = new FileOutputStream(file);
             BufferedOutputStream stream = new BufferedOutputStream(outStream)) {
            // 数据写入到文件
            stream.write(data);
            stream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
