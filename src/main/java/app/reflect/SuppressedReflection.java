package app.reflect;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

/**
 * Minimal reflection helpers for suppressed exceptions.
 */
public abstract class SuppressedReflection {
    /**
     * Null when Throwable has no public addSuppressed(Throwable); TextUtils.closeFinally then
     * drops the suppressed exception.
     */
    public static final Method addSuppressedMethod;

    static {
        Method invoke = null;
        loop0: for (Method item : Throwable.class.getMethods()) {
            while (true) {
                // The inner loop runs at most once: a name mismatch continues the outer loop, and
                // any other outcome breaks.
                if (!Intrinsics.areEqual(item.getName(), "addSuppressed")) {
                    continue loop0;
                }
                Class[] params = item.getParameterTypes();
                if (params.length == 1) {
                    if (Intrinsics.areEqual(params[0], Throwable.class)) {
                        invoke = item;
                        break loop0;
                    }
                }
                break;
            }
        }
        addSuppressedMethod = invoke;
        // Also searches for getSuppressed; the result is not kept.
        for (Method item2 : Throwable.class.getMethods()) {
            if (Intrinsics.areEqual(item2.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
