package com.veltatix.effect;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a 2D texture over the whole current surface with an MVP matrix and a texture matrix.
 */
public class GLDrawer2D {
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * position;\n" +
            "    textureCoordinate = (uTexMatrix * inputTextureCoordinate).xy;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    private final FloatBuffer vertexBuffer;
    private final FloatBuffer texCoordBuffer;
    private final float[] texMatrix = new float[16];
    private int program;
    private final int positionLoc;
    private final int texCoordLoc;
    private final int mvpMatrixLoc;
    private final int texMatrixLoc;
    private final int textureLoc;

    /**
     * Needs a current GL context.
     */
    public GLDrawer2D() {
        vertexBuffer = ByteBuffer.allocateDirect(EGLHelper.VERTEX_COORDINATES.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(EGLHelper.VERTEX_COORDINATES).position(0);
        texCoordBuffer = ByteBuffer.allocateDirect(EGLHelper.TEXTURE_COORDINATES.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.put(EGLHelper.TEXTURE_COORDINATES).position(0);
        Matrix.setIdentityM(texMatrix, 0);

        program = EGLHelper.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        texCoordLoc = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        mvpMatrixLoc = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        texMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");
        textureLoc = GLES20.glGetUniformLocation(program, "inputImageTexture");
    }

    /**
     * Takes the 16 values from offset as the texture matrix.
     */
    public void setMatrix(float[] matrix, int offset) {
        if (matrix != null && matrix.length >= offset + 16) {
            System.arraycopy(matrix, offset, texMatrix, 0, 16);
        } else {
            Matrix.setIdentityM(texMatrix, 0);
        }
    }

    /**
     * Draws the texture with the MVP matrix in the first 16 values of mvpMatrix.
     */
    public void draw(int textureId, float[] mvpMatrix) {
        if (program <= 0) {
            return;
        }
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);

        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLoc);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLoc);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLoc, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        EGLHelper.checkGlError("GLDrawer2D.draw");
    }

    public void release() {
        if (program > 0) {
            GLES20.glDeleteProgram(program);
        }
        program = -1;
    }
}
