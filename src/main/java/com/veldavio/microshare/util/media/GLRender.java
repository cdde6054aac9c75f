package com.veldavio.microshare.util.media;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera's I420 pictures into a GLSurfaceView. The device SDK hands each decoded picture
 * to writeSample; the renderer keeps the latest one (getFrame/getFrameWidth/getFrameHeight), tells
 * the listener the picture size (initComplete) on the first picture after setListener and on every
 * size change, and asks the view to draw it. The picture is stretched over the whole view.
 */
public class GLRender implements GLSurfaceView.Renderer {

    public interface RenderListener {
        void initComplete(int res, int width, int height);
    }

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTexCoord = aTexCoord;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D yTex;\n" +
            "uniform sampler2D uTex;\n" +
            "uniform sampler2D vTex;\n" +
            "void main() {\n" +
            "  float y = texture2D(yTex, vTexCoord).r;\n" +
            "  float u = texture2D(uTex, vTexCoord).r - 0.5;\n" +
            "  float v = texture2D(vTex, vTexCoord).r - 0.5;\n" +
            "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n" +
            "}\n";

    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    public GLSurfaceView view;
    public RenderListener listener;

    private final Object frameLock = new Object();
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;
    private boolean frameChanged;
    private volatile boolean sizeAnnounced;

    private int program;
    private final int[] textures = new int[3];
    private FloatBuffer vertexBuffer;
    private FloatBuffer texBuffer;
    private ByteBuffer yPlane, uPlane, vPlane;

    public GLRender(GLSurfaceView view) {
        this.view = view;
        // The YUV shader needs an OpenGL ES 2 context; this runs before the caller's setRenderer.
        if (view != null) {
            view.setEGLContextClientVersion(2);
        }
        vertexBuffer = floatBuffer(VERTICES);
        texBuffer = floatBuffer(TEX_COORDS);
    }

    /** The new listener is told the picture size with the next picture. */
    public void setListener(RenderListener listener) {
        this.listener = listener;
        this.sizeAnnounced = false;
    }

    /** Takes one I420 picture (Y plane, then U, then V) of width x height. */
    public void writeSample(byte[] yuv, int width, int height) {
        if (yuv == null || width <= 0 || height <= 0 || yuv.length < width * height * 3 / 2) {
            return;
        }
        boolean announce;
        synchronized (frameLock) {
            announce = !sizeAnnounced || width != frameWidth || height != frameHeight;
            sizeAnnounced = true;
            if (frame == null || frame.length != width * height * 3 / 2) {
                frame = new byte[width * height * 3 / 2];
            }
            System.arraycopy(yuv, 0, frame, 0, frame.length);
            frameWidth = width;
            frameHeight = height;
            frameChanged = true;
        }
        RenderListener currentListener = listener;
        if (announce && currentListener != null) {
            currentListener.initComplete(0, width, height);
        }
        if (view != null) {
            view.requestRender();
        }
    }

    /** A copy of the latest picture (I420), or null before the first one. */
    public byte[] getFrame() {
        synchronized (frameLock) {
            return frame == null ? null : frame.clone();
        }
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = buildProgram();
        GLES20.glGenTextures(3, textures, 0);
        for (int t : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        synchronized (frameLock) {
            frameChanged = frame != null;
        }
        if (view != null) {
            view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        int w, h;
        synchronized (frameLock) {
            if (frame == null) {
                return;
            }
            w = frameWidth;
            h = frameHeight;
            if (frameChanged) {
                int ySize = w * h;
                int cSize = ySize / 4;
                if (yPlane == null || yPlane.capacity() != ySize) {
                    yPlane = ByteBuffer.allocateDirect(ySize);
                    uPlane = ByteBuffer.allocateDirect(cSize);
                    vPlane = ByteBuffer.allocateDirect(cSize);
                }
                yPlane.clear();
                yPlane.put(frame, 0, ySize).position(0);
                uPlane.clear();
                uPlane.put(frame, ySize, cSize).position(0);
                vPlane.clear();
                vPlane.put(frame, ySize + cSize, cSize).position(0);
                frameChanged = false;
            }
        }
        if (program == 0 || yPlane == null) {
            return;
        }
        GLES20.glUseProgram(program);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        upload(0, textures[0], yPlane, w, h, "yTex");
        upload(1, textures[1], uPlane, w / 2, h / 2, "uTex");
        upload(2, textures[2], vPlane, w / 2, h / 2, "vTex");

        int pos = GLES20.glGetAttribLocation(program, "aPosition");
        int tex = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(tex);
    }

    private void upload(int unit, int texture, ByteBuffer plane, int w, int h, String name) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), unit);
    }

    private static int buildProgram() {
        int vs = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        if (vs == 0 || fs == 0) {
            return 0;
        }
        int p = GLES20.glCreateProgram();
        GLES20.glAttachShader(p, vs);
        GLES20.glAttachShader(p, fs);
        GLES20.glLinkProgram(p);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(p, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            GLES20.glDeleteProgram(p);
            return 0;
        }
        return p;
    }

    private static int compile(int type, String source) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, source);
        GLES20.glCompileShader(s);
        int[] ok = new int[1];
        GLES20.glGetShaderiv(s, GLES20.GL_COMPILE_STATUS, ok, 0);
        if (ok[0] == 0) {
            GLES20.glDeleteShader(s);
            return 0;
        }
        return s;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(values).position(0);
        return fb;
    }
}
