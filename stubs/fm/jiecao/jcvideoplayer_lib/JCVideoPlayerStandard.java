/*
 * Stands in for the jiecao video player library (fm.jiecao:jiecaovideoplayer, not served by Maven
 * Central): the player with its control layer, a title bar (the first value given to setUp) and
 * a play/pause button, hidden at first and shown or hidden by a tap on the picture
 * (onClickUiToggle).
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JCVideoPlayerStandard extends JCVideoPlayer {

    private final LinearLayout controls;
    private final TextView titleView;
    private final ImageView startButton;

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        controls = new LinearLayout(context);
        controls.setOrientation(LinearLayout.VERTICAL);
        controls.setGravity(Gravity.CENTER_HORIZONTAL);
        controls.setVisibility(View.GONE);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setBackgroundColor(0x80000000);
        titleView.setPadding(16, 8, 16, 8);
        controls.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_pause);
        startButton.setOnClickListener(v -> togglePlaying());
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = 48;
        controls.addView(startButton, buttonParams);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setOnClickListener(v -> onClickUiToggle());
    }

    @Override
    public boolean setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        titleView.setText(objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
        startButton.setImageResource(android.R.drawable.ic_media_pause);
        return true;
    }

    /** Shows the control layer when hidden, hides it when shown. */
    public void onClickUiToggle() {
        controls.setVisibility(controls.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        controls.bringToFront();
    }

    private void togglePlaying() {
        if (!isCurrent(this)) {
            startVideo();
            startButton.setImageResource(android.R.drawable.ic_media_pause);
        } else if (JCMediaManager.instance().isPlaying()) {
            JCMediaManager.instance().pause();
            startButton.setImageResource(android.R.drawable.ic_media_play);
        } else {
            JCMediaManager.instance().resume();
            startButton.setImageResource(android.R.drawable.ic_media_pause);
        }
    }
}
