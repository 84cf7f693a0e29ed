/*
 * Stand-in for Kotlin's Result internals, which Kotlin code can't call: throwOnFailure throws a
 * failed result's exception, createFailure makes the failed result that compiled code hands on.
 */
package unnamed;

import kotlin.ResultKt;

public final class Results {
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
