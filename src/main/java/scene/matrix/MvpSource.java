/*
 * Contract for objects that take projection, view and model transforms and return their combined
 * MVP matrix.
 */
package scene.matrix;

import app.gl.matrix.Transform;

public interface MvpSource {
    float[] computeMvp();
    void setMatrices(Transform projection, Transform view, Transform model);
}
