package com.google.android.gms.internal.ads;

import kotlin.jvm.internal.Intrinsics;

/**
 * The Kotlin null checks the app code calls under this name. g and h take the name first and the
 * value second, the reverse of Intrinsics.
 */
public final class vj1 {
    private vj1() {
    }

    public static boolean b(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static void e(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void g(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void h(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void t(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
