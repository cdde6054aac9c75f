/*
 * Describes a projection volume by its six clip planes and turns it into a perspective or an
 * orthographic matrix, as chosen by projectionType. save and restore keep a stack of clones. reset
 * goes back to the values held in the public initial fields. interpolate builds a new volume by
 * blending each plane of two others and stores the blend as the new volume's own initial state.
 */
package app.gl.matrix;

import android.opengl.Matrix;

import app.gl.exception.MatrixStackException;
import app.gl.math.MathUtils;

import java.util.Stack;

@SuppressWarnings("unused")
public class ProjectionTransform implements Transform {

    /**
     * These two constants select the branch in getMatrix. Any other projectionType value leaves
     * the identity matrix.
     */
    public static final int FRUSTUM = 0;
    public static final int ORTHO = 1;
    public int projectionType = FRUSTUM;

    public Stack<ProjectionTransform> stack;

    public float left;
    public float right;
    public float bottom;
    public float top;
    public float near;
    public float far;

    /**
     * Unlike the camera's, these are not final. The no-argument constructor leaves them at 0, and
     * interpolate assigns them afterwards.
     */
    public float initialLeft;
    public float initialRight;
    public float initialBottom;
    public float initialTop;
    public float initialNear;
    public float initialFar;

    public ProjectionTransform() {}

    public ProjectionTransform(float left, float right, float bottom, float top, float near, float far) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
        this.near = near;
        this.far = far;

        this.initialLeft = left;
        this.initialRight = right;
        this.initialBottom = bottom;
        this.initialTop = top;
        this.initialNear = near;
        this.initialFar = far;
    }

    /**
     * Copies only the six plane values. projectionType and the initial values are left alone, so a
     * restore does not bring back a projection type that was changed after the save.
     */
    private void copyFrom(ProjectionTransform t){
        this.left = t.left;
        this.right = t.right;
        this.bottom = t.bottom;
        this.top = t.top;
        this.near = t.near;
        this.far = t.far;
    }

    @Override
    public ProjectionTransform clone() {
        ProjectionTransform t = new ProjectionTransform(
                this.left, this.right, this.bottom,
                this.top, this.near, this.far);
        // Set separately because the constructor always starts at FRUSTUM.
        t.projectionType = this.projectionType;
        return t;
    }

    @Override
    public void save() {
        if(stack == null){
            stack = new Stack<>();
        }
        stack.push(this.clone());
    }

    @Override
    public void restore() {
        if(stack == null || stack.empty()){
            throw new MatrixStackException(ProjectionTransform.class.getName() + " : restore must match a save");
        }
        copyFrom(stack.pop());
    }

    @Override
    public float[] getMatrix() {
        // A new identity array. It is returned as it is when projectionType matches neither
        // constant.
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        if(projectionType == FRUSTUM){
            // Android's frustumM throws IllegalArgumentException when near or far is not positive
            // or when a pair of opposite planes are equal.
            Matrix.frustumM(matrix, 0, this.left, this.right, this.bottom, this.top, this.near, this.far);
        } else if(projectionType == ORTHO) {
            Matrix.orthoM(matrix, 0, this.left, this.right, this.bottom, this.top, this.near, this.far);
        }
        return matrix;
    }

    @Override
    public void reset(){
        left = initialLeft;
        right = initialRight;
        bottom = initialBottom;
        top = initialTop;
        near = initialNear;
        far = initialFar;
    }

    /**
     * 插值之间的两个转换
     * @param start 开始的转换
     * @param end 结束的转换
     * @param gradient 插值梯度，取值 0 到 1
     * @return 一个新的插值转换
     */
    public static ProjectionTransform interpolate(ProjectionTransform start, ProjectionTransform end, float gradient){
        // The result keeps the default FRUSTUM type; the projectionType of start and end is not
        // carried over.
        ProjectionTransform result = new ProjectionTransform();
        result.left = MathUtils.lerp(start.left, end.left, gradient);
        result.right = MathUtils.lerp(start.right, end.right, gradient);
        result.top = MathUtils.lerp(start.top, end.top, gradient);
        result.bottom = MathUtils.lerp(start.bottom, end.bottom, gradient);
        result.near = MathUtils.lerp(start.near, end.near, gradient);
        result.far = MathUtils.lerp(start.far, end.far, gradient);

        // The initial fields take the blended values, so reset on the result returns to this blend
        // and not to zeros.
        result.initialLeft = result.left;
        result.initialRight = result.right;
        result.initialBottom = result.bottom;
        result.initialTop = result.top;
        result.initialNear = result.near;
        result.initialFar = result.far;

        return result;
    }
}
