// Stand-in: an obfuscated name of Kotlin's kotlin.jvm.internal.Intrinsics; each member hands on to it.
package e.o.b;

public class Intrinsics extends i_2 {
    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }

    public static String stringPlus(String first, Object second) {
        return kotlin.jvm.internal.Intrinsics.stringPlus(first, second);
    }
}
