/*
 * Keeps a name-keyed set of four scenes, tracks which one is current, and runs the animated
 * transitions between them. init builds the scenes and calls saveState on each; each animator
 * writes interpolated rotation, look-at and projection into a live scene on every frame. When an
 * animator finishes, it switches the current scene, restores the scene it left and queues an
 * activation message. Enable and disable requests go through a Handler and only act on a scene
 * that is still current when the message arrives. The scale and offset getters depend on the
 * viewport-to-screen ratio, so init or setViewport must run before they are called.
 */
package scene.controller;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;

import app.gl.matrix.CameraTransform;
import app.gl.matrix.MatrixTransform;
import app.gl.matrix.ProjectionTransform;
import app.gl.matrix.Viewport;
import app.render.fisheye.FisheyeRenderer;
import app.scene.DomeHorizontal1;
import app.scene.DomeHorizontal2;
import app.scene.Scene;
import app.scene.Scene1;
import app.scene.Scene2;
import app.scene.SceneMode2;

import app.render.engine.listener.AnimatorEndListener;

import java.util.Timer;

public class SceneController {
    public static final long SHORT_DELAY_MS = 500;
    public static final long RESET_DELAY_MS = 6000;
    public static final float ZOOM_LIMIT = 1.4f;
    public static final float MIN_ZOOM_LIMIT = -1.4f;
    public static final float EDGE_MIN_Y = -0.3f;
    public static final float EDGE_MAX_Y = 0.3f;
    public static final float EDGE_MIN_X = -1.8f;
    public static final float EDGE_MAX_X = 1.8f;

    /**
     * The two message codes only need to differ from each other; the handler tells enable and
     * disable requests apart by them.
     */
    public static final int MSG_ENABLE_SCENE = 8888;
    public static final int MSG_DISABLE_SCENE = 6666;
    /**
     * This can be set before init without any check; init keeps it only if a scene with this name
     * exists, and otherwise falls back to the first scene's name.
     */
    public String currentSceneName;

    /**
     * Keyed by each scene's getName(), so a second scene with the same name replaces the first.
     */
    public ArrayMap<String,Scene> scenes = new ArrayMap<>();
    public volatile boolean running = true;

    public Timer timer = new Timer();
    public boolean initialized = false;
    public Viewport viewport;
    public float screenWidth=0, screenHeight=0;
    public boolean stereo;
    // parallax shifts
    public int shiftX;
    public int shiftY;
    public int shiftZ;
    public int lastX = 0;
    public int lastY = 0;
    // view state flags
    public SceneMode2 displayMode = SceneMode2.DOME1;
    /**
     * Picks which formula branch the scale and offset getters use.
     */
    public FisheyeRenderer.CameraType projectionType = FisheyeRenderer.CameraType.TYPE_AUTO;

    public static SceneController create() {
        return new SceneController();
    }

    public void enableScene(String name)
    {
        enableSceneDelayed(0, name);
    }

    public void disableScene(String name)
    {
        disableSceneDelayed(0, name);
    }

    public Scene getCurrentScene() {
        return getScene(currentSceneName);
    }

    /**
     * Before init, any name is accepted and checked later by init. After init, unknown names are
     * ignored. Three known names also set the display mode; any other registered name, such as
     * DomeSceneHorizontal1, leaves the previous mode in place.
     */
    public void selectScene(String name)
    {
        if(!initialized)
        {
            currentSceneName = name;
            return;
        }
        if (scenes.containsKey(name)) {
            currentSceneName = name;
            if(currentSceneName.equals("SCENE1")) setDisplayMode(SceneMode2.DOME1);
            else if(currentSceneName.equals("SCENE2")) setDisplayMode(SceneMode2.DOME2);
            else if(currentSceneName.equals("DomeSceneHorizontal2")) setDisplayMode(SceneMode2.DOME_HOR_NORMAL);
        }

    }

    /**
     * Uses r = viewport.height / screenHeight, which is 1 right after setViewport. For example,
     * with r = 1, TYPE_100W gives 1 * (0.3 + 0.3) = 0.6, and every other type gives 3.6.
     */
    public float getScaleFactor() {
        float factor;
        if(projectionType == FisheyeRenderer.CameraType.TYPE_100W) {
            factor = (viewport.height / (screenHeight * 1.0f)) * ((viewport.height / (screenHeight * 1.0f)) * 0.3f + 0.3f);
        }else{
            factor = 3.6f * (viewport.height / (screenHeight * 1.0f));
        }
        return factor;
    }

    /**
     * The first branch is taken when neither side exceeds the other by more than 1.2x. A 1920x1080
     * screen (ratio 1.78) takes the second branch. With viewport equal to screen, TYPE_100W gives
     * -3.57 (near-square) or -2.0, and other types give -3.3 or -2.2.
     */
    public float getOffsetX(){
        float offsetX;
        if(projectionType == FisheyeRenderer.CameraType.TYPE_100W){
            if(screenWidth / (screenHeight * 1.0f) <= 1.2 && screenHeight / (screenWidth * 1.0f) <= 1.2) {
                offsetX = (viewport.width / (screenWidth * 1.0f)) * (-3.4199998f - (viewport.height / (screenHeight * 1.0f)) * 0.15f);
            }else{
                offsetX = (viewport.width / (screenWidth * 1.0f)) * (-1.8f - (viewport.height / (screenHeight * 1.0f)) * 0.2f);
            }
        }else{
            if(screenWidth / (screenHeight * 1.0f) <= 1.2 && screenHeight / (screenWidth * 1.0f) <= 1.2) {
                offsetX = -3.3f * (viewport.width / (screenWidth * 1.0f));
            }else{
                offsetX = -2.2f * (viewport.width / (screenWidth * 1.0f));
            }
        }
        return offsetX;
    }

    /**
     * Same near-square test as getOffsetX. With viewport width equal to screen width, TYPE_100W
     * gives 3.57 (near-square) or 1.95, and other types give 3.3 or 2.2.
     */
    public float getScaleX(){
        float scaleX;
        if(projectionType == FisheyeRenderer.CameraType.TYPE_100W){
            if(screenWidth / (screenHeight * 1.0f) <= 1.2 && screenHeight / (screenWidth * 1.0f) <= 1.2) {
                scaleX = (viewport.width / (screenWidth * 1.0f)) * ((viewport.width / (screenWidth * 1.0f)) * 0.15f + 3.4199998f);
            }else{
                scaleX = (viewport.width / (screenWidth * 1.0f)) * ((viewport.width / (screenWidth * 1.0f)) * 0.15f + 1.8f);
            }
        }else{
            if(screenWidth / (screenHeight * 1.0f) <= 1.2 && screenHeight / (screenWidth * 1.0f) <= 1.2) {
                scaleX = (viewport.width / (screenWidth * 1.0f)) * 3.3f;
            }else{
                scaleX = (viewport.width / screenWidth) * 2.2f;
            }
        }
        return scaleX;
    }

    /**
     * Mirror of getScaleFactor with the sign flipped. At ratio 1, TYPE_100W gives -0.6 and other
     * types give -3.6.
     */
    public float getScaleY() {
        float scale;
        if(projectionType == FisheyeRenderer.CameraType.TYPE_100W) {
            scale = (viewport.height / (screenHeight * 1.0f)) * (-0.3f - 0.3f * (viewport.height / (screenHeight * 1.0f)));
        }else{
            scale = -3.6f * (viewport.height / (screenHeight * 1.0f));
        }

        return scale;
    }

    /**
     * Returns the current scene's rotateY, or 0 when no scene is current, for example before init
     * or after release.
     */
    public float getCurrentHeight()
    {
        Scene scene = getCurrentScene();
        return scene!=null?scene.getRotation().rotateY:0;
    }

    public SceneMode2 getDisplayMode()
    {
        return displayMode;
    }

    public FisheyeRenderer.CameraType getProjectionType(){
        return projectionType;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public Viewport getViewport()
    {
        return viewport;
    }

    /**
     * Requires a current scene; getCurrentScene returns null before init and after release.
     */
    public boolean isCurrentVisible()
    {
        return getCurrentScene().isRunning();
    }

    public boolean isStereo() {
        return stereo;
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public void onResume() {
        if (viewport != null) {
            viewport.apply();
        }
    }

    public void onPause() {
        // Only resets once init has run, so a viewport made by a bare setViewport call is left as
        // it is.
        if (viewport != null && initialized)
            viewport.reset();
    }

    public void stop() {
        running = false;
    }

    /**
     * Returns null unless both SCENE1 and SCENE2 are registered. The caller must start the
     * returned animator itself.
     */
    public ValueAnimator createSceneAnimator() {
        final Scene scene1 = getScene("SCENE1");
        final Scene scene2 = getScene("SCENE2");
        if(scene1 == null || scene2 == null)
            return null;

        // The clones fix the start and end values of the blend, while the live SCENE1 is
        // overwritten on every frame.
        final Scene from = getScene("SCENE1").clone();
        final Scene to = getScene("SCENE2").clone();
        // Gives the target the current rotateY, so the blend does not carry SCENE2's own rotateY
        // value.
        to.getRotation().rotateY = from.getRotation().rotateY;
        if (from != null && to != null) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float blend = (Float) animation.getAnimatedValue();
                    Scene current = getScene("SCENE1");
                    if (current != null) {
                        // blend runs from 0 to 1 over 1000 ms. The live SCENE1 object receives the
                        // interpolated rotation, look-at and projection.
                        blendScene(current, from, to, blend);
                        scenes.put(from.getName(), current);
                    }
                }
            });
            animator.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // This switches the current scene to SCENE2, which also sets display mode
                    // DOME2.
                    selectScene("SCENE2");
                    Scene scene2 = getScene("SCENE2");
                    Scene scene1 = getScene("SCENE1");
                    if(scene2 != null && scene1 != null) {
                        float saveHeight = scene1.getRotation().rotateY;
                        // Returns SCENE1 to the state saved in init, then puts back its current
                        // rotateY and copies that value to SCENE2, so both stay aligned.
                        scene1.restoreState();
                        scene1.getRotation().rotateY = saveHeight;
                        scene2.getRotation().rotateY = saveHeight;
                        // With zero delay this still goes through the handler queue, and it
                        // cancels any pending disable message.
                        enableScene("SCENE2");
                    }
                }
            });
            return animator;
        }
        return null;
    }

    /**
     * Works like createSceneAnimator for the two horizontal dome scenes, and also resizes the
     * viewport between the two scenes' scales as the blend runs.
     */
    public ValueAnimator createHorizontalAnimator() {
        final Scene scene1 = getScene("DomeSceneHorizontal1");
        final Scene scene2 = getScene("DomeSceneHorizontal2");
        if(scene1 == null || scene2 == null)
            return null;

        final Scene from = getScene("DomeSceneHorizontal1").clone();
        final Scene to = getScene("DomeSceneHorizontal2").clone();
        to.getRotation().rotateY = from.getRotation().rotateY;
        if (from != null && to != null) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float blend = (Float) animation.getAnimatedValue();
                    Scene current = getScene("DomeSceneHorizontal1");
                    if (current != null) {
                        blendScene(current, from, to, blend);
                        // This moves viewport.width and height away from the screen size, which
                        // changes the ratios used by the scale and offset getters.
                        updateViewport(from.getScale(), to.getScale(), blend);
                        scenes.put(from.getName(), current);
                    }
                }
            });
            animator.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    selectScene("DomeSceneHorizontal2");
                    Scene scene2 = getScene("DomeSceneHorizontal2");
                    Scene scene1 = getScene("DomeSceneHorizontal1");
                    if(scene2 != null && scene1 != null) {
                        float saveHeight = scene1.getRotation().rotateY;
                        scene1.restoreState();
                        scene1.getRotation().rotateY = saveHeight;
                        scene2.getRotation().rotateY = saveHeight;
                        enableScene("DomeSceneHorizontal2");
                    }
                }
            });
            return animator;
        }
        return null;
    }

    /**
     * Generic blend between any two registered scenes, with viewport scaling. It has no end
     * listener, so selecting and enabling the target is left to the caller.
     */
    public ValueAnimator createBlendAnimator(final String fromName, String toName) {
        final Scene scene1 = getScene(fromName);
        final Scene scene2 = getScene(toName);
        if(scene1 == null || scene2 == null)
            return null;

        final Scene from = getScene(fromName).clone();
        final Scene to = getScene(toName).clone();
        to.getRotation().rotateY = from.getRotation().rotateY;
        if (from != null && to != null) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float blend = (Float) animation.getAnimatedValue();
                    Scene current = getScene(fromName);
                    if (current != null) {
                        blendScene(current, from, to, blend);
                        updateViewport(from.getScale(), to.getScale(), blend);
                        // The live source scene is stored back under fromName, even though only
                        // the clones carry the endpoint values.
                        scenes.put(fromName, current);
                    }
                }
            });
            return animator;
        }
        return null;
    }

    /**
     * Blends SCENE2 back toward SCENE1 over 800 ms with an accelerating curve. No clones are
     * taken, so both scenes are used live.
     */
    public ValueAnimator createFadeAnimator() {
        final Scene scene2 = getScene("SCENE2");
        final Scene scene1 = getScene("SCENE1");
        if(scene2 == null || scene1 == null)
            return null;
        // Mutates the live SCENE1 so that it already matches SCENE2's rotateY before the fade
        // begins.
        scene1.getRotation().rotateY = scene2.getRotation().rotateY;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800).setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float blend = (Float) animation.getAnimatedValue();
                // Here the start, current and result are all the live SCENE2, so each frame
                // interpolates from the values the previous frame left behind, not from a fixed
                // start.
                Scene next = blendScene(scene2, scene2, scene1, blend);
                scenes.put(scene2.getName(), next);
            }
        });
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                float saveHeight = scene2.getRotation().rotateY;
                selectScene("SCENE1");
                scene2.restoreState();
                scene2.getRotation().rotateY = saveHeight;
                scene1.getRotation().rotateY = saveHeight;
                // SCENE1 becomes active only after RESET_DELAY_MS (6000 ms), and only if it is
                // still the current scene at that point.
                enableSceneDelayed(RESET_DELAY_MS, "SCENE1");
            }
        });
        return animator;
    }

    private Scene blendScene(Scene current, Scene from, Scene to, float blend) {
        current.setRotation(blendRotation(from.getRotation(), to.getRotation(), blend));
        current.setLookAt(blendLookAt(from.getLookAt(), to.getLookAt(), blend));
        current.setProjection(blendProjection(from.getProjection(), to.getProjection(), blend));
        return current;
    }

    private ProjectionTransform blendProjection(ProjectionTransform current, ProjectionTransform target, float blend) {
        return ProjectionTransform.interpolate(current, target, blend);
    }

    private CameraTransform blendLookAt(CameraTransform current, CameraTransform target, float blend) {
        return CameraTransform.interpolate(current, target, blend);
    }

    private MatrixTransform blendRotation(MatrixTransform current, MatrixTransform target, float blend) {
        return MatrixTransform.interpolate(current, target, blend);
    }

    // Toggles the active flag of the current scene when a delayed message names it
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_ENABLE_SCENE)
            {
                if(msg.obj != null) {
                    if (msg.obj instanceof String) {
                        String name = (String) msg.obj;
                        if (getCurrentScene() != null)
                            if (getCurrentScene().getName().equals(name))
                                getCurrentScene().setActive(true);
                    }
                }
            }else if(msg.what == MSG_DISABLE_SCENE)
            {
                if(msg.obj != null) {
                    if (msg.obj instanceof String) {
                        String name = (String) msg.obj;
                        if (getCurrentScene() != null)
                            if (getCurrentScene().getName().equals(name))
                                getCurrentScene().setActive(false);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    public void enableSceneDelayed(long delay, String name)
    {
        // Only pending disable messages are removed, so a later enable overrides an earlier queued
        // disable. Earlier queued enable messages are kept.
        messageHandler.removeMessages(MSG_DISABLE_SCENE);
        Message msg = messageHandler.obtainMessage(MSG_ENABLE_SCENE, name);
        messageHandler.sendMessageDelayed(msg, delay);
    }

    public void disableSceneDelayed(long delay, String name)
    {
        // Cancels pending enable messages, so a RESET_DELAY_MS enable from the fade can be
        // overridden by a later disable.
        messageHandler.removeMessages(MSG_ENABLE_SCENE);
        Message msg = messageHandler.obtainMessage(MSG_DISABLE_SCENE, name);
        messageHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Returns null for any name that was never registered, including a null name.
     */
    public Scene getScene(String name) {
        if(scenes!=null)
            return scenes.get(name);
        return null;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setStereo(boolean stereo) {
        this.stereo = stereo;
    }

    public void setDisplayMode(SceneMode2 displayMode) {
        this.displayMode = displayMode;
    }

    public void setProjectionType(FisheyeRenderer.CameraType type){
        projectionType = type;
    }

    public void release() {
        if (timer != null)
            timer.cancel();

        clearScenes();
        if (viewport != null)
            viewport.reset();

        initialized = false;
        // Clearing the name makes the next init fall back to the first scene.
        currentSceneName = null;
    }

    public void setViewport(int x, int y, int width, int height) {
        this.viewport = new Viewport(x, y, width, height);
        // The viewport starts at the same size as the screen, so the getters' ratios are 1 until
        // updateViewport changes it.
        this.screenWidth=width;
        this.screenHeight=height;
    }

    public void init(Context context, int width, int height)
    {
        // Pauses and removes any scenes from an earlier init before rebuilding them.
        clearScenes();
        // setup viewport
        setViewport(0,0,width, height);

        Scene scene1 = Scene1.create(this, context, width, height);
        // Each scene's state is saved right after creation, so the animators' later restoreState
        // calls return to this starting state.
        scene1.saveState();
        scenes.put(scene1.getName(), scene1);

        Scene scene2;
        // shiftY and shiftZ are read here, so setShift must be called before init for them to take
        // effect at creation. The last two arguments are false in stereo mode and true otherwise.
        if(stereo)
            scene2 = Scene2.create(this, context, width, height, -132f, shiftY, shiftZ, false, false);
        else
            scene2 = Scene2.create(this, context, width, height, -132f, shiftY, shiftZ, true, true);
        scene2.saveState();
        scenes.put(scene2.getName(), scene2);

        Scene domeHorizontal1 = DomeHorizontal1.create(this, context, width, height);
        domeHorizontal1.saveState();
        scenes.put(domeHorizontal1.getName(), domeHorizontal1);

        Scene domeHorizontal2 = DomeHorizontal2.create(this, context, width, height);
        domeHorizontal2.saveState();
        scenes.put(domeHorizontal2.getName(), domeHorizontal2);

        if(TextUtils.isEmpty(currentSceneName) ||
                !scenes.containsKey(currentSceneName))
            currentSceneName = scene1.getName();

        initialized = true;

    }

    /**
     * Each scene's onPause runs, in map order, before the map is emptied.
     */
    public void clearScenes() {
        if (scenes != null) {
            for (int i= 0; i< scenes.size(); i++) {
                Scene scene = scenes.valueAt(i);
                scene.onPause();
            }
            scenes.clear();
        }
    }

    public void setShift(float shiftX, float shiftY, float shiftZ)
    {
        // The casts truncate toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
        this.shiftX = (int) shiftX;
        this.shiftY = (int) shiftY;
        this.shiftZ = (int) shiftZ;
        if(scenes!=null) {
            Scene scene = getScene("SCENE2");
            if (scene != null) {
                // This uses the float parameter, not the truncated field: setShift(0, 12.7f, 0)
                // stores shiftY = 12 but sets SCENE2's rotateY to 12.7.
                scene.getRotation().rotateY = shiftY;
            }
        }
    }

    /**
     * Grows the viewport around the screen's centre. For example, a 1000x800 screen with sFrom 1,
     * sTo 2 and blend 0.5 gives scale 1.5, a 1500x1200 viewport and x, y = -250, -200.
     */
    public void updateViewport(float sFrom, float sTo, float blend) {
        float screenWidth = this.screenWidth;
        float screenHeight = this.screenHeight;

        float scale = sFrom + blend*(sTo-sFrom);
        int scaledWidth = (int)(screenWidth * scale);
        int scaledHeight = (int)(scale * screenHeight);

        float offsetX = (scaledWidth - screenWidth)/2f;
        float offsetY = (scaledHeight - screenHeight)/2f;

        viewport.x = (int)(-1 * offsetX);
        viewport.y = (int)(-1 * offsetY);
        viewport.width = scaledWidth;
        viewport.height = scaledHeight;
    }

}
