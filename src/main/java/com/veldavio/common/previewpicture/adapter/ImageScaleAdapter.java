/*
 * A ViewPager adapter that builds one zoomable PhotoView page per PictureItem and lets a long
 * press save that picture's full-size image to device storage. Each page either decodes a local
 * file directly or loads through Glide while a progress bar is shown. A long press records the
 * pressed item in currentBean and opens a bottom dialog built once in the constructor. Its save
 * button runs downloadImage, which reads currentBean and reports the result with the shared
 * LoadingView and a toast. Taps on any page are forwarded to the hosting LookBigPicActivity.
 */
package com.veldavio.common.previewpicture.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.veldavio.common.R;
import com.veldavio.common.previewpicture.activty.LookBigPicActivity;
import com.veldavio.common.previewpicture.photoview.PhotoView;

import lib.common.core.preview.bean.PictureItem;
import base.shared.core.preview.photo.PhotoTapHelper;
import app.core.common.toast.ToastHelper;
import lib.common.core.util.FileUtil2;
import app.core.common.util.StringUtils;
import app.core.common.dialog.LoadingView;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * 查看大图页面Adapter
 */
public class ImageScaleAdapter extends PagerAdapter implements PhotoTapHelper.OnPhotoTapListener {

    public static final String TAG = "ImageScaleAdapter";
    public Context context;
    public Dialog saveDialog;
    public View currentView;
    /**
     * Written by each page's long-press listener and read by downloadImage, so a save always
     * targets the most recently long-pressed picture.
     */
    public PictureItem currentBean;
    public List<PictureItem> beans;
    /**
     * Checked at press time, so changing it after pages exist affects the next long press.
     */
    public boolean longPressEnabled = true;
    /**
     * When false, the save button only closes the dialogs and no image is fetched.
     */
    public boolean downloadEnabled = true;
    public LoadingView progressDialog;

    public boolean paused = false;


    /**
     * Both dialogs are created here, once per adapter, and shared by every page. The context must
     * be able to host dialogs and must be a LookBigPicActivity for onPhotoTap to work.
     */
    public ImageScaleAdapter(Context context, List<PictureItem> beans) {
        this.beans = beans;
        this.context = context;
        if (saveDialog == null) {
            initDialog();
        }
        if (progressDialog == null) {
            progressDialog = new LoadingView(context);
            progressDialog.setTextSize(12.0F);
            progressDialog.setMessage("加载图片");
        }
    }

    public View getCurrentView() {
        return currentView;
    }

    /**
     * Builds the save sheet: it is anchored to the bottom and cancelable by touching outside.
     * Cancel only dismisses it, and Save shows the progress dialog and starts downloadImage.
     */
    private void initDialog() {
        saveDialog = new Dialog(context, R.style.customDialog);
        saveDialog.setCanceledOnTouchOutside(true);
        saveDialog.setCancelable(true);
        saveDialog.setContentView(R.layout.dialog_load_picture);
        Window window = saveDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.slide_botton_in_bottom_out);
        LinearLayout llLoad = (LinearLayout) saveDialog.findViewById(R.id.llLoad);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The layout is stretched to the display width in pixels, for example 1080 on a
        // 1080-pixel-wide screen, so the sheet spans the screen.
        llLoad.getLayoutParams().width = dm.widthPixels;
        TextView tvSave = (TextView) saveDialog.findViewById(R.id.tvSave);
        TextView tvCancle = (TextView) saveDialog.findViewById(R.id.tvCancle);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDialog.dismiss();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the loading message set in the constructor with the download text
                // before showing.
                progressDialog.setMessage(context.getResources().getString(R.string.downloadpic));
                progressDialog.show();
                downloadImage();
            }
        });
    }

    /**
     * Closes the save sheet first, then fetches the big URL of currentBean as a Bitmap. Each
     * outcome (failure, null bitmap, failed or successful write) dismisses the progress dialog.
     */
    private void downloadImage() {
        saveDialog.dismiss();
        if (downloadEnabled) {
            Glide.with(context).load(currentBean.getImageBigUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    progressDialog.show();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    progressDialog.dismiss();
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The path is the save directory plus a UUID with its hyphens removed (32 hex
                    // characters) plus ".jpg", so repeated saves of the same picture get distinct
                    // files.
                    String fileName = FileUtil2.getSaveDirectory(context) + File.separator + UUID.randomUUID().toString().replace("-", "") + ".jpg";
                    if (resource != null) {
                        if (FileUtil2.saveBitmap(resource, fileName)) {
                            progressDialog.dismiss();
                            ToastHelper.showSuccess(context, R.string.downloadpic_s).show();
                            // Asks the media scanner to index the new file so gallery apps can
                            // find it.
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileName))));
                        } else {
                            progressDialog.dismiss();
                            ToastHelper.showError(context, R.string.downloadpic_f).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        ToastHelper.showError(context, R.string.downloadpic_f).show();
                    }
                }
            });
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示progressbar
     *
     * @param progressBar
     */
    private void showProgress(ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The pager calls this with the page it is currently showing. getCurrentView returns that view
     * and is null until the first call.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentView = (View) object;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return beans != null ? beans.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated view itself, because instantiateItem returns it.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is inflated without attaching and is added to the container below, before it is
        // returned as the page key.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_photoview, container, false);
        PhotoView photoView = (PhotoView) convertView.findViewById(R.id.pv);
        photoView.setOnPhotoTapListener(this);
        final ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.pb);
        final PictureItem bean = beans.get(position);
        // A null item or an empty big URL shows the default drawable, with no load and no
        // long-press save listener.
        if (bean == null || StringUtils.isEmpty(bean.getImageBigUrl())) {
            photoView.setImageResource(R.drawable.bg_xiaomorentu);
        } else {
            loadPhoto(bar, bean, photoView);
            setLongClickSave(bean, photoView);
        }
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(convertView);
        return convertView;
    }

    /**
     * photoView长按保存图片
     *
     * @param bean
     * @param photoView
     */
    private void setLongClickSave(final PictureItem bean, ImageView photoView) {
        // The listener returns true to consume the long press. currentBean is updated even when
        // the sheet stays hidden.
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                currentBean = bean;
                if (longPressEnabled) {
                    saveDialog.show();
                }
                return true;
            }
        });
    }

    /**
     * 加载photoView
     *
     * @param bar
     * @param bean
     * @param photoView
     */
    private void loadPhoto(final ProgressBar bar, final PictureItem bean, final PhotoView photoView) {
        String message = "ealuationPicBean----setupNetImage--" + bean.getImageBigUrl();
        // Local items hold a file path in the big URL field, which is decoded synchronously; no
        // progress bar is shown for them.
        if (bean.isLocalImg()) {
            photoView.setImageBitmap(BitmapFactory.decodeFile(bean.getImageBigUrl()));
        } else {
            // onLoadStarted skips super and instead shows the bar and the placeholder. Ready and
            // failed call super so the target still sets the image, then hide the bar.
            GlideDrawableImageViewTarget glideImage = new GlideDrawableImageViewTarget(photoView) {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    showProgress(bar);
                    setPlaceholderImage(bean, photoView);
                }

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    hideProgress(bar);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    hideProgress(bar);
                }
            };
            // Loading through the application context ties the request to the application
            // lifecycle rather than to the activity's.
            Glide.with(context.getApplicationContext())
                    .load(bean.getImageBigUrl())
                    .into(glideImage);
        }
    }

    /**
     * 设置占位图
     *
     * @param bean
     * @param photoView
     */
    private void setPlaceholderImage(PictureItem bean, PhotoView photoView) {
        String message = "ealuationPicBean-----------------" + bean.getImageBigUrl();
        // Uses the same default drawable that empty items show, so loading and missing pictures
        // look alike.
        photoView.setImageResource(R.drawable.bg_xiaomorentu);
    }

    /**
     * 隐藏进度条
     *
     * @param progressBar
     */
    private void hideProgress(ProgressBar progressBar) {
        // GONE also removes the bar from layout, unlike INVISIBLE.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, which is also the page key.
        container.removeView((View) object);
    }

    /**
     * Taps on any page are delegated to the activity.
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {
        ((LookBigPicActivity) context).onImageTap();
    }
}
