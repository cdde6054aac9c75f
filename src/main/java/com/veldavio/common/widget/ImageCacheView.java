package com.veldavio.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a device row: an ImageView that shows the camera's last saved frame, or the
 * placeholder when there is none.
 */
public class ImageCacheView extends ImageView {

    public ImageCacheView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
