/*
 * Stores a GL viewport rectangle in window pixels, with x and y as its lower-left corner. apply
 * hands it to GLES20.glViewport, which must run on a thread that has a current GL context. reset
 * returns to the rectangle given at construction. clone copies the current rectangle, and that
 * rectangle becomes the clone's own initial state.
 */
package app.gl.matrix;

import android.opengl.GLES20;

/**
 * 视窗类
 *
 */
@SuppressWarnings("unused")
public class Viewport {

    public int x;
    public int y;
    public int width;
    public int height;

    public final int initialX;
    public final int initialY;
    public final int initialWidth;
    public final int initialHeight;

    /**
     * @param x x的位置
     * @param y y位置
     * @param width 视图宽度
     * @param height 视图高度
     */
    public Viewport(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.initialX = x;
        this.initialY = y;
        this.initialWidth = width;
        this.initialHeight = height;
    }

    /**
     * 应用视窗
     */
    public void apply(){
        GLES20.glViewport(x, y, width, height);
    }

    /**
     * 将值恢复为其原始值
     */
    public void reset(){
        this.x = initialX;
        this.y = initialY;
        this.width = initialWidth;
        this.height = initialHeight;
    }

    /**
     * 返回此视窗的新实例
     * @return 视窗副本
     */
    @Override
    public Viewport clone(){
        return new Viewport(this.x, this.y, this.width, this.height);
    }
}
