/*
 * Holds a look-at camera as an eye position, a target point and an up vector, and getMatrix turns
 * these into a 4x4 view matrix with Android's Matrix.setLookAtM. save pushes a separate clone of
 * the nine current values onto a stack that is created on first use, and restore pops the latest
 * clone back into this object. reset returns to the values captured at construction. interpolate
 * builds a new camera by blending each of the nine components of two others.
 */
package app.gl.matrix;

import android.opengl.Matrix;

import app.gl.exception.MatrixStackException;
import app.gl.math.MathUtils;

import java.util.Stack;

/**
 * PMV矩阵中的视图矩阵。
 */
@SuppressWarnings("unused")
public class CameraTransform implements Transform {

    /**
     * Stack of saved snapshots. It stays null until the first save, so a restore before any save
     * throws.
     */
    public Stack<CameraTransform> stack;

    public float eyeX;
    public float eyeY;
    public float eyeZ;
    public float centerX;
    public float centerY;
    public float centerZ;
    public float upX;
    public float upY;
    public float upZ;

    /**
     * Values captured at construction that reset copies back. They are final, so later edits to
     * the current fields never change them.
     */
    public final float initialEyeX;
    public final float initialEyeY;
    public final float initialEyeZ;
    public final float initialCenterX;
    public final float initialCenterY;
    public final float initialCenterZ;
    public final float initialUpX;
    public final float initialUpY;
    public final float initialUpZ;

    public CameraTransform() {
        // Nothing has been assigned yet at this point, so every initial value is captured as 0 and
        // reset on a camera built this way zeroes all nine components.
        this.initialEyeX = this.eyeX;
        this.initialEyeY = this.eyeY;
        this.initialEyeZ = this.eyeZ;
        this.initialCenterX = this.centerX;
        this.initialCenterY = this.centerY;
        this.initialCenterZ = this.centerZ;
        this.initialUpX = this.upX;
        this.initialUpY = this.upY;
        this.initialUpZ = this.upZ;
    }

    public CameraTransform(float eyeX, float eyeY, float eyeZ,
                              float centerX, float centerY, float centerZ,
                              float upX, float upY, float upZ) {
        this.eyeX = eyeX;
        this.eyeY = eyeY;
        this.eyeZ = eyeZ;
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;
        this.upX = upX;
        this.upY = upY;
        this.upZ = upZ;

        this.initialEyeX = eyeX;
        this.initialEyeY = eyeY;
        this.initialEyeZ = eyeZ;
        this.initialCenterX = centerX;
        this.initialCenterY = centerY;
        this.initialCenterZ = centerZ;
        this.initialUpX = upX;
        this.initialUpY = upY;
        this.initialUpZ = upZ;
    }

    @Override
    public void save() {
        if(stack == null){
            stack = new Stack<>();
        }
        // Pushes a copy rather than this object, so changes made after save leave the snapshot as
        // it was.
        stack.push(this.clone());
    }

    @Override
    public void restore() {
        // Every restore needs an earlier save that has not yet been matched; an empty or
        // never-created stack raises MatrixStackException.
        if(stack == null || stack.empty()){
            throw new MatrixStackException(CameraTransform.class.getName() + " : restore must match a save");
        }
        // Copies the popped snapshot's fields into this object rather than replacing it, so any
        // reference already held to this camera sees the restored values.
        copyFrom(stack.pop());
    }

    @Override
    public float[] getMatrix() {
        // A new 16-float array is built on each call, in the column-major layout
        // android.opengl.Matrix uses, so a caller may keep it and it will not change when the
        // camera does.
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        Matrix.setLookAtM(matrix, 0,
                this.eyeX, this.eyeY, this.eyeZ,
                this.centerX, this.centerY, this.centerZ,
                this.upX, this.upY, this.upZ);
        return matrix;
    }

    @Override
    public void reset(){
        this.eyeX = initialEyeX;
        this.eyeY = initialEyeY;
        this.eyeZ = initialEyeZ;

        this.centerX = initialCenterX;
        this.centerY = initialCenterY;
        this.centerZ = initialCenterZ;

        this.upX = initialUpX;
        this.upY = initialUpY;
        this.upZ = initialUpZ;
    }

    @Override
    public CameraTransform clone() {
        return new CameraTransform(eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }

    /**
     * Copies only the nine current values; this object's initial values and stack are left as they
     * are.
     */
    private void copyFrom(CameraTransform t){
        this.eyeX = t.eyeX;
        this.eyeY = t.eyeY;
        this.eyeZ = t.eyeZ;
        this.centerX = t.centerX;
        this.centerY = t.centerY;
        this.centerZ = t.centerZ;
        this.upX = t.upX;
        this.upY = t.upY;
        this.upZ = t.upZ;
    }

    public static CameraTransform interpolate(CameraTransform start, CameraTransform end, float gradient){
        // The result comes from the no-argument constructor, so its initial values are all 0 and
        // reset on it does not return to the blended values.
        CameraTransform result = new CameraTransform();
        result.eyeX = MathUtils.lerp(start.eyeX, end.eyeX, gradient);
        result.eyeY = MathUtils.lerp(start.eyeY, end.eyeY, gradient);
        result.eyeZ = MathUtils.lerp(start.eyeZ, end.eyeZ, gradient);
        result.centerX = MathUtils.lerp(start.centerX, end.centerX, gradient);
        result.centerY = MathUtils.lerp(start.centerY, end.centerY, gradient);
        result.centerZ = MathUtils.lerp(start.centerZ, end.centerZ, gradient);
        result.upX = MathUtils.lerp(start.upX, end.upX, gradient);
        result.upY = MathUtils.lerp(start.upY, end.upY, gradient);
        result.upZ = MathUtils.lerp(start.upZ, end.upZ, gradient);
        return result;
    }
}
