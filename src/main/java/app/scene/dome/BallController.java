package app.scene.dome;

import android.content.Context;
import android.view.MotionEvent;

import app.scene.BallScene;
import app.scene.Scene;
import common.ui.input.touch.TouchUtils;
import scene.controller.SceneController;

/**
 * Turns the ball scene with the finger: a drag across the full width turns it by 180 degrees
 * about y, a drag over the full height by 90 degrees about z.
 */
public class BallController extends BaseScene {

    public BallController(SceneController controller, Context context, int width, int height) {
        super(controller, context, width, height);
    }

    @Override
    public void onDrag(MotionEvent event) {
        final float x = TouchUtils.getX(event, pointerId);
        final float y = TouchUtils.getY(event, pointerId);
        Scene scene = getScene();
        if (scene != null && screenSize.x > 0 && screenSize.y > 0) {
            scene.getRotation().rotateY += (x - dragX) / screenSize.x * 180.0f;
            scene.getRotation().rotateZ += (y - dragY) / screenSize.y * 90.0f;
        }
        dragX = x;
        dragY = y;
    }

    @Override
    public Scene getScene() {
        return sceneController.getScene(BallScene.NAME);
    }
}
