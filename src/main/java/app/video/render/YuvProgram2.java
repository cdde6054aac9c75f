package app.video.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a planar YUV 4:2:0 frame as a textured quad: three luminance textures converted to RGB in
 * the fragment shader. All calls must run on the GL thread.
 */
public class YuvProgram2 {

    /** Full-view quad as a triangle strip: bottom-left, bottom-right, top-left, top-right. */
    public static final float[] DEFAULT_VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private static final float[] TEXTURE_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private static final String VERTEX_SHADER =
            "attribute vec4 vPosition;\n"
            + "attribute vec2 a_texCoord;\n"
            + "uniform mat4 uMatrix;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  gl_Position = uMatrix * vPosition;\n"
            + "  tc = a_texCoord;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D tex_y;\n"
            + "uniform sampler2D tex_u;\n"
            + "uniform sampler2D tex_v;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  float y = texture2D(tex_y, tc).r;\n"
            + "  float u = texture2D(tex_u, tc).r - 0.5;\n"
            + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
            + "}\n";

    /** Index of this program's first texture unit; each program uses three units from here. */
    public final int unitBase;

    private int program = 0;
    private int positionHandle;
    private int coordHandle;
    private int matrixHandle;
    private int yHandle;
    private int uHandle;
    private int vHandle;
    private int[] textures;
    private int textureWidth = -1;
    private int textureHeight = -1;
    private boolean hasFrame;

    private float[] vertices = DEFAULT_VERTICES;
    private FloatBuffer vertexBuffer = toBuffer(DEFAULT_VERTICES);
    private final FloatBuffer coordBuffer = toBuffer(TEXTURE_COORDS);
    private final float[] matrix = new float[16];
    private float rotation = 0f;
    private int viewWidth;
    private int viewHeight;

    public YuvProgram2(int position) {
        this.unitBase = position * 3;
        Matrix.setIdentityM(matrix, 0);
    }

    public boolean isProgramBuilt() {
        return program > 0;
    }

    public void buildProgram() {
        program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        if (program <= 0) {
            return;
        }
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        coordHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
        matrixHandle = GLES20.glGetUniformLocation(program, "uMatrix");
        yHandle = GLES20.glGetUniformLocation(program, "tex_y");
        uHandle = GLES20.glGetUniformLocation(program, "tex_u");
        vHandle = GLES20.glGetUniformLocation(program, "tex_v");
        textures = null;
        textureWidth = -1;
        textureHeight = -1;
    }

    /**
     * Uploads the three planes; U and V are a quarter of width times height each.
     */
    public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        boolean sizeChanged = width != textureWidth || height != textureHeight;
        if (textures == null) {
            textures = new int[3];
            GLES20.glGenTextures(3, textures, 0);
            sizeChanged = true;
        }
        if (sizeChanged) {
            textureWidth = width;
            textureHeight = height;
        }
        upload(textures[0], y, width, height, sizeChanged);
        upload(textures[1], u, width / 2, height / 2, sizeChanged);
        upload(textures[2], v, width / 2, height / 2, sizeChanged);
        hasFrame = true;
    }

    private void upload(int texture, ByteBuffer data, int width, int height, boolean allocate) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        if (allocate) {
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        } else {
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        }
    }

    public void drawFrame() {
        if (!isProgramBuilt() || !hasFrame) {
            return;
        }
        GLES20.glUseProgram(program);
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        coordBuffer.position(0);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 8, coordBuffer);
        GLES20.glEnableVertexAttribArray(coordHandle);
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0);

        bindUnit(0, textures[0], yHandle);
        bindUnit(1, textures[1], uHandle);
        bindUnit(2, textures[2], vHandle);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glFinish();
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordHandle);
    }

    private void bindUnit(int offset, int texture, int handle) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unitBase + offset);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(handle, unitBase + offset);
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Turns the picture by the given angle in degrees about the view's centre.
     */
    public void setRotation(float degrees) {
        this.rotation = degrees;
        Matrix.setIdentityM(matrix, 0);
        Matrix.rotateM(matrix, 0, rotation, 0f, 0f, 1f);
    }

    /**
     * Quad corners as x,y pairs in triangle-strip order, in normalized device coordinates.
     */
    public void setVertices(float[] vertices) {
        if (vertices == null || vertices.length != 8) {
            return;
        }
        this.vertices = vertices;
        this.vertexBuffer = toBuffer(vertices);
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            return 0;
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
