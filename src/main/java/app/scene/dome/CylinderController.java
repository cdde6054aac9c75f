package app.scene.dome;

import android.content.Context;
import android.view.MotionEvent;

import app.scene.CylinderScene;
import app.scene.Scene;
import common.ui.input.touch.TouchUtils;
import scene.controller.SceneController;

/**
 * Turns the cylinder scene about its axis: a drag across the full width is 180 degrees.
 */
public class CylinderController extends BaseScene {

    public CylinderController(SceneController controller, Context context, int width, int height) {
        super(controller, context, width, height);
    }

    @Override
    public void onDrag(MotionEvent event) {
        final float x = TouchUtils.getX(event, pointerId);
        final float y = TouchUtils.getY(event, pointerId);
        Scene scene = getScene();
        if (scene != null && screenSize.x > 0) {
            scene.getRotation().rotateY += (x - dragX) / screenSize.x * 180.0f;
        }
        dragX = x;
        dragY = y;
    }

    @Override
    public Scene getScene() {
        return sceneController.getScene(CylinderScene.NAME);
    }
}
