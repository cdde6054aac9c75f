/*
 * Holds per-axis scale, translation and rotation angles for a model transform and rebuilds the 4x4
 * matrix from them on each getMatrix call. The fields are volatile, so a write on one thread is
 * visible to a reader on another, but the nine values are read one at a time, not as a group. save
 * pushes a clone onto a stack that is created on first use, and restore pops it back into this
 * object. reset always returns to unit scale with zero translation and rotation, whatever the
 * constructor was given. interpolate blends two transforms component by component and wraps the
 * blended angles with MathUtils.wrapAngle.
 */
package app.gl.matrix;

import android.opengl.Matrix;

import app.gl.exception.MatrixStackException;
import app.gl.math.MathUtils;

import java.util.Stack;

@SuppressWarnings("unused")
public class MatrixTransform implements Transform {

    /**
     * Snapshot stack. It is created on the first save and is null until then.
     */
    public Stack<MatrixTransform> stack;

    /**
     * A scale of 1 leaves an axis unchanged. Rotations are angles in degrees, the unit
     * Matrix.rotateM takes.
     */
    public volatile float scaleX;
    public volatile float scaleY;
    public volatile float scaleZ;
    public volatile float translateX;
    public volatile float translateY;
    public volatile float translateZ;
    public volatile float rotateX;
    public volatile float rotateY;
    public volatile float rotateZ;

    /**
     * 构造一个新的转换矩阵
     */
    public MatrixTransform() {
        // Starts as the identity transform: unit scale, no offset and no rotation.
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.scaleZ = 1.0f;
        this.translateX = 0.0f;
        this.translateY = 0.0f;
        this.translateZ = 0.0f;
        this.rotateX = 0.0f;
        this.rotateY = 0.0f;
        this.rotateZ = 0.0f;
    }

    @Override
    public void save() {
        if(stack == null || stack == null){
            stack = new Stack<>();
        }
        // Pushes an independent copy, so later changes to this object leave the saved snapshot
        // intact.
        stack.push(this.clone());
    }

    @Override
    public void restore() {
        // A restore without a matching save throws MatrixStackException.
        if(stack == null || stack.empty()){
            throw new MatrixStackException(MatrixTransform.class.getName() + " : restore must match a save ");
        }
        this.copyFrom(stack.pop());
    }

    @Override
    public float[] getMatrix() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        // rotateM, scaleM and translateM each multiply on the right, so the result is
        // Rx·Ry·Rz·S·T. A vertex is translated first, then scaled, then rotated. For example,
        // translateX 1 with scaleX 2 and no rotation moves the origin to x = 2, because the offset
        // is scaled too.
        Matrix.rotateM(matrix, 0, rotateX, 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(matrix, 0, rotateY, 0.0f, 1.0f, 0.0f);
        Matrix.rotateM(matrix, 0, rotateZ, 0.0f, 0.0f, 1.0f);
        Matrix.scaleM(matrix, 0, scaleX, scaleY, scaleZ);
        Matrix.translateM(matrix, 0, translateX, translateY, translateZ);
        return matrix;
    }

    @Override
    public void reset() {
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.scaleZ = 1.0f;
        this.translateX = 0.0f;
        this.translateY = 0.0f;
        this.translateZ = 0.0f;
        this.rotateX = 0.0f;
        this.rotateY = 0.0f;
        this.rotateZ = 0.0f;
    }

    @Override
    public MatrixTransform clone() {
        // The clone gets only the nine values; its stack starts out null.
        return new MatrixTransform(
                this.scaleX, this.scaleY, this.scaleZ,
                this.translateX, this.translateY, this.translateZ,
                this.rotateX, this.rotateY, this.rotateZ);
    }

    /**
     * Copies the nine values only; this object's stack is left in place.
     */
    private void copyFrom(MatrixTransform t){
        this.scaleX = t.scaleX;
        this.scaleY = t.scaleY;
        this.scaleZ = t.scaleZ;
        this.translateX = t.translateX;
        this.translateY = t.translateY;
        this.translateZ = t.translateZ;
        this.rotateX = t.rotateX;
        this.rotateY = t.rotateY;
        this.rotateZ = t.rotateZ;
    }

    /**
     * 构造一个矩阵变换
     * @param scaleX 缩放x的值
     * @param scaleY 缩放y的值
     * @param scaleZ 缩放z的值
     * @param translateX 平移x的值
     * @param translateY 平移y的值
     * @param translateZ 平移z的值
     * @param rotateX 旋转x的值
     * @param rotateY 旋转y的值
     * @param rotateZ 旋转z的值
     */
    public MatrixTransform(float scaleX, float scaleY, float scaleZ,
                              float translateX, float translateY, float translateZ,
                              float rotateX, float rotateY, float rotateZ) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.scaleZ = scaleZ;
        this.translateX = translateX;
        this.translateY = translateY;
        this.translateZ = translateZ;
        this.rotateX = rotateX;
        this.rotateY = rotateY;
        this.rotateZ = rotateZ;
    }

    /**
     * 插值之间的两个转换
     * @param start 开始的转换
     * @param end 结束的转换
     * @param gradient 插值梯度，取值 0 到 1
     * @return 插值变换
     */
    public static MatrixTransform interpolate(MatrixTransform start, MatrixTransform end, float gradient){
        // Starts from the identity state, then every one of the nine fields is overwritten below.
        MatrixTransform result = new MatrixTransform();
        result.scaleX = MathUtils.lerp(start.scaleX, end.scaleX, gradient);
        result.scaleY = MathUtils.lerp(start.scaleY, end.scaleY, gradient);
        result.scaleZ = MathUtils.lerp(start.scaleZ, end.scaleZ, gradient);
        result.translateX = MathUtils.lerp(start.translateX, end.translateX, gradient);
        result.translateY = MathUtils.lerp(start.translateY, end.translateY, gradient);
        result.translateZ = MathUtils.lerp(start.translateZ, end.translateZ, gradient);
        result.rotateX = MathUtils.lerp(start.rotateX, end.rotateX, gradient);
        // Each angle is blended from the unwrapped start and end values, and only the result is
        // passed to wrapAngle. X and Z are wrapped in a second statement and Y in one expression,
        // which gives the same result.
        result.rotateX = MathUtils.wrapAngle(result.rotateX);
        result.rotateY = MathUtils.wrapAngle(MathUtils.lerp(start.rotateY, end.rotateY, gradient));
        result.rotateZ = MathUtils.lerp(start.rotateZ, end.rotateZ, gradient);
        result.rotateZ = MathUtils.wrapAngle(result.rotateZ);
        return result;
    }
}
