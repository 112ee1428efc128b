/*
 * Gives a context that keeps no native handle: the constructor ignores its argument and getGL
 * always returns null.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/** Test-side stand-in, ahead of android-all: EGL10's "no context" without Android's native GL binding. */
public class EGLContextImpl extends EGLContext {

    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
