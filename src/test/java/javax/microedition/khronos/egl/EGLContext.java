/*
 * Builds the EGL as a dynamic proxy over EGL10 whose handler answers each call by its return type,
 * with one special case for choosing a configuration.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Test-side stand-in, ahead of android-all on the class path: Robolectric loads this package
 * uninstrumented and Android's EGL binding is native. This EGL answers every call plainly and
 * offers one configuration, so the launcher's GL surface view can be made; nothing is drawn.
 */
public abstract class EGLContext {

    public static EGL getEGL() {
        return (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[]{EGL10.class},
                (proxy, method, args) -> {
                    // The fifth argument of eglChooseConfig is the count array, so writing 1 there
                    // reports one matching configuration.
                    if (method.getName().equals("eglChooseConfig")) {
                        ((int[]) args[4])[0] = 1;
                    }
                    // Boolean calls answer true, int calls 0, and every object-returning call
                    // null, so displays, surfaces and contexts all come back null.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE
                            : method.getReturnType() == int.class ? Integer.valueOf(0) : null;
                });
    }

    public abstract GL getGL();
}
