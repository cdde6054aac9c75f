package base.shared.core.preview.photo;

import android.view.View;

/**
 * Tap callbacks of the zoomable picture view.
 */
public class PhotoTapHelper {

    /** A tap on the picture; x and y are the tap's place across the picture, from 0 to 1. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
