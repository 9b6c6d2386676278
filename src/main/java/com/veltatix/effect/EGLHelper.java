package com.veltatix.effect;

import android.opengl.GLES20;
import android.util.Log;

/**
 * GL helpers of the effect renderer: the full-screen quad, the two shader programs (camera/OES
 * input to a texture, and a 2D texture to the screen), framebuffer attachment and the texture
 * coordinates for a rotated or mirrored input frame.
 */
public final class EGLHelper {
    private static final String TAG = "EGLHelper";

    /**
     * Quad corners in triangle-strip order: top-left, top-right, bottom-left, bottom-right.
     */
    public static final float[] VERTEX_COORDINATES = {
            -1.0f, 1.0f,
            1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, -1.0f};

    /**
     * Texture coordinates of the same corners, upright.
     */
    public static final float[] TEXTURE_COORDINATES = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f};

    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}\n";

    private static final String OES_FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    private static final String DISPLAY_FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    private EGLHelper() {
    }

    /**
     * Logs any pending GL error with the operation that preceded it.
     */
    public static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Makes the texture (width x height, RGBA) the colour attachment of the framebuffer; the
     * default framebuffer is bound again afterwards.
     */
    public static void attachTextureToFramebuffer(int texture, int framebuffer, int width, int height) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Log.e(TAG, "framebuffer incomplete 0x" + Integer.toHexString(status) + " for " + width + "x" + height);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        checkGlError("attachTextureToFramebuffer");
    }

    /**
     * Program that copies an external (camera) texture; -1 when it cannot be built.
     */
    public static int createPreProcessProgram() {
        return createProgram(VERTEX_SHADER, OES_FRAGMENT_SHADER);
    }

    /**
     * Program that draws a 2D texture; -1 when it cannot be built.
     */
    public static int createDisplayProgram() {
        return createProgram(VERTEX_SHADER, DISPLAY_FRAGMENT_SHADER);
    }

    /**
     * Texture coordinates for the quad when the input frame is turned by rotation degrees (0, 90,
     * 180 or 270, clockwise) and mirrored horizontally and/or vertically.
     */
    public static float[] getTextureCoordinates(int rotation, boolean flipHorizontal, boolean flipVertical) {
        int steps = ((rotation % 360) + 360) % 360 / 90;
        float[] coords = new float[TEXTURE_COORDINATES.length];
        for (int i = 0; i < TEXTURE_COORDINATES.length; i += 2) {
            float u = TEXTURE_COORDINATES[i];
            float v = TEXTURE_COORDINATES[i + 1];
            // Each quarter turn maps (u, v) to (v, 1 - u) around the texture centre.
            for (int s = 0; s < steps; s++) {
                float t = u;
                u = v;
                v = 1.0f - t;
            }
            if (flipHorizontal) {
                u = 1.0f - u;
            }
            if (flipVertical) {
                v = 1.0f - v;
            }
            coords[i] = u;
            coords[i + 1] = v;
        }
        return coords;
    }

    static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return -1;
        }
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return -1;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            return -1;
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // The shaders stay alive with the program and are freed with it.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (linked[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return -1;
        }
        return program;
    }

    static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
