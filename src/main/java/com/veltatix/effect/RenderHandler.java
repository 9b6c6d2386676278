/*
 * Runs a dedicated render thread that draws a GL texture onto a window surface, using an EGL
 * context shared with the caller. Callers and the thread coordinate through one lock. create
 * blocks until the thread starts, and prepare hands over the surface and waits until the EGL
 * objects exist. queueFrame records the texture, matrices and timestamp and raises a pending-draw
 * count, and quit waits until resources are released. The thread draws outside the lock from a
 * snapshot, so a later queueFrame can overwrite the parameters of a frame that has not yet been
 * drawn.
 */
package com.veltatix.effect;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * 使用共享上下文将纹理渲染到指定的Surface
 */
public final class RenderHandler implements Runnable {
	private final Object lock = new Object();

	private EGLContext eglContext;
	private int textureId = -1;
	private boolean recordable;
	private Object surface;
	/**
	 * The first 16 floats are the MVP matrix and the last 16 are the texture matrix.
	 */
	private float[] matrix =  new float[32];
	private boolean hasPendingSurface, quit;
	/**
	 * Count of draws still owed; each draw uses whatever parameters are current when the thread
	 * takes it.
	 */
	private int pendingDraws;
	private EGLBase eglBase;
	private EGLBase.EglSurface eglSurface;
	private GLDrawer2D drawer;
	private long timestamp;

	public static final RenderHandler create(String name) {
		final RenderHandler handler = new RenderHandler();
		synchronized (handler.lock) {
			new Thread(handler, !TextUtils.isEmpty(name) ? name : "RenderHandler").start();
			try {
				// Waits for the notify that run() sends once its state is reset.
				handler.lock.wait();
			} catch (final InterruptedException e) {

			}
		}
		return handler;
	}

	public final void prepare(final EGLContext eglContext, final int textureId, final Object surface, final boolean isRecordable) {
		// Only these three window types are accepted; anything else throws.
		if ((surface instanceof Surface) || (surface instanceof SurfaceTexture) || (surface instanceof SurfaceHolder)) {
			synchronized (lock) {
				if (quit) {
					return;
				}
				this.eglContext = eglContext;
				this.textureId = textureId;
				this.surface = surface;
				this.recordable = isRecordable;
				hasPendingSurface = true;
				Matrix.setIdentityM(matrix, 0);
				Matrix.setIdentityM(matrix, 16);
				lock.notifyAll();
				try {
					// Blocks until the thread has built the EGL surface and notifies, or until the
					// thread exits.
					lock.wait();
				} catch (InterruptedException ignore) {
				}
			}
		} else {
			throw new RuntimeException("unsupported window type:" + surface);
		}
	}

	public final void queueFrame(final int textureId, final long timestamp) {
		// Reuses the stored matrix as MVP; the null texture matrix resets the second half to
		// identity.
		queueFrame(textureId, matrix, null, timestamp);
	}

	/**
	 * 描画フレームをキューイングする
	 */
	public final void queueFrame(final int textureId, final float[] texMatrix, final long timestampNs) {
		queueFrame(textureId, texMatrix, null, timestampNs);
	}

	/**
	 * 描画フレームをキューイングする
	 */
	public final void queueFrame(final int textureId,
								 final float[] mvpMatrix, final float[] texMatrix, final long timestampNs) {

		synchronized (lock) {
			if (quit) return;
			this.textureId = textureId;
			this.timestamp = timestampNs;
			// A null matrix or one shorter than 16 floats falls back to identity.
			if ((mvpMatrix != null) && (mvpMatrix.length >= 16)) {
				System.arraycopy(mvpMatrix, 0, matrix, 0, 16);
			} else {
				Matrix.setIdentityM(matrix, 0);
			}
			if ((texMatrix != null) && (texMatrix.length >= 16)) {
				System.arraycopy(texMatrix, 0, matrix, 16, 16);
			} else {
				Matrix.setIdentityM(matrix, 16);
			}
			pendingDraws++;
			lock.notifyAll();
		}
	}

	public final void queueFrame(final long timestampNs) {
		queueFrame(textureId, matrix, null, timestampNs);
	}

	/**
	 * 描画フレームをキューイングする
	 */
	public final void queueFrame(final float[] mvpMatrix, final long timestampNs) {
		queueFrame(textureId, mvpMatrix, null, timestampNs);
	}

	/**
	 * 描画フレームをキューイングする
	 */
	public final void queueFrame(final float[] mvpMatrix, final float[] texMatrix, final long timestampNs) {
		queueFrame(textureId, mvpMatrix, texMatrix, timestampNs);
	}

	public final boolean isSurfaceValid() {
		synchronized (lock) {
			// Non-Surface types always count as valid, and because the thread nulls the surface
			// after use, this returns true once prepare has completed.
			return !(surface instanceof Surface) || ((Surface)surface).isValid();
		}
	}

	/**
	 * 終了要求
	 */
	public final void quit() {
		synchronized (lock) {
			if (quit) {
				return;
			}
			quit = true;
			lock.notifyAll();
			try {
				// Waits for the final notify that run() sends after releasing resources.
				lock.wait();
			} catch (InterruptedException e) { }
		}
	}

	@Override
	public final void run() {
		synchronized (lock) {
			quit = false;
			hasPendingSurface = false;
			pendingDraws = 0;
			lock.notifyAll();
		}
		final float[] drawMatrix = new float[32];
		for (boolean local_quit = false;!local_quit;) {
			boolean shouldDraw;
			int drawTexId = -1;
			long drawTimestamp = 0;
			synchronized (lock) {
				if (quit) break;
				if (hasPendingSurface) {
					hasPendingSurface = false;
					// Old EGL objects are released before new ones are built, so calling prepare
					// again switches the target surface.
					releaseResources();
					eglBase = new EGLBase(eglContext, false, recordable);
					eglSurface = eglBase.createFromSurface(surface);
					eglSurface.makeCurrent();
					drawer = new GLDrawer2D();
					surface = null;
					lock.notifyAll();
				}
				shouldDraw = (pendingDraws > 0);
				if (shouldDraw) {
					pendingDraws--;
					drawTexId = textureId;
					drawTimestamp = timestamp;
					// The snapshot is taken under the lock, so GL drawing below does not block
					// callers of queueFrame.
					System.arraycopy(matrix, 0, drawMatrix, 0, 32);
				}
			}
			if (shouldDraw) {
				// Frames queued before any surface exists, or with a negative texture id, are
				// counted down but not drawn.
				if ((eglBase != null) && (drawTexId >= 0)) {
					// テクスチャを描画してSurfaceへ転送
					eglSurface.makeCurrent();
					GLES20.glClearColor(1.0f, 1.0f, 0.0f, 1.0f);
					GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
					// The texture matrix at offset 16 goes to setMatrix, while draw receives the
					// array whose first 16 floats are the MVP.
					drawer.setMatrix(drawMatrix, 16);
					drawer.draw(drawTexId, drawMatrix);
					eglSurface.setPresentationTime(drawTimestamp);
					eglSurface.swap();
				}
			} else {
				synchronized (lock) {
					try {
						// Rechecks the conditions under the lock so that a notify arriving between
						// the two synchronized blocks is not slept through.
						if (!quit && !hasPendingSurface && (pendingDraws == 0)) {
							lock.wait();
						}
					} catch (final InterruptedException e) {
						// An interrupt ends the loop, which then releases resources as on quit.
						local_quit = true;
					}
				}
			}
		}

		synchronized (lock) {
			quit = true;
			// Resources are released under the lock before quit() is woken.
			releaseResources();
			lock.notifyAll();
		}
	}

	private final void releaseResources() {
		if (eglSurface != null) {
			eglSurface.release();
			eglSurface = null;
		}
		if (drawer != null) {
			drawer.release();
			drawer = null;
		}
		if (eglBase != null) {
			eglBase.release();
			eglBase = null;
		}
	}
}
