/*
 * Stand-in for Kotlin's Result internals under a minified name: C throws a failed result's
 * exception, failure makes the failed result that compiled code hands on.
 */
package unnamed;

import kotlin.ResultKt;

public final class ei0 {
    public static void C(Object result) {
        ResultKt.throwOnFailure(result);
    }

    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
