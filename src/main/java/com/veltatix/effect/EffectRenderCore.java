/*
 * Runs an OpenGL texture through a chain of effect-SDK video effects and draws a texture to the
 * screen, with every GL call made on the thread that owns the context. renderEffects first draws
 * video input through a pre-process shader into an offscreen texture, then feeds that result to
 * each effect in turn, alternating between two output textures, and returns the last texture
 * written. addEffect and removeEffect change the effect list under effectLock; removed effects are
 * queued, and their SDK resources are freed at the start of the next render or in release. After
 * release the render core is null, so renderEffects returns its input unchanged.
 */
package com.veltatix.effect;

import android.opengl.GLES20;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsEffectRenderCore;
import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.effect.sdk.NvsVideoEffect;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsVideoResolution;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public class EffectRenderCore {
    /**
     * Created from the SDK context in the constructor and set to null by release.
     */
    private NvsEffectRenderCore renderCore;
    /**
     * Reused for every renderEffect call: square pixels are set once in the constructor, and width
     * and height are set per call.
     */
    private NvsVideoResolution videoResolution;

    /**
     * Stays false while renderCore.initialize() fails, so initialization is tried again on the
     * next frame.
     */
    private boolean initialized = false;
    /**
     * outputTexture and secondaryTexture are the two targets the effect chain alternates between;
     * a value of 0 or less means not yet allocated.
     */
    private int outputTexture = 0;
    private int secondaryTexture = 0;
    /**
     * One framebuffer shared by every offscreen texture, created by the first createTexture call.
     */
    private int[] framebuffers = null;
    private int shaderProgram = -1;
    private int preProcessTexture = -1;
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureCoordBuffer;
    /**
     * Guards effects and removedEffects, which addEffect and removeEffect change while
     * renderEffects and release read them.
     */
    private Object effectLock = new Object();
    private Object frameLock = new Object();
    /**
     * Sized at width*height*3/2 bytes, so 1280x720 gives 1,382,400.
     */
    private byte[] frameData;
    private int quadProgram = -1;
    private FloatBuffer quadVertexBuffer;
    private FloatBuffer quadTexCoordBuffer;
    /**
     * Effects in the order they are applied; the last one added runs last.
     */
    private ArrayList effects;
    /**
     * Effects taken out by removeEffect whose SDK resources have not been cleared yet.
     */
    private ArrayList removedEffects;

    /**
     * Timestamp of the first frame rendered with a Storyboard effect since the last reset; -1
     * means unset.
     */
    private long storyboardStartTime = -1;
    private long currentTime = 0;

    /**
     * Package-private; the render core comes from the given SDK context.
     */
    EffectRenderCore(NvsEffectSdkContext context) {
        renderCore = context.createEffectRenderCore();
        videoResolution = new NvsVideoResolution();
        videoResolution.imagePAR = new NvsRational(1, 1);
        effects = new ArrayList<>();
        removedEffects = new ArrayList();
    }

    /**
     * Allocates an empty texture of the given size and attaches it to the shared framebuffer,
     * which is created on the first call, then returns the texture name. The texture is left bound
     * on unit 0.
     */
    private int createTexture(int width, int height) {
        GLES20.glActiveTexture(33984);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        EGLHelper.checkGlError("Texture generate");
        GLES20.glBindTexture(3553, textures[0]);
        if( framebuffers == null ){
            framebuffers = new int[1];
            GLES20.glGenFramebuffers(1, framebuffers, 0);
        }
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
        EGLHelper.attachTextureToFramebuffer(textures[0], framebuffers[0], width, height);
        return textures[0];
    }

    /**
     * Both 0 and -1 are used as "none allocated", so any id of 0 or less is skipped.
     */
    private static void deleteTexture(int textureId) {
        if(textureId <= 0) {
            return;
        } else {
            int[] textures = new int[]{textureId};
            GLES20.glDeleteTextures(1, textures, 0);
        }
    }

    /**
     * Returns sourceTexture unchanged when the core has been released or no effects are present;
     * otherwise it returns the texture written by the effect chain. The caller's framebuffer
     * binding is saved first and restored at the end.
     */
    public int  renderEffects(int sourceTexture, boolean isVideo, int frameWidth, int frameHeight, long frameTimestamp, int rotate, boolean vertMirror, long offset) {
        //start to clear the dirty effects
        synchronized (effectLock) {
            if(renderCore != null && removedEffects != null) {
                Iterator removedIterator = removedEffects.iterator();

                while(removedIterator.hasNext()) {
                    NvsEffect effect = (NvsEffect)removedIterator.next();
                    renderCore.clearEffectResources(effect);
                }
                removedEffects.clear();
            }
        }

        if (renderCore == null) {
            return sourceTexture;
        }

        //check if there is any effect
        ArrayList list = new ArrayList();
        synchronized(effectLock) {
            if( effects.size() <= 0){
                return sourceTexture;
            }
            list.addAll(effects);//temporary list
        }

        int outTexture = 0;
        int[] defaultFrameBufferId = new int[1];
        // Saved so it can be bound again after the effects have drawn into offscreen textures.
        GLES20.glGetIntegerv(36006, defaultFrameBufferId, 0);
        EGLHelper.checkGlError("glGetIntegerv");

        // The result is stored, but rendering goes on this frame even when initialize returns
        // false.
        if (initialized == false) {
            initialized = renderCore.initialize();//initialize
        }

        // Video input is drawn through the pre-process shader into preProcessTexture, using the
        // rotate and vertMirror transform from EGLHelper, and the effects then read that texture.
        if(isVideo) {
            /**
             * ************ Add a shader processor to the input texture *************
             */
            if (shaderProgram <= 0) {
                shaderProgram = EGLHelper.createPreProcessProgram();

                vertexBuffer = ByteBuffer.allocateDirect(EGLHelper.VERTEX_COORDINATES.length * 4)
                                         .order(ByteOrder.nativeOrder())
                                         .asFloatBuffer();
                vertexBuffer.put(EGLHelper.VERTEX_COORDINATES).position(0);

                textureCoordBuffer = ByteBuffer.allocateDirect(EGLHelper.TEXTURE_COORDINATES.length * 4)
                                               .order(ByteOrder.nativeOrder())
                                               .asFloatBuffer();
                textureCoordBuffer.clear();
                textureCoordBuffer.put(EGLHelper.TEXTURE_COORDINATES).position(0);
            }

            if (shaderProgram < 0) {
                // no pre-process program, so the effects get no valid input texture
                sourceTexture = -1;
            } else {
                float[] stMatrix = EGLHelper.getTextureCoordinates(rotate, true, vertMirror);
                textureCoordBuffer.clear();
                textureCoordBuffer.put(stMatrix).position(0);

                EGLHelper.checkGlError("preProcess");

                GLES20.glUseProgram(shaderProgram);
                EGLHelper.checkGlError("glUseProgram");

                // Sized from the first video frame that reaches here; later frames reuse it at
                // that size.
                if (preProcessTexture <= 0) {
                    preProcessTexture = createTexture(frameWidth, frameHeight);
                    EGLHelper.attachTextureToFramebuffer(preProcessTexture, framebuffers[0], frameWidth, frameHeight);
                }
                GLES20.glBindTexture(3553, preProcessTexture);
                GLES20.glTexParameterf(3553, 10240, 9729.0F);
                GLES20.glTexParameterf(3553, 10241, 9729.0F);
                GLES20.glTexParameterf(3553, 10242, 33071.0F);
                GLES20.glTexParameterf(3553, 10243, 33071.0F);

                // Binding the shared framebuffer with preProcessTexture attached makes the quad
                // draw into that texture.
                GLES20.glBindFramebuffer(36160, framebuffers[0]);
                GLES20.glFramebufferTexture2D(36160, 36064, 3553, preProcessTexture, 0);

                vertexBuffer.position(0);
                int aPositionHandle = GLES20.glGetAttribLocation(shaderProgram, "position");
                GLES20.glVertexAttribPointer(aPositionHandle, 2, 5126, false, 0, vertexBuffer);
                GLES20.glEnableVertexAttribArray(aPositionHandle);
                EGLHelper.checkGlError("glEnableVertexAttribArray");

                // clear() only resets the position to 0, so the coordinates written above are kept
                // and GL reads from their start.
                textureCoordBuffer.clear();
                int aTextureCoordHandle = GLES20.glGetAttribLocation(shaderProgram, "inputTextureCoordinate");
                GLES20.glVertexAttribPointer(aTextureCoordHandle, 2, 5126, false, 0, textureCoordBuffer);
                GLES20.glEnableVertexAttribArray(aTextureCoordHandle);
                EGLHelper.checkGlError("glEnableVertexAttribArray");

                if (sourceTexture != -1) {
                    GLES20.glBindTexture(36197, sourceTexture);
                    int textureLoc = GLES20.glGetUniformLocation(shaderProgram, "inputImageTexture");
                    GLES20.glActiveTexture(33984);
                    GLES20.glUniform1i(textureLoc, 0);
                    EGLHelper.checkGlError("glBindTexture");
                }

                GLES20.glActiveTexture(33984);
                GLES20.glViewport(0, 0, frameWidth, frameHeight);
                GLES20.glDrawArrays(5, 0, 4);
                GLES20.glDisableVertexAttribArray(aPositionHandle);
                GLES20.glDisableVertexAttribArray(aTextureCoordHandle);
                GLES20.glBindTexture(36197, 0);
                EGLHelper.checkGlError("glBindTexture");
                GLES20.glBindFramebuffer(36160, 0);

                GLES20.glUseProgram(0);

                // From here on the effects read the pre-processed frame.
                sourceTexture = preProcessTexture;
            }
        }

        /**
         * ################## SDK Processing ##################
         */
        EGLHelper.checkGlError("preProcess");

        // Allocated at the size of the first frame that reaches this point, then reused.
        if (this.outputTexture <= 0) {
            this.outputTexture = this.createTexture(frameWidth, frameHeight);
        }
        EGLHelper.checkGlError("createGLTexture");

        int outputTex = this.outputTexture;
        // A second target is needed only when one effect must read what the previous effect wrote.
        if( list.size() > 1 ){
            if( secondaryTexture <= 0){
                secondaryTexture = this.createTexture(frameWidth, frameHeight);
            }
        }

        // Chains the effects. With A, B and C all succeeding: A reads the source and writes
        // outputTexture, B reads outputTexture and writes secondaryTexture, and C reads
        // secondaryTexture and writes outputTexture, which is returned. A failed effect causes no
        // swap, so the next effect reads the same input and writes the same target. If the last
        // effect fails, its input is returned instead.
        int i = 0;
        Iterator effectIterator = list.iterator();
        while (true) {
            while(effectIterator.hasNext()) {
                NvsEffect iter = (NvsEffect)effectIterator.next();
                // The first frame rendered with a Storyboard since the last reset becomes time
                // zero. With no Storyboard seen, storyboardStartTime stays -1, so a frameTimestamp
                // of 5000 gives a currentTime of 5001.
                if(((NvsVideoEffect)iter).getBuiltinVideoFxName().equals("Storyboard")) {
                    if( storyboardStartTime < 0 ){
                        storyboardStartTime = frameTimestamp;
                    }
                }
                currentTime = frameTimestamp - storyboardStartTime;

                // For example, a currentTime of 40 with an offset of 0 passes 40000 to the SDK.
                long renderTimestamp = (currentTime + offset) * 1000L;
                boolean result = false;
                if (renderCore != null) {
                    videoResolution.imageWidth = frameWidth;
                    videoResolution.imageHeight = frameHeight;
                    int ret = renderCore.renderEffect(iter, sourceTexture, videoResolution, outputTex, renderTimestamp, 0);
                    // Only a return of 0 counts as success.
                    if( ret == 0){
                        result = true;
                    }
                }

                ++i;
                if (result){
                    // After the last effect the target is kept as the result and no swap is done.
                    if( i == list.size() ){
                        break;
                    }
                    // The texture just written becomes the next input, and the other target
                    // becomes the next output.
                    int tmp = outputTex == outputTexture ? secondaryTexture : outputTexture;
                    sourceTexture = outputTex;
                    outputTex = tmp;
                } else if (i == list.size()) {
                    outputTex = sourceTexture;
                }
            }

            EGLHelper.checkGlError("ProcessSingleFilter");

            // Restores the framebuffer that was bound when this method was entered.
            GLES20.glBindFramebuffer(36160, defaultFrameBufferId[0]);
            if (list.size() == 0) {
                outTexture = sourceTexture;
            } else {
                outTexture = outputTex;
            }
            break;
        }
        return outTexture;
    }

    /**
     * The next frame rendered with a Storyboard effect becomes the new time zero.
     */
    public void resetStartTime(){
        storyboardStartTime = -1;
    }

    /**
     * Draws the texture into the currently bound framebuffer and viewport, scaling the quad so the
     * frame fills the view. For a 1280x720 frame (ratio 1.78) in a 1080x1920 view (0.5625), scaleX
     * is 3.16 and scaleY is 1, so the sides of the frame fall outside the view.
     */
    public void drawTexture(int textureId, int frameWidth, int frameHeight, int viewWidth, int viewHeight) {
        // The program and the buffers are built on first use, and again after release resets
        // quadProgram to -1.
        if( quadProgram < 0 ) {
            quadProgram = EGLHelper.createDisplayProgram();
            //create and initialize a buffer for vertex coordinates
            quadVertexBuffer = ByteBuffer.allocateDirect(EGLHelper.VERTEX_COORDINATES.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            quadVertexBuffer.put(EGLHelper.VERTEX_COORDINATES).position(0);

            //create and initialize a buffer for texture coordinates
            quadTexCoordBuffer = ByteBuffer.allocateDirect(EGLHelper.TEXTURE_COORDINATES.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            quadTexCoordBuffer.clear();
            quadTexCoordBuffer.put(EGLHelper.TEXTURE_COORDINATES).position(0);
        }

        float scaleX = 1.0f;
        float scaleY = 1.0f;
        float viewRatio = (float) viewWidth / (float) viewHeight;
        float coordinateRatio = (float) frameWidth / (float) frameHeight;
        if(coordinateRatio > viewRatio) {
            scaleX = coordinateRatio / viewRatio;
        } else {
            scaleY = viewRatio / coordinateRatio;
        }

        // Writes the four x,y corners in strip order: top-left, top-right, bottom-left,
        // bottom-right.
        quadVertexBuffer.put(0, -scaleX);
        quadVertexBuffer.put(1, scaleY);
        quadVertexBuffer.put(2, scaleX);
        quadVertexBuffer.put(3, scaleY);
        quadVertexBuffer.put(4, -scaleX);
        quadVertexBuffer.put(5, -scaleY);
        quadVertexBuffer.put(6, scaleX);
        quadVertexBuffer.put(7, -scaleY);
        quadVertexBuffer.position(0);

        GLES20.glUseProgram(quadProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        quadVertexBuffer.position(0);
        int positionHandle = GLES20.glGetAttribLocation(quadProgram, "position");
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, quadVertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);

        quadTexCoordBuffer.position(0);
        int texCoordHandle = GLES20.glGetAttribLocation(quadProgram, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, quadTexCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        int texturel = GLES20.glGetUniformLocation(quadProgram, "inputImageTexture");
        GLES20.glUniform1i(texturel, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Null is ignored. Resetting storyboardStartTime restarts effect timing from the next rendered
     * frame.
     */
    public void addEffect(NvsEffect effect) {
        if (effect == null){
            return;
        }
        synchronized(effectLock) {
            storyboardStartTime = -1;//to compute the currentTime
            this.effects.add(effect);
        }
    }

    /**
     * Matches the package id or the builtin name without regard to case and removes only the first
     * match. Breaking straight after effects.remove keeps the iterator from being advanced over
     * the changed list. The match is queued so that the render thread frees its SDK resources.
     */
    public void removeEffect(String packageId) {
        synchronized(effectLock) {
            Iterator iter = effects.iterator();
            while(iter.hasNext()) {
                NvsVideoEffect item = (NvsVideoEffect)iter.next();
                String id = item.getVideoFxPackageId();
                String name = item.getBuiltinVideoFxName();
                if (id.equalsIgnoreCase(packageId) || name.equalsIgnoreCase(packageId)) {
                    removedEffects.add(item);
                    effects.remove(item);
                    break;
                }
            }
        }
    }

    /**
     * The buffer is reallocated only when the size changes. The copy uses data.length, so data
     * must be no longer than width*height*3/2 bytes.
     */
    public void copyFrameData(byte[] data, int width, int height) {
        if( frameData == null || frameData.length != width * height * 3 /2 ){
            frameData = new byte[width * height * 3 /2];
        }
        synchronized(frameLock) {
            System.arraycopy(data, 0, frameData, 0, data.length);
        }
    }

    /**
     * Holds the value from the last effect rendered, in the same units as frameTimestamp.
     */
    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * Deletes GL objects, so it must run with the context current. Active effects have their SDK
     * resources cleared but stay in the list.
     */
    public void release() {
        deleteTexture(outputTexture);
        outputTexture = 0;

        deleteTexture(secondaryTexture);
        secondaryTexture = 0;

        deleteTexture(preProcessTexture);
        preProcessTexture = 0;

        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(1, framebuffers, 0);
            framebuffers = null;
        }

        Iterator iter;
        Iterator removedIterator;
        synchronized(effectLock) {
            if (renderCore != null) {
                if (removedEffects != null) {
                    removedIterator = removedEffects.iterator();

                    while(removedIterator.hasNext()) {
                        NvsEffect removedEffect = (NvsEffect)removedIterator.next();
                        this.renderCore.clearEffectResources(removedEffect);
                    }

                    removedEffects.clear();
                }

                if (effects != null) {
                    iter = effects.iterator();
                    while(iter.hasNext()) {
                        NvsEffect effect = (NvsEffect)iter.next();
                        this.renderCore.clearEffectResources(effect);
                    }
                }
            }
        }

        // Runs after every effect's resources have been cleared above; renderCore is then null, so
        // later renders pass frames through unchanged.
        renderCore.clearCacheResources();
        renderCore.cleanUp();
        renderCore = null;

        if (quadProgram > 0) {
            GLES20.glDeleteProgram(quadProgram);
        }
        quadProgram = -1;

        // Set back to -1 whether or not a program was deleted.
        if (shaderProgram > 0) {
            GLES20.glDeleteProgram(shaderProgram);
        }
        shaderProgram = -1;
    }
}
