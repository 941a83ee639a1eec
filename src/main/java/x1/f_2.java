package x1;

import kotlin.jvm.internal.Intrinsics;

/**
 * The short names the decompiled code gives Kotlin's null checks, handed on to Intrinsics.
 */
public final class f_2 {
    private f_2() {
    }

    public static void d(Object value, String parameterName) {
        Intrinsics.checkNotNullParameter(value, parameterName);
    }

    public static void c(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void m(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
