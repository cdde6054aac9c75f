/*
 * Lists either saved videos or saved photos, chosen by the constructor's type, in a two-column
 * grid that supports playback, multi-select, copying out and deletion. fetchData scans the
 * matching storage folder through listMediaFiles and sorts the items newest first. It then posts
 * message 1 or 2 to handler, which shows either the list or the empty-state panel. In video mode a
 * background thread then makes any missing thumbnails with generateThumbnail and refreshes the
 * grid after each item. Selection lives in selectedMap, keyed by file timestamp. The row
 * checkboxes, the select-all box, the save button and the delete dialog all share it, and
 * toggleEditMode and resetSelection clear it.
 */
package com.veldavio.microshare.module.me.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.camera.config.CameraHelper;
import app.core.common.util.DensityUtils;
import app.core.common.util.ListUtils;
import app.core.common.widget.popup.ListPopupHelper;
import app.core.base.mvp.presenter.BasePresenter;
import app.core.main.module.file.data.entity.MediaItem;
import lib.common.core.util.FileUtil2;
import app.device.StoragePaths;
import app.core.main.util.TimeUtils;
import app.threads.ThreadPool;

import android.support.annotation.Nullable;

import com.veldavio.common.adapter.RecycleViewHolder;
import com.veldavio.common.adapter.RecyclerViewCommonAdapter;
import com.veldavio.common.irecyclerview.IRecyclerView;
import com.veldavio.common.widget.DividerItemDecoration;
import com.veldavio.microshare.MicroShareApplication;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseFragment;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import com.bumptech.glide.Glide;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expects its host activity to be a MyFileActivity: the handler and the delete flow cast to it to
 * show, hide or reset the edit control.
 */
public class FileFragment extends BaseFragment {
    public static final String TAG = "----FileFragment";
    /**
     * Flag value passed to the window method that addHwFlag and clearHwFlag call by reflection.
     */
    public static final int HW_FLAG_VALUE = 0x00010000;
    /**
     * Holds the scan result for the current type. fetchData clears and refills it, then sorts it
     * newest first before the adapter receives it.
     */
    public List<MediaItem> mediaItems = new ArrayList<MediaItem>();
    /**
     * Filled only in image mode, in the same order as mediaItems. It is handed, together with the
     * tapped position, to the image popup.
     */
    public List<String> mediaPaths = new ArrayList<>();
    public Map<String, MediaItem> pathToItem = new HashMap<>();
    /**
     * Turns the millisecond timestamp parsed from a file name into the item's display time.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public RecyclerViewCommonAdapter<MediaItem> adapter;
    public FrameLayout mainBackground;
    public IRecyclerView fileList;
    public JCVideoPlayerStandard videoPlayer;
    /**
     * When true, rows show checkboxes instead of the play icon and duration, and tapping a
     * thumbnail toggles its checkbox instead of opening the file.
     */
    public boolean editMode = false;
    /**
     * Selected items, keyed by the timestamp taken from their file name, so checking the same item
     * again leaves one entry.
     */
    public Map<Long, MediaItem> selectedMap = new HashMap<>();
    public TextView emptyTipsView;
    public LinearLayout noDataLayout;
    public LinearLayout deleteLayout;
    public CheckBox selectAllCB;
    /**
     * Set in onCreateView and applied to every row's thumbnail in convert.
     */
    public int itemWidth = 0;
    public int itemHeight = 0;
    public Dialog deleteDialog;
    public String mediaType;
    /**
     * Defaults to true, so the no-argument constructor gives video mode with mediaType left null.
     */
    public boolean isVideo = true;
    /**
     * Message 1 shows the filled list and the edit control. Message 2 shows the empty-state panel,
     * with a video- or image-specific tip, and hides the edit control. Both first hide the loading
     * indicator.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoading();
            switch (msg.what) {
                case 1:
                    fileList.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    if (activity != null) {
                        ((MyFileActivity) activity).setEditVisibility(View.VISIBLE);
                    }
                    adapter.setData(mediaItems);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    fileList.setVisibility(View.GONE);
                    emptyTipsView.setText(getString(isVideo ? R.string.my_file_no_video : R.string.my_file_no_image));
                    noDataLayout.setVisibility(View.VISIBLE);
                    if (activity != null) {
                        ((MyFileActivity) activity).setEditVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Lets the system recreate the fragment; this path keeps the defaults, video mode and a null
     * mediaType.
     */
    public FileFragment() {
    }

    /**
     * Only the exact string "video" gives video mode; any other type gives image mode. A null type
     * throws NullPointerException from equals.
     */
    @SuppressLint("ValidFragment")
    public FileFragment(String type) {
        this.mediaType = type;
        isVideo = type.equals("video");
    }

    /**
     * Landscape is read from the activity's requested orientation, not from newConfig. In
     * landscape the status bar turns transparent and the layout extends beneath it. Any other
     * orientation restores the yellow bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //横屏显示
            activity.setStatusBarColor(R.color.transcolor);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            //竖屏显示
            activity.setStatusBarColor(R.color.yellow);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_my_file, null);
        setForceFetch(true);

        // The two columns share the width value minus a 4dp gap, and the height keeps a 16:9
        // ratio. For example, 1080 px at 3x density gives (1080 − 12) / 2 = 534 px wide and 534 ×
        // 9 / 16 = 300.375, truncated to 300 px high.
        itemWidth = (int) ((MicroShareApplication.width - DensityUtils.dp2px(getActivity(), 4.0f)) / 2.0f);
        itemHeight = (int) (itemWidth * (9.0f / 16.0f));
        // Views must be bound first, because setupAdapter attaches the adapter to fileList, which
        // bindViews looks up.
        bindViews(contentView);
        setupAdapter();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending messages keeps the load result from touching this fragment's views
        // after it is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the player library's shared texture view and releases every player, so playback
        // stops when the fragment leaves the screen.
        JCMediaManager.textureView = null;
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        //配置物理返回键
        if (isVideo) {
            // The root view has to be focusable and hold focus to receive key events. This is done
            // only in video mode, where a full-screen player may be open.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener((v, keyCode, event) -> {
                // BACK is consumed only on key-up and only when JCVideoPlayer.backPress() returns true.
                // Otherwise it passes on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (JCVideoPlayer.backPress()) {
                        return true;
                    }
                }
                return false;
            });
        }
    }

    @Override
    public void onFirstShow() {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void setLoadingText(String text) {

    }

    /**
     * Walks root recursively, with the listFiles filter acting as a visitor: matching files are
     * appended to fileList, and the result comes back through that list. A name is split at its
     * first dot, so 1500000000000.mp4 gives base 1500000000000 and suffix .mp4, while 15.x.mp4
     * gives suffix .x.mp4 and is skipped. Only names without a dot are descended into as
     * directories. If root is missing or unreadable, listFiles returns null without calling the
     * filter, and the list comes back unchanged.
     */
    private List<MediaItem> listMediaFiles(List<MediaItem> fileList, File root) {
        root.listFiles(file -> {
            String fileName = file.getName();
            int index = fileName.indexOf('.');
            if (index != -1) {
                String baseName = fileName.substring(0, index);
                String suffix = fileName.substring(index);
                long timestamp;
                String time;
                try {
                    // A base that is not a whole number, such as IMG_01, makes Long.valueOf throw,
                    // and the file is skipped.
                    timestamp = Long.valueOf(baseName);
                    time = sdf.format(new Date(timestamp));
                } catch (Exception e) {
                    return false;
                }
                // The suffix test ignores case, so .MP4 and .JPG files are also listed.
                if (isVideo && suffix.equalsIgnoreCase(".mp4")) {
                    MediaItem item = new MediaItem();
                    file.getUsableSpace();
                    item.setTime(time);
                    item.setPath(file.getAbsolutePath());
                    // Records the file size in bytes.
                    item.setTotalSpace(file.length());
                    item.setTimestamp(timestamp);
                    fileList.add(item);
                    return true;
                } else if (!isVideo && suffix.equalsIgnoreCase(".jpg")) {
                    MediaItem item = new MediaItem();
                    file.getUsableSpace();
                    item.setTime(time);
                    item.setPath(file.getAbsolutePath());
                    item.setTotalSpace(file.length());
                    item.setTimestamp(timestamp);
                    fileList.add(item);
                    return true;
                }
            } else {
                if (file.isDirectory()) {
                    listMediaFiles(fileList, file);
                }
            }
            return false;
        });
        return fileList;
    }

    private void bindViews(View parent) {
        TextView saveView = (TextView) parent.findViewById(R.id.tvSave);
        mainBackground = (FrameLayout) parent.findViewById(R.id.flyMainBg);
        // Saving runs on a pool thread over every selected item. Videos go through
        // CameraHelper.saveVideo. Images are decoded from their file and saved under a new name, a
        // 14-digit year-to-second stamp plus .jpg. The one-second pause after each image means
        // that consecutive images get different stamps. An exception on one item moves the loop on
        // to the next, and the success toast follows once the loop ends.
        saveView.setOnClickListener(v -> {
            showLoading(getString(R.string.save_ing));
            ThreadPool.getDefault().execute(() -> {
                for (MediaItem item : selectedMap.values()) {
                    try {
                        String path = item.getPath();
                        if (isVideo) {
                            File file = new File(path);
                            CameraHelper.saveVideo(getContext(), file);
                        } else {
                            CameraHelper cameraHelper = new CameraHelper(getActivity());
                            FileInputStream fis = null;
                            try {
                                fis = new FileInputStream(path);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            Bitmap bitmap = BitmapFactory.decodeStream(fis);
                            if (fis != null) {
                                fis.close();
                            }
                            cameraHelper.saveImage(bitmap, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".jpg");
                            Thread.sleep(1000);
                        }

                    } catch (Exception e) {
                    }
                }
                activity.runOnUiThread(() -> {
                    if (activity != null) {
                        showToast(R.string.picvideo_save_sucess, 4);
                        hideLoading();
                    }
                });
            });
        });
        noDataLayout = (LinearLayout) parent.findViewById(R.id.llNoData);
        emptyTipsView = (TextView) parent.findViewById(R.id.tvTips);
        fileList = (IRecyclerView) parent.findViewById(R.id.rvMyFile);
        // Two columns, which matches the half-width itemWidth computed in onCreateView.
        fileList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 0);
        itemDecoration.setDividerHeight(21);
        itemDecoration.setDividerColor(R.color.white);
        fileList.addDecoration(itemDecoration);
        videoPlayer = (JCVideoPlayerStandard) parent.findViewById(R.id.jcVideoPlayer);
        deleteLayout = (LinearLayout) parent.findViewById(R.id.llDelete);
        selectAllCB = (CheckBox) deleteLayout.findViewById(R.id.cbSelectAll);
        // Clears the selection and, when checked, selects every item in the adapter, so unchecking
        // empties it. The redraw then sets each visible row's checkbox from selectedMap.
        // toggleEditMode and resetSelection uncheck this box, which also fires this listener.
        selectAllCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            selectedMap.clear();
            if (isChecked) {
                for (MediaItem item : adapter.getData()) {
                    selectedMap.put(item.getTimestamp(), item);
                }
            }
            adapter.notifyDataSetChanged();
        });
        // Toggling the box from its label runs the box's own listener, so both paths select in the
        // same way.
        deleteLayout.findViewById(R.id.tvSelectAll).setOnClickListener(v -> {
            selectAllCB.setChecked(!selectAllCB.isChecked());
        });
        deleteLayout.findViewById(R.id.tvDelete).setOnClickListener(v -> {
            // With nothing selected, only a toast is shown and the confirm dialog stays closed.
            if (selectedMap.isEmpty()) {
                showToast(R.string.filemanager_not_choose_file, 1);
                return;
            }
            deleteDialog.show();
        });
        deleteLayout.setOnClickListener(this);
        setupDeleteDialog();
    }

    private void setupAdapter() {

        // convert runs each time a row is bound, so each reused row view gets fresh listeners tied
        // to its current item.
        adapter = new RecyclerViewCommonAdapter<MediaItem>(getActivity(), R.layout.rv_item_my_file, new ArrayList()) {
            @Override
            public void convert(RecycleViewHolder holder, MediaItem entity, int position) {
                ImageView icon = (ImageView) holder.getView(R.id.ivIcon);
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ViewGroup.LayoutParams params = icon.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;
                ImageView playImageView = (ImageView) holder.getView(R.id.ivPlay);
                TextView durationView = (TextView) holder.getView(R.id.tvTime);
                CheckBox selectCB = (CheckBox) holder.getView(R.id.cbSelect);

                if (isVideo) {
                    durationView.setVisibility(editMode ? View.GONE : View.VISIBLE);
                    // The thumbnail file may not exist yet. The placeholder shows until the
                    // background thread in fetchData writes the thumbnail and refreshes the list.
                    Glide.with(activity).load(entity.getThumbnailPath()).placeholder(R.drawable.home_nopicture).into(icon);
                    playImageView.setVisibility(editMode ? View.GONE : View.VISIBLE);
                    holder.setText(R.id.tvTitle, entity.getTitle());
                } else {
                    playImageView.setVisibility(View.GONE);
                    durationView.setVisibility(View.GONE);
                    Glide.with(activity).load(entity.getPath()).placeholder(R.drawable.home_nopicture).into(icon);
                    holder.setText(R.id.tvTitle, entity.getTitle());
                }

                holder.getView(R.id.ivIcon).setOnClickListener(v -> {
                    if (editMode) {
                        selectCB.setChecked(!selectCB.isChecked());
                    } else {
                        if (isVideo) {
                            // Clearing the saved progress for this file URL makes playback start
                            // from the beginning.
                            JCUtils.clearSavedProgress(getActivity(), "file://" + entity.getPath());
                            videoPlayer.setUp("file://" + entity.getPath(), 0, entity.getTitle());
                            // 0 equals ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so full-screen
                            // playback turns landscape, which onConfigurationChanged then handles.
                            JCVideoPlayer.FULLSCREEN_ORIENTATION = 0;
                            videoPlayer.startVideo();
                            videoPlayer.startWindowFullscreen();
                            videoPlayer.onClickUiToggle();
                        } else {
                            // The index passed is the item's position in mediaPaths, which holds
                            // the paths in the same newest-first order.
                            ListPopupHelper.show(getActivity(), v, mediaPaths, position, 10, 21, 2, true, true);
                        }
                    }
                });
                // The listener is set before setChecked below. Restoring a reused row's state
                // therefore writes this item's own entry back into selectedMap, instead of firing
                // the previous item's listener.
                selectCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        selectedMap.put(entity.getTimestamp(), entity);
                    } else {
                        selectedMap.remove(entity.getTimestamp());
                    }
                });
                if (editMode) {
                    selectCB.setVisibility(View.VISIBLE);
                    selectCB.setChecked(selectedMap.containsKey(entity.getTimestamp()));
                } else {
                    selectCB.setVisibility(View.GONE);
                }
            }
        };
        fileList.setIAdapter(adapter);
    }

    /**
     * Cancel only dismisses the dialog. Confirm dismisses it, shows a wait indicator and deletes
     * on a pool thread.
     */
    private void setupDeleteDialog() {
        deleteDialog = new Dialog(activity, R.style.customDialog);
        deleteDialog.setContentView(R.layout.dialog_delete_equ);
        deleteDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(getResources().getString(R.string.dialog_please_wait));
                deleteDialog.dismiss();
                ThreadPool.getDefault().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Each selected item is deleted from disk, then leaves the adapter data on
                        // the UI thread, where the list reads it. In video mode its thumbnail file
                        // is deleted too.
                        for (MediaItem item : selectedMap.values()) {
                            File file = new File(item.getPath());
                            file.delete();
                            if (isVideo) {
                                //删除缩略图
                                File thumbnail = new File(item.getThumbnailPath());
                                thumbnail.delete();
                            }
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null) {
                                    ((MyFileActivity) activity).resetEditButton();
                                    adapter.getData().removeAll(selectedMap.values());
                                    // resetSelection comes after removeAll, because it clears
                                    // selectedMap, which removeAll still reads.
                                    resetSelection();
                                    hideLoading();
                                    showToast(R.string.filemanager_delete_success, 1);
                                    // Once the last item is gone, the screen switches to the same
                                    // empty state as handler message 2.
                                    if (adapter.getData().size() == 0) {
                                        fileList.setVisibility(View.GONE);
                                        emptyTipsView.setText(getString(isVideo ? R.string.my_file_no_video : R.string.my_file_no_image));
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        if (activity != null) {
                                            ((MyFileActivity) activity).setEditVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Unlike toggleEditMode, this always ends outside edit mode with an empty selection and the
     * delete bar hidden.
     */
    public void resetSelection() {
        editMode = false;
        selectedMap.clear();
        selectAllCB.setChecked(false);
        deleteLayout.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Wraps the current window attributes in a class looked up by name and calls its addHwFlags
     * with HW_FLAG_VALUE. Where that class or method is absent, the exception is caught and
     * nothing changes.
     */
    public void addHwFlag() {
        WindowManager.LayoutParams layoutPrms = getActivity().getWindow().getAttributes();
        try {
            Class LayoutParamsEx = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = LayoutParamsEx.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutPrms);
            Method method = LayoutParamsEx.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, HW_FLAG_VALUE);
        } catch (Exception e) {
        }
    }

    /**
     * Same reflective lookup as addHwFlag, but calls clearHwFlags with the same flag value.
     */
    public void clearHwFlag() {
        WindowManager.LayoutParams layoutPrms = getActivity().getWindow().getAttributes();
        try {
            Class LayoutParamsEx = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = LayoutParamsEx.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutPrms);
            Method method = LayoutParamsEx.getMethod("clearHwFlags", int.class);
            method.invoke(layoutParamsExObj, HW_FLAG_VALUE);
        } catch (Exception e) {
        }
    }

    /**
     * Each switch, in either direction, starts with an empty selection and an unchecked select-all
     * box. The delete bar is shown only while edit mode is on.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        selectedMap.clear();
        selectAllCB.setChecked(false);
        deleteLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void fetchData() {
        // mediaItems is cleared at once. The scan starts 300 ms later on the thread that calls
        // fetchData, since the Handler created here binds to that thread.
        showLoading(getString(R.string.loading_tips));
        mediaItems.clear();
        new Handler().postDelayed(() -> {
            mediaItems = listMediaFiles(mediaItems, new File(isVideo ? StoragePaths.VIDEO_PATH : StoragePaths.IMAGE_PATH));
            mediaPaths.clear();
            if (ListUtils.isEmpty(mediaItems)) {
                handler.sendEmptyMessage(2);
                return;
            }
            //重排序
            Collections.sort(mediaItems, (o1, o2) -> {
                // Newest first: a timestamp of 2000 sorts before 1000. Explicit comparison avoids
                // the overflow that subtracting two longs into an int would risk. Equal timestamps
                // return 0 and keep their order, since Collections.sort is stable.
                long t1 = o1.getTimestamp();
                long t2 = o2.getTimestamp();
                if (t1 > t2) {
                    return -1;
                } else if (t1 < t2) {
                    return 1;
                }
                return 0;
            });
            handler.sendEmptyMessage(1);
            // mediaType, not isVideo, picks the branch. A null type from the no-argument
            // constructor falls to the thumbnail branch, which matches isVideo's default of true.
            if ("image".equalsIgnoreCase(mediaType)) {
                for (MediaItem item : mediaItems) {
                    mediaPaths.add(item.getPath());
                }
            } else {
                //视频类型  自动生成缩略图
                List<MediaItem> items = new ArrayList<>(mediaItems);
                // The thread walks a copy, so a later fetchData that clears mediaItems does not
                // change the list it iterates. It refreshes the whole grid after each item,
                // whether or not a thumbnail was made.
                new Thread(() -> {
                    for (int i = 0; i < items.size(); i++) {
                        MediaItem item = items.get(i);
                        File image = new File(item.getThumbnailPath());
                        if (!image.exists()) {
                            generateThumbnail(item);
                        }
                        if (activity != null) {
                            activity.runOnUiThread(() -> adapter.notifyDataSetChanged());
                        }
                    }
                }).start();
            }


        }, 300);
    }

    /**
     * Reads the duration in milliseconds and a frame picked by the retriever. It stores the
     * duration text on the item and writes the frame to the item's thumbnail path. For example, a
     * duration string of 65400 gives 65 seconds by integer division. A missing duration makes
     * parseInt throw NumberFormatException, an IllegalArgumentException, so the item gets neither
     * a duration nor a thumbnail. release sits in finally, so the retriever is freed on every
     * path.
     */
    private void generateThumbnail(MediaItem item) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(item.getPath());
            Bitmap cover;
            // 取得视频的长度(单位为秒)
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            int totalTime = Integer.parseInt(duration) / 1000;
            cover = retriever.getFrameAtTime();
            item.setDuration(TimeUtils.formatDuration(totalTime));
            if (cover != null) {
                FileUtil2.saveBitmap(cover, item.getThumbnailPath());
            }
        } catch (IllegalArgumentException ex) {
        } catch (RuntimeException ex) {
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                // Ignore failures while cleaning up.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 before setupAdapter has created the adapter, and otherwise the number of items in
     * the adapter's data.
     */
    public int getItemCount() {
        if (adapter != null && adapter.getData().size() > 0) {
            return adapter.getData().size();
        }
        return 0;
    }

}
