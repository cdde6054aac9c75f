/*
 * Stores clones of the three transforms given to setMatrices, and builds a new 16-float MVP array
 * from them on each computeMvp call.
 */
package scene.matrix;

import android.opengl.Matrix;
import app.gl.matrix.Transform;

public class ModelViewProjection implements MvpSource {
    public Transform model;
    public Transform view;
    public Transform projection;

    @Override
    public float[] computeMvp() {
        float[] mvp = new float[16];
        // mvp = view * (model * projection)
        Matrix.setIdentityM(mvp, 0);
        Matrix.multiplyMM(mvp, 0, model.getMatrix(), 0, projection.getMatrix(), 0);
        // multiplyMM must not write into an array it reads from, so the partial product is passed
        // in as a copy. setMatrices must run first.
        Matrix.multiplyMM(mvp, 0, view.getMatrix(), 0, mvp.clone(), 0);
        return mvp;
    }

    @Override
    public void setMatrices( Transform projection, Transform view, Transform model) {
        this.projection = projection.clone();
        this.view = view.clone();
        this.model = model.clone();
    }

}
