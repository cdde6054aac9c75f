package app.core.common.widget.popup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.veldavio.common.previewpicture.PreviewPictureActivity;

import java.util.ArrayList;
import java.util.List;

import lib.common.core.preview.bean.PictureItem;

/**
 * Opens the pictures of a grid full screen (PreviewPictureActivity), at the one tapped. Each
 * picture gets the place its thumbnail has on screen, worked out from the tapped thumbnail
 * (anchor) and the grid: the number of columns and the gaps between rows and between columns,
 * in pixels. The viewer opens from and closes back to that place.
 */
public class ListPopupHelper {

    public static void show(Activity activity, View anchor, List<String> paths, int index, int rowSpacing,
                            int columnSpacing, int columns, boolean localPicture, boolean scaleRotate) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // One grid cell is the row view the thumbnail sits in (the thumbnail itself if it has none).
        View cell = anchor.getParent() instanceof View ? (View) anchor.getParent() : anchor;
        int stepX = cell.getWidth() + columnSpacing;
        int stepY = cell.getHeight() + rowSpacing;
        ArrayList<PictureItem> pictures = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            int x = location[0] + (i % columns - index % columns) * stepX;
            int y = location[1] + (i / columns - index / columns) * stepY;
            pictures.add(new PictureItem(paths.get(i), localPicture, x, y, anchor.getWidth(), anchor.getHeight()));
        }
        Intent intent = new Intent(activity, PreviewPictureActivity.class);
        intent.putExtra(PreviewPictureActivity.EXTRA_DATA_LIST, pictures);
        intent.putExtra(PreviewPictureActivity.EXTRA_CURRENT_ITEM, index);
        intent.putExtra("isLocPic", localPicture);
        intent.putExtra("isScaleRotate", scaleRotate);
        activity.startActivity(intent);
        // The viewer animates its own opening from the thumbnail.
        activity.overridePendingTransition(0, 0);
    }
}
