package app.scene.dome;

import android.content.Context;

import app.scene.Scene;
import app.scene.Scene1;
import scene.controller.SceneController;

/**
 * Touch controller of the overview scene SCENE1: when a gesture ends the scene is enabled, and
 * its tick then runs the controller's animator over to SCENE2.
 */
public class Scene1Controller extends BaseScene {

    public Scene1Controller(SceneController controller, Context context, int width, int height) {
        super(controller, context, width, height);
    }

    @Override
    public void advanceScene() {
        if (!transitioning) {
            sceneController.enableScene(Scene1.NAME);
        }
    }

    @Override
    public Scene getScene() {
        return sceneController.getScene(Scene1.NAME);
    }
}
