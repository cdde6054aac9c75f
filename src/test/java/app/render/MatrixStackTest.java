package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.opengl.Matrix;

import com.veldavio.microshare.AppTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.gl.exception.MatrixStackException;
import app.gl.matrix.CameraTransform;
import app.gl.matrix.MatrixTransform;
import app.gl.matrix.ProjectionTransform;
import app.scene.Scene;
import scene.controller.SceneController;

/** The GL transforms of the scenes: a stack of saved states, interpolation, and the MVP a scene hands over. */
@RunWith(RobolectricTestRunner.class)
public class MatrixStackTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        AppTestSupport.startCloud();
    }

    @After
    public void tearDown() {
        AppTestSupport.uninstallSdk();
    }

    @Test
    public void restoreBringsBackTheSavedMatricesLastSavedFirst() {
        MatrixTransform model = new MatrixTransform(2, 2, 2, 0, 0, 0, 30, 0, 0);
        float[] first = model.getMatrix();
        model.save();
        model.rotateY = 90;
        model.translateX = 1;
        float[] second = model.getMatrix();
        assertFalse(Arrays.equals(first, second));
        model.save();
        model.scaleX = 5;
        model.restore();
        assertArrayEquals(second, model.getMatrix(), 0f);
        model.restore();
        assertArrayEquals(first, model.getMatrix(), 0f);
        try {
            model.restore();
            fail("restore without a save");
        } catch (MatrixStackException expected) {
        }

        CameraTransform view = new CameraTransform(0, 1, 0, 0, 0, 0, 0, 0, -1);
        float[] look = view.getMatrix();
        view.save();
        view.eyeY = 4;
        view.restore();
        assertArrayEquals(look, view.getMatrix(), 0f);
        ProjectionTransform projection = new ProjectionTransform(-2, 2, -1, 1, 1, 1000);
        float[] frustum = projection.getMatrix();
        projection.save();
        projection.right = 3;
        projection.restore();
        assertArrayEquals(frustum, projection.getMatrix(), 0f);
    }

    @Test
    public void interpolationHalfwayGivesTheMidpoint() {
        MatrixTransform mid = MatrixTransform.interpolate(new MatrixTransform(1, 1, 1, 0, 0, 0, 0, 0, 170),
                new MatrixTransform(3, 3, 3, 2, 0, 0, -132, 90, 250), 0.5f);
        assertEquals(2f, mid.scaleX, 1e-6f);
        assertEquals(1f, mid.translateX, 1e-6f);
        assertEquals(-66f, mid.rotateX, 1e-4f);
        assertEquals(45f, mid.rotateY, 1e-4f);
        assertEquals(-150f, mid.rotateZ, 1e-4f); // 210 degrees, kept within (-180, 180]
        CameraTransform eye = CameraTransform.interpolate(new CameraTransform(0, 1, 0, 0, 0, 0, 0, 0, -1),
                new CameraTransform(0, 0, 0, 0, 0, 4.1f, 0, -1, 0), 0.5f);
        assertArrayEquals(new float[]{0, 0.5f, 0, 0, 0, 2.05f, 0, -0.5f, -0.5f},
                new float[]{eye.eyeX, eye.eyeY, eye.eyeZ, eye.centerX, eye.centerY, eye.centerZ, eye.upX, eye.upY, eye.upZ}, 1e-6f);
        ProjectionTransform p = ProjectionTransform.interpolate(new ProjectionTransform(-1, 1, -1, 1, 1, 1000),
                new ProjectionTransform(-3, 3, -2, 2, 2, 500), 0.5f);
        assertArrayEquals(new float[]{-2, 2, -1.5f, 1.5f, 1.5f, 750},
                new float[]{p.left, p.right, p.bottom, p.top, p.near, p.far}, 1e-4f);
    }

    @Test
    public void sceneRenderStateIsProjectionTimesViewTimesModel() {
        SceneController core = SceneController.create();
        core.init(RuntimeEnvironment.getApplication(), 400, 300);
        Scene dome = core.getScene("SCENE2");
        float[] viewModel = new float[16];
        float[] expected = new float[16];
        Matrix.multiplyMM(viewModel, 0, dome.getLookAt().getMatrix(), 0, dome.getRotation().getMatrix(), 0);
        Matrix.multiplyMM(expected, 0, dome.getProjection().getMatrix(), 0, viewModel, 0);
        assertArrayEquals(expected, dome.createRenderState().computeMvp(), 1e-5f);
        core.release();
    }
}
