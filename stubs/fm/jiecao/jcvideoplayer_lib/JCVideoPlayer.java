/*
 * Stands in for the jiecao video player library (fm.jiecao:jiecaovideoplayer, not served by Maven
 * Central): a view that plays one video address (setUp, startVideo) through the shared
 * JCMediaManager, and can take over the whole window (startWindowFullscreen) in the orientation
 * FULLSCREEN_ORIENTATION until back is pressed (backPress).
 */
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class JCVideoPlayer extends FrameLayout {

    /** The orientation the activity is turned to while a player fills the window. */
    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    /** The player whose video plays now, if any. */
    private static JCVideoPlayer current;

    public String url;
    public int screen;
    public Object[] objects;

    private TextureView textureView;
    private boolean fullscreen;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private int normalVisibility;
    private int normalOrientation;
    private int normalSystemUi;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** The address to play, the screen type and extra values (the title first). */
    public boolean setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.screen = screen;
        this.objects = objects;
        return true;
    }

    /** Stops whatever plays and plays this player's address in it. */
    public void startVideo() {
        releaseAllVideos();
        current = this;
        textureView = new TextureView(getContext());
        addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        JCMediaManager.instance().prepare(getContext(), url, textureView);
    }

    /** Moves this player over the whole window, in FULLSCREEN_ORIENTATION. */
    public void startWindowFullscreen() {
        Activity activity = activity();
        if (fullscreen || activity == null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        normalParent = (ViewGroup) getParent();
        normalParams = getLayoutParams();
        normalVisibility = getVisibility();
        if (normalParent != null) {
            normalIndex = normalParent.indexOfChild(this);
            normalParent.removeView(this);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(VISIBLE);
        normalOrientation = activity.getRequestedOrientation();
        normalSystemUi = activity.getWindow().getDecorView().getSystemUiVisibility();
        activity.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        activity.setRequestedOrientation(FULLSCREEN_ORIENTATION);
        fullscreen = true;
    }

    private void quitFullscreen() {
        if (!fullscreen) {
            return;
        }
        fullscreen = false;
        ((ViewGroup) getParent()).removeView(this);
        if (normalParent != null) {
            normalParent.addView(this, normalIndex, normalParams);
        }
        setVisibility(normalVisibility);
        Activity activity = activity();
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(normalSystemUi);
            activity.setRequestedOrientation(normalOrientation);
        }
    }

    private void stop() {
        quitFullscreen();
        if (textureView != null) {
            removeView(textureView);
            textureView = null;
        }
    }

    /**
     * Leaves full screen when a player fills the window: true when back was used up so. A player
     * that was not shown before it went full screen stops as well.
     */
    public static boolean backPress() {
        if (current != null && current.fullscreen) {
            current.quitFullscreen();
            if (current.getVisibility() != VISIBLE) {
                releaseAllVideos();
            }
            return true;
        }
        return false;
    }

    /** Stops the video that plays (its position is kept) and leaves full screen. */
    public static void releaseAllVideos() {
        JCMediaManager.instance().release();
        if (current != null) {
            current.stop();
            current = null;
        }
    }

    static boolean isCurrent(JCVideoPlayer player) {
        return current == player;
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
