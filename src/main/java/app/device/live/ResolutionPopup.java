/*
 * Shows a small popup with three resolution choices, identified by index 0 for HD, 1 for SD and 2
 * for Normal, and keeps exactly one of them yellow while the others stay white. The constructor
 * inflates the layout, sizes the window to the content's measured size and makes itself the click
 * handler of all three labels. A caller can mark the current choice with highlightResolution, then
 * place the window with showAboveView. A tap stores the chosen index in selectedResolution, passes
 * it to the listener set through setResolutionListener and dismisses the window, so every
 * selection closes the popup.
 */
package app.device.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.mycams.cams.R;

import app.core.common.util.DensityUtils;

public class ResolutionPopup extends PopupWindow implements View.OnClickListener {

    public TextView hdView, sdView, normalView;
    /**
     * Starts at 1 (SD) and changes only when a label is tapped; highlightResolution alters colours
     * but never this value.
     */
    public int selectedResolution = 1;
    public OnResolutionSelectedListener listener;
    public Activity activity;


    public ResolutionPopup(Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.layout_choose_resolution, null);
        this.setContentView(content);
        /**设置窗口的大小**/
        content.measure(0, 0);
        this.setWidth(content.getMeasuredWidth());
        this.setHeight(content.getMeasuredHeight());
        /**设置窗口的相关属性**/
        this.setFocusable(true); // 设置PopupWindow可获得焦点
        this.setOutsideTouchable(true); // 设置PopupWindow外部可触摸
        this.update();
        /**设置窗口的背景**/
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        hdView = (TextView) content.findViewById(R.id.tvResolutionHD);
        sdView = (TextView) content.findViewById(R.id.tvResolutionSD);
        normalView = (TextView) content.findViewById(R.id.tvResolutionNormal);

        hdView.setOnClickListener(this);
        sdView.setOnClickListener(this);
        normalView.setOnClickListener(this);
    }

    /**
     * Resets all three labels to white before colouring one, so a call always leaves at most one
     * highlighted; an index outside 0 to 2 leaves all three white.
     */
    public void highlightResolution(int resolution) {
        hdView.setTextColor(ContextCompat.getColor(activity, R.color.white));
        sdView.setTextColor(ContextCompat.getColor(activity, R.color.white));
        normalView.setTextColor(ContextCompat.getColor(activity, R.color.white));

        // 0: HD, 1: SD, 2: Normal
        switch (resolution) {
            case 0:
                hdView.setTextColor(ContextCompat.getColor(activity, R.color.yellow));
                break;
            case 1:
                sdView.setTextColor(ContextCompat.getColor(activity, R.color.yellow));
                break;
            case 2:
                normalView.setTextColor(ContextCompat.getColor(activity, R.color.yellow));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing every label first keeps the previous choice from staying yellow next to the new
        // one.
        hdView.setTextColor(ContextCompat.getColor(activity, R.color.white));
        sdView.setTextColor(ContextCompat.getColor(activity, R.color.white));
        normalView.setTextColor(ContextCompat.getColor(activity, R.color.white));

        switch (v.getId()) {
            case R.id.tvResolutionHD:
                selectedResolution = 0;
                hdView.setTextColor(ContextCompat.getColor(activity, R.color.yellow));
                break;
            case R.id.tvResolutionSD:
                selectedResolution = 1;
                sdView.setTextColor(ContextCompat.getColor(activity, R.color.yellow));
                break;
            case R.id.tvResolutionNormal:
                selectedResolution = 2;
                normalView.setTextColor(ContextCompat.getColor(activity, R.color.yellow));
                break;
        }

        // Without a listener the choice is still stored in selectedResolution and the window still
        // closes.
        if (listener != null) {
            listener.onResolutionSelected(selectedResolution);
        }
        dismiss();
    }

    /**
     * 在View上方显示PopupWindow窗口。
     */
    public void showAboveView(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // x is the anchor's left edge plus half the popup width, and y puts the popup's bottom 5
        // dp above the anchor's top, e.g. anchor at (100, 800), popup 200×300 and 5 dp = 15 px
        // give (200, 485).
        this.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + getWidth() / 2, location[1] - getHeight() - DensityUtils.dp2px(activity, 5.0F));
    }

    public void setResolutionListener(OnResolutionSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnResolutionSelectedListener {
        void onResolutionSelected(int resolution);
    }


}
