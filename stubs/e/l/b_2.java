// Stand-in: an obfuscated name of Kotlin's collection helpers (kotlin.collections); each member hands on to them.
package e.l;

import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public class b_2 {
    /** joinToString; each bit of mask set from 2 on takes that argument's default. */
    public static String a(Object[] values, CharSequence separator, CharSequence prefix, CharSequence postfix,
                           int limit, CharSequence truncated, Function1 transform, int mask) {
        return ArraysKt.joinToString(values, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix, (mask & 8) != 0 ? -1 : limit,
                (mask & 16) != 0 ? "..." : truncated, (mask & 32) != 0 ? null : transform);
    }

    public static <T> Set<T> i(Iterable<? extends T> values) {
        return CollectionsKt.toSet(values);
    }
}
