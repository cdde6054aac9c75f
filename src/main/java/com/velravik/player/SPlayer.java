/*
 * Embeds a video wall in the layout: it turns a source object into a paged, typed list and drives
 * a ContentController to start and stop video, audio, talk, recording and snapshots on per-screen
 * VideoPlayerManager instances owned by a WindowController. Call setupScreen first, because it
 * builds the window and its screens (or a local MediaPlayer), and channel sources laid out during
 * setSource need that window. A channel is resolved to a list index through
 * mediaController.indexOfSource, and that index is then mapped to a page and to a screen by
 * dividing by the layout's screen count or taking the remainder. Taps, pinches, PTZ swipes,
 * retries and media-state events come back through internal callbacks, which update the window,
 * send device commands on the io scheduler and then forward to the external listeners. All of this
 * shares sourceList (items, page, selected index and source type), screenType and cachedChannels.
 */
package com.velravik.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.DeviceLogReportCache;

import com.velravik.player.window.Attacher;
import com.velravik.player.window.ScreenBit;
import com.velravik.player.window.WindowController;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.device.Command;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.LiveType;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.request.PtzCtrlRequest;
import com.velravik.sdk.device.service.response.GetFlipResponse;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;

import app.render.fisheye.FisheyeRenderer;
import media.player.core.SourceUtils;
import media.player.core.VideoStateNotifier;
import app.liveaudio.AudioRecordCallback;
import app.liveaudio.BaseAudioController;
import app.liveaudio.ChannelInfo;
import app.liveaudio.ContentController;
import app.liveaudio.PagedList;
import app.liveaudio.PlayerController;
import app.liveaudio.SourceType;
import media.player.core.listener.MediaState;
import media.player.core.listener.ConnectListener;
import media.player.core.listener.DoubleClickListener;
import media.player.core.listener.FishHandleListener;
import media.player.core.listener.FishModeListener;
import media.player.core.listener.GestureListener;
import media.player.core.listener.MediaStateListener;
import media.player.core.listener.ScreenSelectListener;
import media.player.core.listener.SingleClickListener;
import app.ui.view.ScreenType;
import app.ui.view.TouchGestureHandler;
import media.player.core.source.ChannelConfig;
import media.player.core.source.ChannelData;
import media.player.core.source.ChannelPlaySource;
import media.player.core.source.DevicePlayListSource;
import media.player.core.source.LocalSource;
import media.player.core.source.MultiChannelItem;
import media.player.core.source.MultiChannelSource;
import media.player.core.source.PlayListSource;
import app.render.eapil.PlayerRenderHelper;
import app.render.eapil.RenderRouter;
import app.panorama.ViewMode;
import video.player.view.SplitMode;
import video.player.view.VideoPlayerManager;
import video.player.view.ViewType;
import media.player.video.surface.callback.SurfaceCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements SourceCallback so the ContentController created in ensureMediaController can report
 * source changes back into onSourceChanged on this view.
 */
public class SPlayer extends Attacher implements ContentController.SourceCallback {

    /**
     * Static, so it is shared by every instance; when false, changeChannel skips
     * mediaController.changeChannel and lays the window out with playSelectScreen false.
     */
    public static boolean sChannelChangeEnabled = true;

    /**
     * Resolves a channel to its list index and then to its screen; in the Four layout an unknown
     * channel gives -1, and -1 % 4 is -1 in Java, so callers must pass a channel the controller
     * knows.
     */
    private VideoPlayerManager getScreenOf(ChannelInfo info) {
        return getScreenAt(indexOf(info));
    }

    /**
     * Raised by the WindowController; isIntegrate tells the handler whether one screen is
     * enlarged, which decides between a single selected channel and the cached channel set.
     */
    public interface OnChangeSourceListener {

        void onChangeSource(boolean isIntegrate);
    }

    /**
     * Process-wide log cache; startVideo and startVideoAt append entries to it to mark video
     * starts.
     */
    public DeviceLogReportCache logCache = DeviceLogReportCache.getInstance();
    public String tag = "SPlayer";
    /**
     * Starts as UPRIGHT and is overwritten by fetchFlip and by the PTZ gesture path; flipPtz uses
     * it to turn swipe directions into commands for a camera mounted the other way.
     */
    public FlipType cameraOrientation = FlipType.UPRIGHT;
    /**
     * Channel Info
     */
    public Object cachedChannels;
    /**
     * Channel that takes the place of the replaced one when swapping sources.
     */
    public ChannelInfo pendingPlayInfo;
    /**
     * Channel that is replaced when swapping sources.
     */
    public ChannelInfo replacedPlayInfo;
    /**
     * Created lazily by ensureMediaController during setSource, and kept across later setSource
     * calls; most methods dereference it directly, so only indexOf, pauseVideo and resumeVideo
     * tolerate a call made before setSource.
     */
    public ContentController mediaController;
    /**
     * Rebuilt on each setSource; its page is the current group, its selected index is the focused
     * item and its source type decides how items are cast throughout this class.
     */
    public PagedList sourceList;
    /**
     * One manager per screen container slot, built in createScreens; left null in LocalRecord
     * mode, where playback goes through localPlayer instead.
     */
    public List<VideoPlayerManager> screens;
    /**
     * Built at most once, in setPlayDevice, the first time the source items are cloud records.
     */
    public CloudRecordPlayback cloudPlayback;
    /**
     * Exists only after setupScreen in LocalRecord mode; getScreenObject hands it out in place of
     * a screen for Local sources, and onDetachedFromWindow releases it.
     */
    public MediaPlayer localPlayer;
    /**
     * Read by initLocalPlayer, so it has to be set before setupScreen for the local player to draw
     * into it.
     */
    public VelravikGlSurfaceView fishView;
    public WindowController windowController;
    public ScreenType screenType;
    public DoubleClickListener doubleClickListener;
    public SingleClickListener singleClickListener;
    public ConnectListener connectListener;
    public ScreenSelectListener screenSelectListener;
    public MediaStateListener mediaStateListener;
    /**
     * Restores or collapses a channel layout when the window changes mode; cachedChannels must
     * hold an int[] for Channel layouts and an int[][] for MultiChannel layouts, matching the
     * casts below.
     */
    public OnChangeSourceListener changeSourceCallback = new OnChangeSourceListener() {
        @Override
        public void onChangeSource(boolean isIntegrate) {
            if (screenType == ScreenType.Channel) {
                LogUtil.d("changeChannel", "isIntegrate: " + isIntegrate);
                if (isIntegrate) {
                    if (windowController.getMultiDividerCover() != null) {
                        // Integrated Channel view: plays only the channel selected on the divider
                        // cover, wrapped as a one-element array.
                        SPlayer.this.changeChannel(new ChannelInfo.SingleChannel(new int[]{windowController.getMultiDividerCover().getSelectedChannel()}));
                    }
                } else {
                    // Split view: replays the channel set cached by cacheChannels or
                    // changeChannel, so a single-channel switch does not lose the earlier
                    // multi-channel set.
                    SPlayer.this.changeChannel(new ChannelInfo.SingleChannel((int[]) cachedChannels));
                }
            } else if (screenType == ScreenType.MultiChannel) {
                // MultiChannel asks the window for its mode rather than using isIntegrate;
                // integrated means a 1x1 matrix holding the selected channel.
                if (windowController.isIntegrate()) {
                    if (windowController.getMultiDividerCover() != null) {
                        SPlayer.this.changeChannel(new ChannelInfo.MultiChannel(new int[][]{{windowController.getMultiDividerCover().getSelectedChannel()}}));
                    }
                } else {
                    SPlayer.this.changeChannel(new ChannelInfo.MultiChannel((int[][]) cachedChannels));
                }
            }
        }
    };
    public FishHandleListener onFishHandle;
    public FishModeListener onFishModeChangedListener;
    /**
     * Starts as FILE_STORAGE; setCloudRecordStorageType updates both this field and the
     * controller.
     */
    public CloudRecordStorageType storageType = CloudRecordStorageType.FILE_STORAGE;
    /**
     * Handed to the WindowController constructor in setupScreen; a later setAspectRatio reaches
     * the window only once it exists.
     */
    public float aspectRatio = 1.5f;
    /**
     * Checked only by the pinch handler; PTZ swipes and taps ignore it.
     */
    public boolean canScale = true;

    ///////////////////////////////////////////////////////////////////////////
    // Gesture listener callback functions.
    ///////////////////////////////////////////////////////////////////////////
    public SingleClickListener singleClickCallback = new SingleClickListener() {
        // In the Four layout a tap selects the tapped screen, and asks it to play only while the
        // window is split; the external listener is told in every layout, even when selection
        // fails.
        @Override
        public void onSingleClick(View view) {
            if (screenType == ScreenType.Four) {
                SPlayer.this.selectScreenView((ScreenBit) view, !windowController.isIntegrate());
            }
            if (singleClickListener != null) {
                singleClickListener.onSingleClick(view);
            }
        }
    };
    /**
     * Toggles between split and integrated views in the Four, Channel and MultiChannel layouts;
     * other layouts ignore double taps.
     */
    public DoubleClickListener doubleClickCallback = new DoubleClickListener() {
        @Override
        public void onDoubleClick(View view) {
            if (screenType == ScreenType.Four || screenType == ScreenType.Channel
                    || screenType == ScreenType.MultiChannel) {
                // In the Four layout the tapped screen must map to an existing device, otherwise
                // nothing toggles and the external listener is not told.
                if (screenType == ScreenType.Four && !SPlayer.this.selectScreenView((ScreenBit) view, true)) {
                    return;
                }
                // Integrated goes back to split, split enlarges the selected item; both branches
                // notify externally only when the selected index is inside the list.
                if (windowController.isIntegrate()) {
                    SPlayer.this.splitScreens();
                    if (doubleClickListener != null) {
                        if (sourceList != null) {
                            if (sourceList.size() > sourceList.getSelectedIndex()) {
                                doubleClickListener.onDoubleClick(view);
                            }
                        }
                    }
                } else {
                    SPlayer.this.integrateSelected();
                    if (doubleClickListener != null) {
                        if (sourceList != null) {
                            if (sourceList.size() > sourceList.getSelectedIndex()) {
                                doubleClickListener.onDoubleClick(view);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * External gesture observer; only PTZ events reach it, and it gets the direction before
     * flipping.
     */
    public GestureListener screenTouchListener;
    public GestureListener gestureCallback = new GestureListener() {
        @Override
        public void onPtzCtrl(PTZ ptzType) {
            LogUtil.e("OnTouch", "onPTZCtrl");
            if (!windowController.isIntegrate()) {
                return;
            }
            if (sourceList != null) {
                if (sourceList.getSourceType() == SourceType.Device) {
                    // For Device sources the orientation is refreshed from the selected device,
                    // whose flip type fetchFlip stores once its video runs; other source types
                    // keep the last value of cameraOrientation.
                    if (sourceList.getSelectedIndex() > -1) {
                        Device device = (Device) sourceList.getItem(sourceList.getSelectedIndex());
                        if (device != null) {
                            cameraOrientation = device.getFlipType();
                        }
                    }
                }
            }
            // The command carries the flipped direction, but the external listener below receives
            // the raw gesture direction.
            SPlayer.this.sendPtzCommand(TouchGestureHandler.flipPtz(ptzType, cameraOrientation));
            if (screenTouchListener != null) {
                screenTouchListener.onPtzCtrl(ptzType);
            }
        }

        // Pinch and drag reach the enlarged screen only while integrated and scaling is allowed.
        @Override
        public void onScale(MotionEvent e, TouchGestureHandler touchGestureHandler) {
            if (windowController.isIntegrate() && canScale) {
                LogUtil.e("OnTouch", "onScale");
                PointF scaleFocus = touchGestureHandler.getMidPoint();
                PointF scaleFactor = touchGestureHandler.getDragPoint();
                // One pointer is passed on as singleFinger true, with the drag point in the
                // scaleFactor slot and the midpoint as focus.
                boolean isScale = e.getPointerCount() == 1;
                SPlayer.this.onScale(isScale, scaleFactor, scaleFocus, touchGestureHandler.getScale());
            }
        }

        // Only reports the pointer midpoint computed by the handler; no state of this view
        // changes.
        @Override
        public PointF getTouchOffset(MotionEvent e, TouchGestureHandler touchGestureHandler) {
            PointF worldOffset = touchGestureHandler.computeMidPoint(e);
            return worldOffset;
        }
    };

    /**
     * After the window rebuilds, lays channels out again: Channel sources from the current items,
     * MultiChannel sources from cachedChannels; sourceList must already exist.
     */
    public WindowController.WindowUpdateListener windowUpdateCallback = new WindowController.WindowUpdateListener() {
        @Override
        public void onWindowUpdate() {
            if (sourceList.getSourceType() == SourceType.Channel) {
                applyChannelList(sourceList.getItems(), false);
            } else if (sourceList.getSourceType() == SourceType.MultiChannel) {
                applyChannelsLater((int[][]) cachedChannels, false);
            }
        }
    };

    /**
     * Width and height scale factors read by setupScreen and layoutWindow; setWindowScale also
     * forwards them to an existing window.
     */
    public float windowScaleX = 1f;
    public float windowScaleY = 1f;

    /**
     * Constructors do no setup of their own; setupScreen and setSource must follow before
     * playback.
     */
    public SPlayer(Context context) {
        super(context);
    }

    public SPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes the window fill this view, centred both ways, and applies the stored scale factors.
     */
    private void layoutWindow() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        windowController.setLayoutParams(layoutParams);
        windowController.setScreenRatio(windowScaleX, windowScaleY);
    }

    /**
     * Routes every window event to the internal callbacks, which forward to the external listeners
     * read at event time, so external listeners can be set before or after this runs.
     */
    private void bindWindowListeners() {
        windowController.setOnSingleClickListener(singleClickCallback);
        windowController.setOnDoubleClickListener(doubleClickCallback);
        windowController.setOnScreenTouchListener(gestureCallback);
        windowController.setOnWindowUpdateListener(windowUpdateCallback);
        windowController.setOnChangeSourceListener(changeSourceCallback);
        windowController.setOnConnectListener(connectCallback);
    }

    /**
     * Wraps one object as a one-item list; Arrays.asList gives a fixed-size list backed by a
     * one-element array.
     */
    private void setupAsListSource(Object source) {
        sourceList = new PagedList<>(Arrays.asList(source));
    }

    /**
     * Only IPC and fisheye IPC devices become a one-item list; for any other device type
     * sourceList keeps whatever it held before, which may be null.
     */
    private void setupDeviceSource(Object source) {
        Device device = (Device) source;
        if (device.getDeviceType() == DeviceType.IPC || device.getDeviceType() == DeviceType.FISH_EYE_IPC) {
            setupAsListSource(source);
        }
    }

    /**
     * Hands the caller's list to a new PagedList, discarding any previous page and selection.
     */
    private void setupListSource(List list) {
        sourceList = new PagedList<>(list);
    }

    /**
     * Installs the internal callback rather than the external listener, so state changes update
     * the screens before being forwarded.
     */
    private void bindMediaStateListener() {
        mediaController.setOnMediaStateChangedListener(mediaStateCallback);
    }

    public SPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Resolves the screen object, which is the local player for Local sources, and starts audio on
     * it.
     */
    public void startMedia(ChannelInfo info) {
        int channelIndex = indexOf(info);
        mediaController.startAudio(info, channelIndex, getScreenObject(channelIndex));
    }

    /**
     * Same steps as startMedia.
     */
    public void startMediaDefault(ChannelInfo info) {
        int channelIndex = indexOf(info);
        mediaController.startAudio(info, channelIndex, getScreenObject(channelIndex));
    }

    public void refreshPlayingScreen(ChannelInfo info) {
        int pos = indexOf(info);
        VideoPlayerManager manager = getScreenAt(pos);
        if (manager != null) {
            showThumbnailAt(null, false, pos, manager);
        }
    }

    public boolean isChannelActive(ChannelInfo info, boolean ignoreIntegrate) {
        int pos = indexOf(info);
        return isIndexActive(pos, ignoreIntegrate);
    }

    public boolean isChannelVisible(ChannelInfo info) {
        return isIndexActive(indexOf(info), false);
    }

    /**
     * keepThumbnail becomes stopPlayback's withSound argument; audio is then stopped with both
     * flags false.
     */
    public void stopPlayAndAudio(ChannelInfo info, boolean keepThumbnail) {
        stopPlayback(info, keepThumbnail, false);
        stopAudio(info, false, false);
    }

    /**
     * Despite its name, asks the controller to stop the video bound to the channel's screen.
     */
    public void refreshScreen(ChannelInfo info) {
        mediaController.stopVideo(info, getScreenOf(info));
    }

    /**
     * Mutes or unmutes the local record player.
     *
     * @param isMute whether the local player is muted.
     */
    public void setLocalMute(ChannelInfo info, boolean isMute) {
        // Acts only for Local sources with a player; info is checked for null but not otherwise
        // used, and unmuting sets both volumes to 0.5f rather than full volume.
        if (info != null) {
            boolean local = sourceList.getSourceType() == SourceType.Local;
            if (local && localPlayer != null) {
                if (isMute) {
                    localPlayer.setVolume(0, 0);
                } else {
                    localPlayer.setVolume(0.5f, 0.5f);
                }
            }
        }
    }

    /**
     * Runs when a channel reaches RUNNING and fetches its camera flip: channel 1 of the device at
     * the index for Device sources, or the single channel of a one-channel id for Channel and
     * MultiChannel sources.
     */
    public void handleSelectedChannel(ChannelInfo info) {
        if (sourceList.getSourceType() == SourceType.Device) {
            fetchFlip((Device) sourceList.getItem(indexOf(info)), 1);
        } else if (sourceList.getSourceType() == SourceType.Channel) {
            int[] channels = (int[]) info.getUniqueId();
            // A Channel id with several channels fetches nothing, since no single camera is shown.
            if (channels.length == 1) {
                fetchFlip(mediaController.getDevice(), channels[0]);
            }
        } else if (sourceList.getSourceType() == SourceType.MultiChannel) {
            // Only a 1x1 matrix fetches a flip; an empty matrix would throw on ids[0].
            int[][] ids = (int[][]) info.getUniqueId();
            int rows = ids.length;
            int cols = ids[0].length;
            if (rows == 1 && cols == 1) {
                fetchFlip(mediaController.getDevice(), ids[0][0]);
            }
        }
    }

    /**
     * An unknown channel is reported as START_FAIL to the external listener instead of reaching
     * the controller.
     */
    public void startTalk(ChannelInfo info) {
        int channelIndex = indexOf(info);
        if (channelIndex >= 0) {
            mediaController.startTalk(info, channelIndex, getScreenObject(channelIndex));
        } else {
            if (mediaStateListener != null) {
                mediaStateListener.onTalkStateChanged(info, MediaState.START_FAIL);
            }
        }
    }

    /**
     * Fetches the screen without reconfiguring its view type and lets the controller release
     * device video on it; Local players are skipped by the type check.
     */
    public void updateFishRender(ChannelInfo info) {
        int channelIndex = indexOf(info);
        Object screen = prepareScreen(info, channelIndex, false);
        if (screen instanceof VideoPlayerManager) {
            mediaController.releaseDeviceVideo(info, channelIndex, (VideoPlayerManager) screen);
        }
    }

    public Object getCachedChannels() {
        return cachedChannels;
    }

    /**
     * Commands go through the SDK's shared command object.
     */
    public Command getCommand() {
        return SdkManager.get().command();
    }

    public int getCurrentGroupIndex() {
        return sourceList.getPage();
    }

    public int getCurrentSelectedIndex() {
        return sourceList.getSelectedIndex();
    }

    /**
     * Reads the split mode of the selected item's screen; getScreenAt maps the index onto a
     * screen.
     */
    public SplitMode getFishMode() {
        return getScreenAt(getCurrentSelectedIndex()).getSplitMode();
    }

    public ConnectListener getOnConnectListener() {
        return connectListener;
    }

    public DoubleClickListener getOnDoubleClickListener() {
        return doubleClickListener;
    }

    public MediaStateListener getOnMediaStateChangedListener() {
        return mediaStateListener;
    }

    public ScreenSelectListener getOnScreenSelectListener() {
        return screenSelectListener;
    }

    public SingleClickListener getOnSingleClickListener() {
        return singleClickListener;
    }

    public ScreenType getScreenType() {
        return screenType;
    }

    /**
     * Falls back to channel 0 when the window has no divider cover.
     */
    public int getSelectedScreenChannel() {
        if (windowController.getMultiDividerCover() == null) {
            return 0;
        }
        return windowController.getMultiDividerCover().getSelectedChannel();
    }

    /**
     * Null until setSource has built the list.
     */
    public List<?> getSource() {
        if (sourceList == null) {
            return null;
        }
        return sourceList.getItems();
    }

    public float getWindowHeight() {
        return windowController.getWindowHeight();
    }

    public float getWindowWidth() {
        return windowController.getWindowWidth();
    }

    public Bitmap captureScreen(ChannelInfo info) {
        return mediaController.captureFrame(getScreenOf(info));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Releases and clears the local player so the surface callbacks, which check for null, stop
     * using it; it is only recreated by another setupScreen in LocalRecord mode.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (localPlayer != null) {
            localPlayer.release();
            localPlayer = null;
        }
    }

    /**
     * Selects the item and moves to its page; for example, index 5 in the Four layout gives page 5
     * / 4 = 1.
     */
    public void selectChannel(ChannelInfo info) {
        int index = indexOf(info);
        sourceList.setSelectedIndex(index);
        // toGroupIndex returns 0 outside the Four and One layouts, so other layouts stay on page
        // 0.
        sourceList.setPage(toGroupIndex(index));
    }

    /**
     * Enlarges the channel's screen after mapping the list index to a screen index through the
     * window.
     */
    public void integrateChannel(ChannelInfo info) {
        int channelIndex = indexOf(info);
        // An unknown channel's -1 also passes this size check.
        if (sourceList.size() > channelIndex) {
            int index = windowController.toScreenIndex(channelIndex);
            int size = screens.size();
            for (int i = 0; i < size; i++) {
            }
            windowController.onScreenSelected(index);
        }
    }

    /**
     * Stored so that a later setupScreen builds the window with it.
     */
    public void setAspectRatio(float aspectRatio) {
        String message = "aspectRatio : " + aspectRatio;
        this.aspectRatio = aspectRatio;
        if (windowController != null) {
            windowController.setAspectRatio(aspectRatio);
        }
    }

    public void setAudioDataCallback(AudioRecordCallback callback) {
        mediaController.setPlayerConfig(callback);
    }

    /**
     * May be overwritten by fetchFlip and by the PTZ handler for Device sources.
     */
    public void setCameraOrientation(FlipType cameraOrientation) {
        this.cameraOrientation = cameraOrientation;
    }

    /**
     * Sets if we can scale. Default is true.
     */
    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    /**
     * @param storageType storage type of cloud
     */
    public void setCloudRecordStorageType(CloudRecordStorageType storageType) {
        // Needs the controller, so call it after setSource.
        this.storageType = storageType;
        mediaController.setStorageType(storageType);
    }

    public void setFishEyeRender(FisheyeRenderer eyeRender) {
        mediaController.bindView(eyeRender);
    }

    public void setFishView(VelravikGlSurfaceView fishView) {
        this.fishView = fishView;
    }

    public void setOnConnectListener(ConnectListener onConnectListener) {
        this.connectListener = onConnectListener;
    }

    public void setOnDoubleClickListener(DoubleClickListener onDoubleClickListener) {
        this.doubleClickListener = onDoubleClickListener;
    }

    public void setOnFishHandle(FishHandleListener onFishHandle) {
        this.onFishHandle = onFishHandle;
    }

    public void setOnFishModeChangedListener(FishModeListener onFishModeChangedListener) {
        this.onFishModeChangedListener = onFishModeChangedListener;
    }

    public void setOnMediaStateChangedListener(MediaStateListener onMediaStateChangedListener) {
        this.mediaStateListener = onMediaStateChangedListener;
    }

    public void setOnScreenSelectListener(ScreenSelectListener onScreenSelectListener) {
        this.screenSelectListener = onScreenSelectListener;
    }

    public void setOnScreenTouchListener(GestureListener onScreenTouchListener) {
        this.screenTouchListener = onScreenTouchListener;
    }

    public void setOnSingleClickListener(SingleClickListener onSingleClickListener) {
        this.singleClickListener = onSingleClickListener;
    }

    /**
     * Called from applySource before updateSourceType, so it inspects the item class itself rather
     * than the source type.
     */
    public void setPlayDevice(Device device) {
        mediaController.setDevice(device);
        Class<?> dataType = SourceUtils.getDataType(sourceList.getItems());
        // Class.isAssignableFrom is true when the item class is CloudRecordPlayInfo or one of its
        // supertypes, so a list detected as Object would also create the cloud playback.
        boolean supportCloud = dataType.isAssignableFrom(CloudRecordPlayInfo.class);
        if (supportCloud && cloudPlayback == null) {
            cloudPlayback = new CloudRecordPlayback();
            mediaController.setPlayback(cloudPlayback);
        }
    }

    /**
     * Border setters are ignored before setupScreen creates the window.
     */
    public void setSelectedBorderColor(int borderColor) {
        if (windowController != null) {
            windowController.setSelectedBorderColor(borderColor);
        }
    }

    public void setSelectedBorderWidth(int borderWidth) {
        if (windowController != null) {
            windowController.setSelectedBorderWidth(borderWidth);
        }
    }

    /**
     * @param mute whether mute for audio play.
     */
    public void setSilence(boolean mute) {
        mediaController.setAudioMuted(mute);
    }

    /**
     * Delegates to the inherited image display.
     */
    public void showImage(String imgUrl) {
        setImageScreen(imgUrl);
    }

    /**
     * Order matters here. The controller must exist before applySource, which calls
     * mediaController.initialize and setPlayDevice. The source type can only be detected after the
     * list has been built.
     */
    public void setSource(Object source) {
        LogUtil.d(tag, "setSource");
        ensureMediaController();
        applySource(source);
        LogUtil.d(tag, "discDataType");
        // Type detection runs after controller initialization, so the controller receives the list
        // before its source type is set.
        updateSourceType();
        LogUtil.d(tag, "setInnerMediaListener");
        bindMediaStateListener();
    }

    /**
     * Creates the controller once per view and registers this view as its source callback; later
     * setSource calls reuse it.
     */
    private void ensureMediaController() {
        if (mediaController == null) {
            mediaController = new ContentController();
            mediaController.setSourceCallback(this);
        }
    }

    /**
     * Remembers the current id (int[] or int[][]) for channel layouts; called on every video
     * start, so even a one-channel start replaces the cache, unlike changeChannel.
     */
    public void cacheChannels(ChannelInfo info) {
        if (sourceList.getSourceType() == SourceType.Channel || sourceList.getSourceType() == SourceType.MultiChannel) {
            cachedChannels = info.getUniqueId();
        }
    }

    /**
     * Maps a screen index of the current group to an index in the source list.
     *
     * @param indexOfGroup the screen index inside the group.
     * @return the index in the source list, -1 if there is no source.
     */
    public int toDataIndex(int indexOfGroup) {
        // Worked example with four screens and six items on group 1: (1+1)*4 = 8 > 6, so
        // lastFilledSlot = 6 % 4 - 1 = 1. Slots 0 and 1 map to items 4 and 5, and slots 2 and 3
        // fall back to group 0 and map to items 2 and 3. The last page is therefore always full,
        // which matches the window used by playGroup, stopGroup and isIndexActive. It also matches
        // getScreenAt, where item i is drawn on screen i % 4.
        if (sourceList == null) {
            return -1;
        }
        int screenNum = screenType.getScreenNum();
        int currentGroup = sourceList.getPage();
        int count = sourceList.size();
        // The count > screenNum guard keeps a single short page on group 0; with three items and
        // four screens, slot 3 maps to item 3, which does not exist.
        if ((currentGroup + 1) * screenNum > count && count > screenNum) {
            // When count is a multiple of screenNum this is -1 and every slot shifts back one
            // group: with eight items, four screens and page 2, slots map to items 4 to 7.
            int lastFilledSlot = count % screenNum - 1;
            if (lastFilledSlot < indexOfGroup) {
                currentGroup--;
                return currentGroup * screenNum + indexOfGroup;
            }
        }
        return indexOfGroup + currentGroup * screenNum;
    }

    public void startPlay(ChannelInfo info) {
        startVideo(info, true);
    }

    /**
     * Resolves the index and thumbnail, then hands off to startVideoAt, which also moves the page
     * and chooses the quality.
     */
    public void startVideo(ChannelInfo info, boolean showThumbnail) {
        logCache.setAppStartLogCachePut("SPlayer  startVideo ");
        int channelIndex = indexOf(info);
        // Only Device sources have a thumbnail; every other type passes null.
        String thumbPath = getThumbUrl(channelIndex);
        LogUtil.d("thumbPath", thumbPath);
        startVideoAt(info, channelIndex, thumbPath, showThumbnail);
    }

    public void startVideoAndMedia(ChannelInfo info) {
        startPlay(info);
        startMedia(info);
    }

    /**
     * Callers get an Object and must check its type: a MediaPlayer for Local sources, otherwise
     * the mapped VideoPlayerManager.
     */
    public Object getScreenObject(int index) {
        return sourceList.getSourceType() == SourceType.Local ? localPlayer : getScreenAt(index);
    }

    /**
     * Returns the first thumbnail URL of a Device item, or null when the list is null or empty or
     * the source is not Device.
     */
    public String getThumbUrl(int indexOfScreen) {
        if (sourceList.getSourceType() == SourceType.Device) {
            Device device = (Device) sourceList.getItem(indexOfScreen);
            if (device.getThumbUrls() != null && device.getThumbUrls().size() != 0) {
                return device.getThumbUrls().get(0);
            }
        }
        return null;
    }

    public int getPlayStatus(ChannelInfo info) {
        int index = indexOf(info);
        return mediaController.queryPlayerStatus(info, getScreenObject(index));
    }

    public int getStreamStatus(ChannelInfo info) {
        int index = indexOf(info);
        return mediaController.queryPlaybackState(info, getScreenObject(index));
    }

    /**
     * The returned helper may be null; the render setters below check for that.
     */
    public PlayerRenderHelper getEapilRenderHelper(ChannelInfo info) {
        int index = indexOf(info);
        VideoPlayerManager screen = getScreenAt(index);
        return screen.getEapilPlayer();
    }

    /**
     * Starts playing every device of the given group.
     *
     * @param groupIndex the group index.
     */
    public void playGroup(int groupIndex) {
        // Only the Four and One layouts page their items; the window [index, count) below matches
        // stopGroup and isIndexActive.
        if (screenType == ScreenType.Four || screenType == ScreenType.One) {
            setGroupIndex(groupIndex);
            int count = sourceList.size();
            int screenNum = screenType.getScreenNum();
            int index = sourceList.getPage() * screenNum;

            // Example with six items, four screens and page 1: index 4 becomes 4 - (4 - 2) = 2 and
            // count stays 6, so items 2 to 5 play; with three items on page 0, index -1 is clamped
            // to 0.
            if ((sourceList.getPage() + 1) * screenNum > count) {
                index = index - (screenNum - count % screenNum);
                index = index <= 0 ? 0 : index;
            } else {
                count = (sourceList.getPage() + 1) * screenNum;
            }
            // Only Device lists are started here; other source types just change page.
            if (sourceList.getSourceType() == SourceType.Device) {
                int selected = getCurrentSelectedIndex();
                for (int i = index; i < count; i++) {
                    // The selected item starts without a thumbnail and the others with one.
                    if (i == selected) {
                        startVideo(new ChannelInfo.IpcChannel(((Device) sourceList.getItem(i)).getDeviceId()), false);
                    } else {
                        startPlay(new ChannelInfo.IpcChannel(((Device) sourceList.getItem(i)).getDeviceId()));
                    }
                }
            }
        }
    }

    /**
     * Null when the screen has no panoramic render helper.
     */
    public ViewMode getRenderMode(ChannelInfo info) {
        PlayerRenderHelper eapilRenderHelper = getEapilRenderHelper(info);
        if (eapilRenderHelper != null) {
            return eapilRenderHelper.getRenderMode();
        }
        return null;
    }

    /**
     * Hides the inherited loading view only if it is showing.
     */
    public void notifyPlaying() {
        LogUtil.d("showVideoState", "notifySplayerOnPlaying = " + System.currentTimeMillis());
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            hideLoading();
        }
    }

    /**
     * Resets the window layout; in the Four layout with fewer than four items the unused screens
     * are released, for example screens 2 and 3 when there are two items.
     */
    public void splitScreens() {
        windowController.onLayoutReset();
        if (screenType == ScreenType.Four) {
            int currentCount = sourceList.size();
            // For a list of four or more items, gap is zero or negative and no screen is released.
            int gap = screenType.getScreenNum() - currentCount;
            if (gap > 0) {
                for (int i = currentCount; i < screenType.getScreenNum(); i++) {
                    showEmptyScreen(i);
                }
            }
        }
    }

    /**
     * Stores both channels for replaceAndRefresh, which restarts oldInfo after the swap and then
     * clears both fields.
     */
    public void replaceSource(ChannelInfo newInfo, ChannelInfo oldInfo) {
        pendingPlayInfo = newInfo;
        replacedPlayInfo = oldInfo;
        int oldIndex = indexOf(replacedPlayInfo);
        // With no new channel, the selected item takes the old channel's slot.
        if (newInfo == null) {
            int currentSelectedIndex = getCurrentSelectedIndex();
            sourceList.swapItems(currentSelectedIndex, oldIndex);
            replaceAndRefresh();
        } else {
            // Indexes are taken before the swap, so the new channel is stopped and released at its
            // old position.
            int swapToIndex = indexOf(pendingPlayInfo);
            showThumbnailAt("", true, swapToIndex, getScreenObject(swapToIndex));
            // Stops audio, talk and video of the incoming channel so its screen is free before the
            // items change place.
            stopAndRelease(newInfo, false);
            sourceList.swapItems(swapToIndex, oldIndex);
            replaceAndRefresh();
        }
    }

    /**
     * FOUR_SPLIT switches to NORMAL and any other mode switches to FOUR_SPLIT; the listener
     * receives the new mode.
     */
    public void toggleFishMode() {
        VideoPlayerManager selectedScreen = getScreenAt(getCurrentSelectedIndex());
        SplitMode splitMode = selectedScreen.getSplitMode();
        if (splitMode == SplitMode.FOUR_SPLIT) {
            selectedScreen.setSplitMode(SplitMode.NORMAL);
            if (onFishModeChangedListener != null) {
                onFishModeChangedListener.onFishModeChanged(SplitMode.NORMAL);
            }
        } else {
            selectedScreen.setSplitMode(SplitMode.FOUR_SPLIT);
            if (onFishModeChangedListener != null) {
                onFishModeChangedListener.onFishModeChanged(SplitMode.FOUR_SPLIT);
            }
        }
    }

    /**
     * Same as integrateChannel but for the current selection, with a null check on the list.
     */
    public void integrateSelected() {
        if (sourceList != null) {
            if (sourceList.size() > sourceList.getSelectedIndex()) {
                int index = windowController.toScreenIndex(sourceList.getSelectedIndex());
                int size = screens.size();
                for (int i = 0; i < size; i++) {
                }
                windowController.onScreenSelected(index);
            }
        }
    }

    public void showEmptyScreen(int screenIndex) {
        windowController.releaseScreen(screenIndex);
    }

    public void resetScreens() {
        windowController.refresh();
    }

    /**
     * Returns false when the tapped slot has no item or a null item, in which case neither the
     * window nor the selection changes.
     */
    private boolean selectScreenView(View view, boolean playSelectScreen) {
        int screenIndex = 0;
        if (view instanceof ScreenBit) {
            ScreenBit bit = (ScreenBit) view;
            int index = bit.getScreenBitIndex();
            // toDataIndex turns the slot into a list index for the current page, for example slot
            // 2 on page 1 with six devices gives item 2.
            index = toDataIndex(index);
            if (index == -1) {
                return false;
            }
            Device device = (Device) sourceList.getItem(index);
            if (device == null) {
                return false;
            }
            windowController.selectScreen(bit, playSelectScreen);
            screenIndex = bit.getScreenBitIndex();
        }
        // A view that is not a ScreenBit leaves screenIndex at 0, so slot 0 of the page is
        // selected.
        int groupIndex = toDataIndex(screenIndex);
        if (groupIndex == -1) {
            return false;
        }
        sourceList.setSelectedIndex(groupIndex);
        return true;
    }

    /**
     * Pairs each texture view with the GL view at the same position, so both window containers
     * must list screens in the same order.
     */
    private void createScreens() {
        int screenCount = windowController.getScreensContainer().size();
        screens = new ArrayList<>(screenCount);
        for (int i = 0; i < screenCount; i++) {
            // Each manager owns the texture view and GL view of its slot.
            VideoPlayerManager temp = new VideoPlayerManager(getContext(),
                    windowController.getSurfaceViewContainer().get(i),
                    (VelravikGlSurfaceView) windowController.getGlSurfaceViewsContainer().get(i));
            screens.add(temp);
            bindWindowListeners();
        }
    }

    /**
     * Positions depend on the window view's current pixel size, which is why callers defer this
     * until after a layout pass.
     */
    private void applyChannelMatrix(int[][] channelMatrix, boolean playSelectScreen) {
        // For MultiChannel sources the laid-out items replace the list items, so later index
        // lookups see these positions.
        List<MultiChannelItem> positionInfos = SourceUtils.layoutChannels(channelMatrix, windowController.getWindowView().getWidth(), windowController.getWindowView().getHeight());
        if (sourceList.getSourceType() == SourceType.MultiChannel) {
            sourceList.setItems(positionInfos);
        }
        windowController.setCoverSources(positionInfos);
        windowController.loadSource(0, null, playSelectScreen);
    }

    /**
     * Builds a fixed 2x2 matrix in row order; a single channel lays out nothing, and only the
     * first four of a longer list are used.
     */
    private void applyChannelList(List<ChannelData> channels, boolean playSelectScreen) {
        if (channels.size() > 1) {
            final int size = 2;

            int[][] channelsIds = new int[size][size];
            for (int i = 0; i < size * size; i++) {
                if (i >= channels.size()) {
                    // Empty slots get their slot index plus 100, for example channels 5, 6 and 7
                    // give [[5, 6], [7, 103]].
                    channelsIds[i / size][i % size] = i + 100;
                } else {
                    channelsIds[i / size][i % size] = channels.get(i).getChannelNo();
                }
            }
            applyChannelsLater(channelsIds, playSelectScreen);
        }
    }

    /**
     * Applies the matrix once the window has measured itself, since applyChannelMatrix needs real
     * width and height.
     */
    private void applyChannelsLater(final int[][] channelMatrix, final boolean playSelectScreen) {
        windowController.addOnWindowLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so it runs on one layout pass only.
                windowController.getWindowView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                SPlayer.this.applyChannelMatrix(channelMatrix, playSelectScreen);
            }
        });
        // Forces a layout pass so the listener is sure to fire.
        windowController.requestLayout();
    }

    /**
     * indexOf now resolves replacedPlayInfo at its swapped position; both fields are cleared after
     * playback starts.
     */
    private void replaceAndRefresh() {
        startPlay(replacedPlayInfo);
        pendingPlayInfo = null;
        replacedPlayInfo = null;
    }

    public void showDrawable(Drawable d, boolean clearBackground) {
        setDrawableScreen(d, clearBackground);
    }

    public void showBitmap(Bitmap bitmap, boolean clearBackground) {
        setBitmapScreen(bitmap, clearBackground);
    }

    public void setGroupIndex(int position) {
        sourceList.setPage(position);
    }

    /**
     * Stops audio, talk and the screen's video before playback, and closes the controller's audio
     * processing last, after every per-channel stop.
     */
    public void stopAndRelease(ChannelInfo info, boolean keepThumbnail) {
        stopAudio(info, false, true);
        stopTalk(info, false, true);
        refreshScreen(info);
        stopPlay(info, keepThumbnail);
        windowController.doNothing();
        // Runs even when the channel was unknown to the controller.
        mediaController.closeAudioProcessing();
    }

    public void stopPlay(ChannelInfo info, boolean keepThumbnail) {
        stopPlayback(info, keepThumbnail, false);
    }

    /**
     * withSound and playSelectScreen go straight through, and the state change is always notified.
     */
    public void stopPlayback(ChannelInfo info, boolean withSound, boolean playSelectScreen) {
        stopVideo(info, withSound, playSelectScreen, true);
    }

    /**
     * The list index is also used as the window's screen index when hiding.
     */
    public void stopVideo(ChannelInfo info, boolean withSound, boolean playSelectScreen, boolean notify) {
        int index = indexOf(info);
        mediaController.stopSource(info, index, getScreenObject(index), withSound, playSelectScreen, notify);
        windowController.hideScreen(index);
    }

    /**
     * Configures the screen's view type before the controller starts the device on it; Local
     * players are skipped.
     */
    public void attachScreen(ChannelInfo info) {
        int position = indexOf(info);
        Object screen = prepareScreen(info, position, true);
        if (screen instanceof VideoPlayerManager) {
            mediaController.startDevice(info, position, (VideoPlayerManager) screen);
        }
    }

    public void prepareChannel(ChannelInfo info, boolean playSelected) {
    }

    /**
     * An unknown channel is reported as STOP_FAIL to the external listener.
     */
    public void stopTalk(ChannelInfo info, boolean stopThumbnail, boolean playSelectScreen) {
        int position = indexOf(info);
        if (position >= 0) {
            mediaController.muteSource(info, position, stopThumbnail, playSelectScreen);
        } else {
            if (mediaStateListener != null) {
                mediaStateListener.onTalkStateChanged(info, MediaState.STOP_FAIL);
            }
        }
    }

    public void setQuality(ChannelInfo info, int quality) {
        int position = indexOf(info);
        mediaController.setQuality(info, quality, getScreenObject(position));
    }

    /**
     * Page size is the number of texture views in the window.
     */
    public List<Object> getPageItems(int groupIndex) {
        return sourceList.getPageItems(groupIndex, windowController.getSurfaceViewContainer().size());
    }

    /**
     * Reads the list directly with no page mapping.
     */
    public Object getSourceItem(int index) {
        return sourceList.getItem(index);
    }

    /**
     * The index is used as a list index without toDataIndex.
     */
    public Object getScreenItem(int screenIndex) {
        return sourceList.getItem(screenIndex);
    }

    public List<Object> getGroupItems(int index) {
        return sourceList.getPageItems(index, windowController.getSurfaceViewContainer().size());
    }

    public Object getSelectedScreenItem() {
        return getScreenItem(sourceList.getSelectedIndex());
    }

    public boolean isIntegrated() {
        return windowController.isIntegrate();
    }

    public List<Object> getCurrentGroupItems() {
        return getGroupItems(sourceList.getPage());
    }

    /**
     * Returns an empty string when the screen has no fisheye router.
     */
    public String getConfigString(ChannelInfo info) {
        VideoPlayerManager screen = getScreenOf(info);
        RenderRouter renderHelper = screen.getFisheyePlayer();
        if (renderHelper != null) {
            return renderHelper.getSplitLabel();
        }
        return "";
    }

    public String getFileName(ChannelInfo info) {
        VideoPlayerManager screen = getScreenOf(info);
        RenderRouter helper = screen.getFisheyePlayer();
        if (helper != null) {
            return helper.getStreamInfo();
        }
        return null;
    }

    /**
     * Defaults to DOME_VERTICAL when the screen has no fisheye router.
     */
    public FisheyeRenderer.InstallOrientation getInstallOrientation(ChannelInfo info) {
        FisheyeRenderer.InstallOrientation orientation = FisheyeRenderer.InstallOrientation.DOME_VERTICAL;
        VideoPlayerManager screen = getScreenOf(info);
        RenderRouter helper = screen.getFisheyePlayer();
        if (helper != null) {
            orientation = helper.getDomeType();
        }
        return orientation;
    }

    public void setCardPlay(boolean update) {
    }

    /**
     * Called by the controller; marks the channel's screen as playing and hides the loading view.
     */
    @Override
    public void onSourceChanged(ChannelInfo info) {
        showPlaying(info);
        notifyPlaying();
    }

    /**
     * The list index is passed straight to the window as the screen position.
     */
    public void showPlaying(ChannelInfo channel) {
        windowController.startScreen(indexOf(channel));
    }

    public void showTimeout(ChannelInfo channel) {
        windowController.showScreen(indexOf(channel));
    }

    /**
     * Re-targets the retry button only when it is already showing.
     */
    public void attachRetry(ChannelInfo channel) {
        if (retryButton != null && retryButton.getVisibility() == View.VISIBLE) {
            showRetry(indexOf(channel), connectCallback);
        }
    }

    /**
     * Loads the Device thumbnail; for other sources the URL is null.
     */
    public void showThumbnail(ChannelInfo info) {
        int index = indexOf(info);
        showThumbnailAt(getThumbUrl(index), true, index, getScreenAt(index));
    }

    public void clearThumbnail(ChannelInfo info) {
        int index = indexOf(info);
        showThumbnailAt(null, true, index, getScreenAt(index));
    }

    /**
     * An unknown channel or a missing controller leaves playback untouched.
     */
    public void pauseVideo(ChannelInfo info) {
        int index = indexOf(info);
        if (index == -1) {
            return;
        }
        if (mediaController != null) {
            mediaController.pauseVideo(info, getScreenObject(index));
        }
    }

    public void resumeVideo(ChannelInfo info) {
        int index = indexOf(info);
        if (index == -1) {
            return;
        }
        if (mediaController != null) {
            mediaController.resumeVideo(info, getScreenObject(index));
        }
    }

    /**
     * Uses the same window as playGroup, for example items 2 to 5 for six items on page 1, and
     * stops only Device items.
     */
    public void stopGroup(boolean keepThumbnail) {
        if (screenType == ScreenType.Four || screenType == ScreenType.One) {
            int count = sourceList.size();
            int screenNum = screenType.getScreenNum();
            int index = sourceList.getPage() * screenNum;

            if ((sourceList.getPage() + 1) * screenNum > count) {
                index = index - (screenNum - count % screenNum);
                index = index <= 0 ? 0 : index;
            } else {
                count = (sourceList.getPage() + 1) * screenNum;
            }
            if (sourceList.getSourceType() == SourceType.Device) {
                for (int i = index; i < count; i++) {
                    stopPlay(new ChannelInfo.IpcChannel(((Device) sourceList.getItem(i)).getDeviceId()), keepThumbnail);
                }
            }
        }
    }

    /**
     * Integer division by the layout's screen count, for example item 9 in the Four layout is on
     * page 2; other layouts always report page 0.
     */
    public int toGroupIndex(int indexOfScreen) {
        if (screenType != ScreenType.Four && screenType != ScreenType.One) {
            return 0;
        }
        return indexOfScreen / screenType.getScreenNum();
    }

    public int getChannelGroup(ChannelInfo info) {
        return toGroupIndex(indexOf(info));
    }

    /**
     * stopThumbnail becomes stopPlayback's playSelectScreen argument and also stopAudio's
     * stopThumbnail.
     */
    public void stopAll(ChannelInfo channel, boolean withSound, boolean stopThumbnail, boolean playSelected) {
        stopPlayback(channel, withSound, stopThumbnail);
        stopAudio(channel, stopThumbnail, playSelected);
    }

    /**
     * Repeats the stop steps of stopAndRelease per channel, but closes audio processing once after
     * the loop, even for an empty list.
     */
    public void releaseChannels(List<ChannelInfo> channels) {
        for (ChannelInfo channel : channels) {
            stopAudio(channel, false, true);
            stopTalk(channel, false, true);
            refreshScreen(channel);
            stopPlay(channel, false);
        }
        windowController.doNothing();
        mediaController.closeAudioProcessing();
    }

    /**
     * An unknown channel is reported as STOP_FAIL to the external listener.
     */
    public void stopAudio(ChannelInfo info, boolean stopThumbnail, boolean playSelected) {
        int index = indexOf(info);
        if (index >= 0) {
            mediaController.stopAudio(info, index, getScreenObject(index), stopThumbnail, playSelected);
        } else {
            if (mediaStateListener != null) {
                mediaStateListener.onAudioStateChanged(info, MediaState.STOP_FAIL);
            }
        }
    }

    /**
     * Recording uses the channel's VideoPlayerManager, not the local player, so it applies to
     * screen-backed sources.
     */
    public void record(ChannelInfo info, String path, boolean withSound, boolean playSelected) {
        mediaController.startRecord(info, withSound, playSelected, path, getScreenOf(info));
    }

    public void recordWith(ChannelInfo info, String path, boolean withSound, boolean playSelected, boolean extra) {
        mediaController.startRecordWithFlag(info, withSound, playSelected, path, getScreenOf(info), extra);
    }

    /**
     * Writes a frame of the channel's screen to the given path.
     */
    public void snapshot(ChannelInfo info, String path) {
        mediaController.startFileWriting(info, path, getScreenOf(info));
    }

    public void showThumbnailUrl(String thumbPath, ChannelInfo info) {
        int index = indexOf(info);
        showThumbnailAt(thumbPath, true, index, getScreenAt(index));
    }

    /**
     * Acts only when playSelected is true and the screen is a VideoPlayerManager, so local players
     * and false flags leave the screen as is; a null path is passed on unchanged.
     */
    public void showThumbnailAt(String thumbPath, boolean playSelected, int position, Object screen) {
        if (playSelected) {
            if (screen instanceof VideoPlayerManager) {
                windowController.loadSource(position, thumbPath, true);
            }
        }
    }

    /**
     * Unlike showThumbnailAt, passes playSelected on instead of requiring it, and does not check
     * the screen type.
     */
    public void showThumbnailOn(ChannelInfo info, String thumbPath, boolean playSelected) {
        int index = indexOf(info);
        windowController.loadSource(index, thumbPath, playSelected);
    }

    /**
     * Must run before setSource for channel sources; each call constructs a new window and adds it
     * as a child view.
     */
    public void setupScreen(ScreenType screenType) {
        windowController = new WindowController(getContext(), aspectRatio, windowScaleX, windowScaleY);
        layoutWindow();
        addView(windowController);
        this.screenType = screenType;
        windowController.setDisplayMode(this.screenType);
        // LocalRecord plays through a MediaPlayer and builds no screen managers.
        if (this.screenType == ScreenType.LocalRecord) {
            initLocalPlayer();
        } else {
            createScreens();
        }
    }

    /**
     * Panoramic setters do nothing when the screen has no render helper.
     */
    public void setOrientation(ChannelInfo info, FisheyeRenderer.InstallOrientation orientation) {
        PlayerRenderHelper helper = getEapilRenderHelper(info);
        if (helper != null) {
            helper.setOrientation(orientation);
        }
    }

    public void setTransform(ChannelInfo info, float scaleX, float transX, float transY) {
        PlayerRenderHelper helper = getEapilRenderHelper(info);
        if (helper != null) {
            helper.setTransform(scaleX, transX, transY);
        }
    }

    /**
     * The mode reaches the helper only when one exists.
     */
    public void setRenderMode(ChannelInfo info, ViewMode mode) {
        PlayerRenderHelper helper = getEapilRenderHelper(info);
        boolean notNull = helper != null;
        String state = "Splay mode = " + mode + "; eapilRenderHelper != null : " + notNull;
        if (helper != null) {
            String modeMessage = "Splay mode = " + mode;
            helper.setRenderMode(mode);
        }
    }

    /**
     * Fisheye router setters do nothing when the screen has no fisheye router.
     */
    public void setInstallOrientation(ChannelInfo info, FisheyeRenderer.InstallOrientation orientation) {
        VideoPlayerManager screen = getScreenOf(info);
        RenderRouter helper = screen.getFisheyePlayer();
        if (helper != null) {
            helper.setDomeType(orientation);
        }
    }

    public void setDataSourceConfig(ChannelInfo info, FisheyeRenderer.DataSourceType dataSourceType, FisheyeRenderer.FisheyeConfig config) {
        VideoPlayerManager screen = getScreenOf(info);
        RenderRouter helper = screen.getFisheyePlayer();
        if (helper != null) {
            helper.setOverlayItem(dataSourceType, config);
        }
    }

    public void setDataSourcePath(ChannelInfo info, FisheyeRenderer.DataSourceType dataSourceType, String text) {
        VideoPlayerManager screen = getScreenOf(info);
        RenderRouter helper = screen.getFisheyePlayer();
        if (helper != null) {
            helper.setOverlayText(dataSourceType, text);
        }
    }

    public void setCameraType(ChannelInfo info, FisheyeRenderer.CameraType cameraType) {
        VideoPlayerManager screen = getScreenOf(info);
        RenderRouter helper = screen.getFisheyePlayer();
        if (helper != null) {
            helper.setCameraType(cameraType);
        }
    }

    public void setConfigString(ChannelInfo info, String channelName) {
        VideoPlayerManager screen = getScreenOf(info);
        RenderRouter helper = screen.getFisheyePlayer();
        if (helper != null) {
            helper.setSplitLabel(channelName);
        }
    }

    /**
     * Applies to the selected item's screen and notifies even when the mode is unchanged.
     */
    public void setFishMode(SplitMode splitMode) {
        VideoPlayerManager selectedScreen = getScreenAt(getCurrentSelectedIndex());
        selectedScreen.setSplitMode(splitMode);
        if (onFishModeChangedListener != null) {
            onFishModeChangedListener.onFishModeChanged(splitMode);
        }
    }

    /**
     * Forwards first, then on RUNNING fetches the camera flip so later PTZ swipes use the right
     * orientation.
     */
    public void handleVideoStateChanged(ChannelInfo info, MediaState videoState) {
        if (mediaStateListener != null) {
            mediaStateListener.onVideoStateChanged(info, videoState);
        }
        if (videoState == MediaState.RUNNING) {
            handleSelectedChannel(info);
        }
    }

    /**
     * Asks the controller to switch, then relays out the window from the new id.
     */
    public void changeChannel(ChannelInfo info) {
        LogUtil.d("changeChannel", info.getUniqueId());
        // When disabled, only the layout below changes, and it is laid out with playSelectScreen
        // false.
        if (sChannelChangeEnabled) {
            mediaController.changeChannel(info, getScreenAt(indexOf(info)));
        }
        if (sourceList.getSourceType() == SourceType.MultiChannel) {
            // Only multi-row matrices are cached; [[1, 2]] has one row and leaves the previous
            // cache, so changeSourceCallback can still restore it.
            if (((int[][]) info.getUniqueId()).length > 1) {
                cachedChannels = info.getUniqueId();
            }
            applyChannelMatrix((int[][]) info.getUniqueId(), sChannelChangeEnabled);
        } else if (sourceList.getSourceType() == SourceType.Channel) {
            if (((int[]) info.getUniqueId()).length > 1) {
                cachedChannels = info.getUniqueId();
            }
            // The items are cleared and refilled from the new ids before the 2x2 layout is built.
            sourceList.getItems().clear();
            applyChannelList(ChannelPlaySource.fillChannels(sourceList.getItems(), (int[]) info.getUniqueId()), sChannelChangeEnabled);
        }
    }

    /**
     * Returns -1 before setSource; other methods treat -1 as an unknown channel.
     */
    public int indexOf(ChannelInfo info) {
        if (mediaController == null) {
            return -1;
        }
        return mediaController.indexOfSource(info);
    }

    /**
     * Tells whether a list index is on screen now.
     */
    public boolean isIndexActive(int index, boolean ignoreIntegrate) {
        windowController.getSurfaceViewContainer().size();
        boolean integrated = windowController.isIntegrate();
        // In integrated view only the selected item counts, unless the caller asks to ignore that
        // mode.
        if (integrated && !ignoreIntegrate) {
            return sourceList.getSelectedIndex() == index;
        }
        int count = sourceList.size();
        int screenNum = screenType.getScreenNum();
        int first = sourceList.getPage() * screenNum;
        // Same page window as playGroup: six items, four screens and page 1 make items 2 to 5
        // active.
        if ((sourceList.getPage() + 1) * screenNum > count) {
            first -= screenNum - count % screenNum;
            if (first <= 0) {
                first = 0;
            }
        } else {
            count = (sourceList.getPage() + 1) * screenNum;
        }
        return index >= first && index < count;
    }

    /**
     * Picks the list builder by source class; an unlisted class or a non-IPC device leaves
     * sourceList unchanged, yet the controller is still initialized with it.
     */
    private void applySource(Object source) {
        if (source instanceof List) {
            setupListSource((List) source);
        } else if (source instanceof Device) {
            setupDeviceSource(source);
        } else if (source instanceof PlayListSource) {
            PlayListSource playDeviceService = (PlayListSource) source;
            setupListSource(playDeviceService.getList());
            setPlayDevice(playDeviceService.getDevice());
        } else if (source instanceof DevicePlayListSource) {
            DevicePlayListSource sdPlayDeviceService = (DevicePlayListSource) source;
            setupListSource(sdPlayDeviceService.getList());
            setPlayDevice(sdPlayDeviceService.getDevice());
        } else if (source instanceof MultiChannelSource) {
            // Items are first built with a 0x0 size so the list is filled at once, then laid out
            // again at real size after the next layout pass.
            MultiChannelSource nManagerService = (MultiChannelSource) source;
            List<MultiChannelItem> channelInfos = SourceUtils
                    .layoutChannels(nManagerService.getChannelMatrix(), 0.0f, 0.0f);
            setupListSource(channelInfos);
            setPlayDevice(nManagerService.getDevice());
            applyChannelsLater(nManagerService.getChannelMatrix(), true);
        } else if (source instanceof ChannelPlaySource) {
            ChannelPlaySource multiChannelPlayDeviceService = (ChannelPlaySource) source;
            List<ChannelData> channelInfos = multiChannelPlayDeviceService.getChannels();
            setupListSource(channelInfos);
            setPlayDevice(multiChannelPlayDeviceService.getDevice());
            applyChannelList(channelInfos, true);
        } else if (source instanceof LocalSource) {
            setupListSource(Arrays.asList(source));
        }
        // Always uses the application context, and runs after setPlayDevice for the sources that
        // carry a device.
        mediaController.initialize(sourceList, getContext().getApplicationContext());
    }

    /**
     * Checks run in order and the first match wins; an item class matching none keeps the previous
     * type.
     */
    private void updateSourceType() {
        Class<?> dataType = SourceUtils.getDataType(sourceList.getItems());
        LogUtil.e(tag, "discDataType : " + dataType.getSimpleName());
        // isAssignableFrom accepts Device and its subclasses.
        if (Device.class.isAssignableFrom(dataType)) {
            sourceList.setSourceType(SourceType.Device);
        } else if (ChannelData.class.isAssignableFrom(dataType)) {
            sourceList.setSourceType(SourceType.Channel);
        } else if (CloudRecordPlayInfo.class.isAssignableFrom(dataType)) {
            sourceList.setSourceType(SourceType.Cloud);
        } else if (ChannelConfig.class.isAssignableFrom(dataType)) {
            sourceList.setSourceType(SourceType.Sd);
        } else if (MultiChannelItem.class.isAssignableFrom(dataType)) {
            sourceList.setSourceType(SourceType.MultiChannel);
        } else if (LocalSource.class.isAssignableFrom(dataType)) {
            sourceList.setSourceType(SourceType.Local);
        }
        LogUtil.e(tag, sourceList.getSourceType());
    }

    /**
     * Single-screen layouts always use screen 0.
     */
    private VideoPlayerManager getScreenAt(int index) {
        ScreenType type = screenType;
        if (type == ScreenType.One || type == ScreenType.Channel || type == ScreenType.MultiChannel) {
            index = 0;
            return screens.get(index);
        }
        // Other layouts use the remainder, for example item 6 in the Four layout uses screen 2,
        // matching the slot mapping in toDataIndex.
        index = index % type.getScreenNum();
        return screens.get(index);
    }

    /**
     * Order: cache the channel set, configure the screen's view type, move to the channel's page,
     * show the thumbnail, and only then start video.
     */
    private void startVideoAt(ChannelInfo info, int index, String thumbPath, boolean showThumbnail) {
        logCache.setAppStartLogCachePut("SPlayer  startVideo  startVideo");
        LogUtil.d(tag, "startVideo");
        // Runs before the screen is touched, so the window callbacks can rebuild the layout from
        // the new set.
        cacheChannels(info);
        Object screen = prepareScreen(info, index, true);
        // Keeps the page on the group containing the started item.
        setGroupIndex(toGroupIndex(index));
        showThumbnailFor(info, thumbPath, showThumbnail, index, screen);

        final PlayerController.PlayOptions playbackOptions = new PlayerController.PlayOptions();
        // Only IPC channels set a quality; other channel kinds start with default options.
        if (info instanceof ChannelInfo.IpcChannel) {
            String id = (String) info.getUniqueId();
            // The split Four view always requests the fixed value 25.
            if (screenType == ScreenType.Four && !isIntegrated()) {
                playbackOptions.setVideoQuality(25);
            } else {
                // Otherwise reads a per-device value from the VIDEO_CONFIG preferences keyed by
                // device id, with 45 when none is stored.
                SharedPreferences sharedPreferences = ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE);
                int initializedFream = sharedPreferences.getInt(id, 45);
                playbackOptions.setVideoQuality(initializedFream);
            }
        }
        mediaController.startVideoWithCallback(info, index, screen, playbackOptions);
    }

    /**
     * With configureScreen false this only looks up the screen; Local, Channel and MultiChannel
     * sources are never reconfigured.
     */
    public Object prepareScreen(ChannelInfo info, int index, boolean configureScreen) {
        Object screen = getScreenObject(index);
        if (configureScreen) {
            // Device sources use the item's own device, while Cloud and Sd sources use the
            // controller's device.
            if (sourceList.getSourceType() == SourceType.Device) {
                Device data = (Device) sourceList.getItem(index);
                setupScreenType(info, index, (VideoPlayerManager) screen, data);
            } else if (sourceList.getSourceType() == SourceType.Cloud || sourceList.getSourceType() == SourceType.Sd) {
                Device device = mediaController.getDevice();
                setupScreenType(info, index, (VideoPlayerManager) screen, device);
            }
        }
        return screen;
    }

    /**
     * Fisheye devices get GL and fisheye views from the window for this slot and type, and
     * onFishHandle is told; other devices get NORMAL and lose their GL views.
     */
    public void setupScreenType(ChannelInfo info, int index, VideoPlayerManager screen, Device device) {
        if (DeviceHelper.isFishDevice(device)) {
            // Panoramic fisheye devices get EAPIL_FISHEYE, other fisheye devices get FISHEYE.
            ViewType viewType = DeviceHelper.isEapilDevice(device) ? ViewType.EAPIL_FISHEYE : ViewType.FISHEYE;
            screen.setViewType(viewType);
            // for fisheye settings
            screen.bindViews(windowController.getGlSurfaceView(index, viewType),
                    windowController.getFishSurfaceView(index, viewType));
            if (onFishHandle != null) {
                onFishHandle.onFishHandle(info, device);
            }
        } else {
            screen.setViewType(ViewType.NORMAL);
            // Removing the GL views lets the slot's texture view show through.
            windowController.removeGlViews(index);
        }
    }

    public void showThumbnailFor(ChannelInfo info, String imgUrl, boolean playSelected, int position, Object screen) {
        showThumbnailAt(imgUrl, playSelected, position, screen);
    }

    /**
     * Stored so a window built later uses the scale factors; an existing window gets them at once.
     */
    public void setWindowScale(float windowWidth, float windowHeight) {
        windowScaleX = windowWidth;
        windowScaleY = windowHeight;
        if (windowController != null) {
            windowController.setScreenRatio(windowWidth, windowHeight);
        }
    }

    /**
     * Both branches hide GL view 0; local playback draws either into texture view 0 or into the
     * supplied fishView.
     */
    private void initLocalPlayer() {
        localPlayer = new MediaPlayer();
        // Without a fishView the texture surface is wrapped in a Surface that lives as long as the
        // texture.
        if (fishView == null) {
            windowController.getGlSurfaceViewsContainer().get(0).setVisibility(View.GONE);
            windowController.getSurfaceViewContainer().get(0).setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                private Surface localSurface;

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // If the player is already released, the Surface is still created and released
                    // later by the destroy callback.
                    localSurface = new Surface(surface);
                    if (localPlayer != null) {
                        localPlayer.setSurface(localSurface);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release the SurfaceTexture, per the
                    // TextureView contract.
                    if (localPlayer != null) {
                        localPlayer.setSurface(null);
                    }
                    if (localSurface != null) {
                        localSurface.release();
                        localSurface = null;
                    }
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        } else {
            // The supplied fishView replaces slot 0, and the player gets its holder once the
            // surface exists.
            windowController.getGlSurfaceViewsContainer().get(0).setVisibility(View.GONE);
            windowController.addGlSurfaceView(0, fishView);
            fishView.setSurfaceCallBack(new SurfaceCallback() {
                @Override
                public void onSurfaceDestroyed() {

                }

                @Override
                public void onSurfaceCreated() {
                    // Skipped after the player has been released on detach.
                    if (localPlayer != null) {
                        localPlayer.setDisplay(fishView.getHolder());
                    }
                }

                @Override
                public void onSurfaceChanged(int w, int h) {

                }
            });
        }
    }

    //播放连接监听
    public ConnectListener connectCallback = new ConnectListener() {
        // Rebuilds a channel from the item at the retried position and plays it; Device, Cloud and
        // Sd sources retry, other types only forward.
        @Override
        public void onRetry(int position) {
            if (sourceList.getSourceType() == SourceType.Device) {
                Device device = (Device) sourceList.getItem(position);
                ChannelInfo channelInfo = new ChannelInfo.IpcChannel(device.getDeviceId());
                startPlay(channelInfo);
            } else if (sourceList.getSourceType() == SourceType.Cloud) {
                CloudRecordPlayInfo playInfo = (CloudRecordPlayInfo) sourceList.getItem(position);
                if (playInfo != null) {
                    ChannelInfo channelInfo = new ChannelInfo.CloudChannel(playInfo.getId());
                    startPlay(channelInfo);
                }
            } else if (sourceList.getSourceType() == SourceType.Sd) {
                ChannelConfig channelConfig = (ChannelConfig) sourceList.getItem(position);
                if (channelConfig != null) {
                    ChannelInfo channelInfo = new ChannelInfo.SdChannel(channelConfig.getId());
                    startPlay(channelInfo);
                }
            }
            if (connectListener != null) {
                connectListener.onRetry(position);
            }
        }

        // Timeouts are only forwarded.
        @Override
        public void onTimeout(int position) {
            if (connectListener != null) {
                connectListener.onTimeout(position);
            }
        }
    };
    //媒体处理监听
    public MediaStateListener mediaStateCallback = new MediaStateListener() {
        // Called from dispatchState, not by the controller; only the Four and One layouts stop,
        // show the timeout and offer a retry.
        public void onStopped(ChannelInfo info) {
            LogUtil.d("Timeout", "timeout:" + info);
            if (screenType != ScreenType.Four && screenType != ScreenType.One) {
                return;
            }
            // Stops playback with both flags false, and stops audio with playSelected true.
            SPlayer.this.stopAll(info, false, false, true);
            SPlayer.this.showTimeout(info);
            SPlayer.this.attachRetry(info);
        }

        @Override
        public void onAudioStateChanged(ChannelInfo info, MediaState audioState) {
            LogUtil.d(tag, "mediaState: " + audioState);
            if (mediaStateListener != null) {
                mediaStateListener.onAudioStateChanged(info, audioState);
            }
        }

        @Override
        public void onCaptureStateChanged(ChannelInfo info, MediaState captureState) {
            LogUtil.d(tag, "mediaState: " + captureState);
            if (mediaStateListener != null) {
                mediaStateListener.onCaptureStateChanged(info, captureState);
            }
        }

        // Marks the screen playing and hides the loading view.
        public void onRunning(ChannelInfo info) {
            SPlayer.this.showPlaying(info);
            SPlayer.this.notifyPlaying();
        }

        @Override
        public void onTalkStateChanged(ChannelInfo info, MediaState talkState) {
            LogUtil.d(tag, "mediaState: " + talkState);
            if (mediaStateListener != null) {
                mediaStateListener.onTalkStateChanged(info, talkState);
            }
        }

        @Override
        public void onVideoRecordStateChanged(ChannelInfo info, MediaState recordState) {
            LogUtil.d(tag, "mediaState: " + recordState);
            if (mediaStateListener != null) {
                mediaStateListener.onVideoRecordStateChanged(info, recordState);
            }
        }

        // Broadcasts the state first, then notifies the external listener and fetches the flip,
        // and updates the screens last.
        @Override
        public void onVideoStateChanged(ChannelInfo info, MediaState videoState) {
            LogUtil.e(tag, info + "\tmediaState: " + videoState);
            LogUtil.d("showVideoState", "onVideoStateChanged mediaState = " + videoState);

            // Broadcast through VideoStateNotifier with this view's context.
            VideoStateNotifier.notifyStateChanged(SPlayer.this.getContext(), info, videoState);
            LogUtil.d("showVideoState", "notifyVideoStateChanged currentTime = " + System.currentTimeMillis());
            SPlayer.this.handleVideoStateChanged(info, videoState);
            LogUtil.d("showVideoState", "handleVideoStateChanged currentTime = " + System.currentTimeMillis());
            dispatchState(info, videoState);
        }

        // RUNNING shows playing; TIME_OUT, START_FAIL and DIS_CONNECTED stop and offer a retry;
        // any other state leaves the screens as they are.
        public void dispatchState(ChannelInfo info, MediaState videoState) {
            if (videoState == MediaState.RUNNING) {
                onRunning(info);
            } else if (videoState == MediaState.TIME_OUT || videoState == MediaState.START_FAIL || videoState == MediaState.DIS_CONNECTED) {
                onStopped(info);
            }
        }
    };

    /**
     * Holds only the channel number and PTZ code; the device goes separately in CmdDeviceInfo.
     */
    public PtzCtrlRequest buildPtzRequest(int channelNum, PTZ ptz) {
        PtzCtrlRequest request = new PtzCtrlRequest();
        request.setCh_no(channelNum);
        request.setCode(ptz);
        return request;
    }

    /**
     * Only the channel number is set on the request.
     */
    private GetFlipRequest buildFlipRequest(Device device, int channelNum) {
        GetFlipRequest request = new GetFlipRequest();
        request.setCh_no(channelNum);
        return request;
    }

    /**
     * Carries the device id and access credentials; the device type is always
     * NVR_NO_MIX_MULTI_CHANNEL and the live type NORMAL, whatever the device's own type.
     */
    @NonNull
    public CmdDeviceInfo buildCmdDeviceInfo(Device device) {
        CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
        cmdDeviceInfo.setDevice_id(device.getDeviceId());
        // Set the same for IPC and NVR devices alike.
        cmdDeviceInfo.setDevice_type(DeviceType.NVR_NO_MIX_MULTI_CHANNEL);
        cmdDeviceInfo.setLive_type(LiveType.NORMAL);
        cmdDeviceInfo.setDevice_name(device.getAccessName());
        cmdDeviceInfo.setDevice_pass(device.getAccessPass());
        return cmdDeviceInfo;
    }

    /**
     * Device sources control channel 1 of the selected device; Channel and MultiChannel sources
     * control the selected channel on the controller's device; any other type sends nothing.
     */
    public void sendPtzCommand(PTZ ptz) {
        if (sourceList == null) {
            return;
        }
        PtzCtrlRequest ptzCtrlRequest;
        Device device;
        if (sourceList.getSourceType() == SourceType.Device) {
            // A selection past the end of the list sends nothing.
            if (sourceList.getSelectedIndex() >= sourceList.size()) {
                return;
            }
            device = (Device) sourceList.getItem(sourceList.getSelectedIndex());
            ptzCtrlRequest = buildPtzRequest(1, ptz);
        } else if (sourceList.getSourceType() == SourceType.Channel) {
            if (sourceList.getSelectedIndex() >= sourceList.size()) {
                return;
            }
            device = mediaController.getDevice();
            ptzCtrlRequest = buildPtzRequest(((ChannelData) sourceList.getItem(sourceList.getSelectedIndex())).getChannelNo(), ptz);
        } else if (sourceList.getSourceType() == SourceType.MultiChannel) {
            if (sourceList.getSelectedIndex() >= sourceList.size()) {
                return;
            }
            device = mediaController.getDevice();
            ptzCtrlRequest = buildPtzRequest(((MultiChannelItem) sourceList.getItem(sourceList.getSelectedIndex())).getChannelNo(), ptz);
        } else {
            return;
        }
        LogUtil.e("OnTouch", "ptzCtrlRequest: " + ptzCtrlRequest + "device:" + device);
        // The condition reduces to owning the device or, for a shared device, holding live-control
        // permission.
        if (DeviceHelper.isMyDevice(device) ||
                (!DeviceHelper.isMyDevice(device) && DeviceSharePermissionHelper.isGivenLiveControlPermission(device))) {
            // Runs on the io scheduler with no observeOn, so the callbacks below run off the main
            // thread and only log.
            getCommand().ptzCtrl(buildCmdDeviceInfo(device), ptzCtrlRequest)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<BaseCmdResponse>() {
                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e("OnTouch", e);
                        }

                        @Override
                        public void onNext(BaseCmdResponse baseCmdResponse) {
                            LogUtil.e("OnTouch", "ptzCtrl onSuccess");
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
        }
    }

    /**
     * Gestures always go to the enlarged screen's manager.
     */
    public void onScale(boolean singleFinger, PointF scaleFactor, PointF scaleFocus, float scale) {
        getScreenAt(windowController.getIntegrateIndex())
                .handleGesture(singleFinger, scaleFactor, scaleFocus, scale);
    }

    /**
     * Requests on the io scheduler and handles the reply on the main thread, storing the flip both
     * on the view and on the device.
     */
    public void fetchFlip(final Device device, final int channelNum) {
        SdkManager.get().command().getFlip(BaseAudioController.toCmdDeviceInfo(device), buildFlipRequest(device, channelNum))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAudioController.ChangeListener<GetFlipResponse>() {
                    @Override
                    public void onNext(GetFlipResponse getFlipResponse) {
                        // Storing the flip on the device lets the PTZ handler read it back for the
                        // selected device.
                        FlipType flipType = getFlipResponse.getFlip_type();
                        SPlayer.this.setCameraOrientation(flipType);
                        device.setFlipType(flipType);
                    }
                });
    }
}
