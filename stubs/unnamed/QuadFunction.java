/*
 * Stand-in for a Kotlin function type of four arguments, so Java lambdas and Kotlin function-typed
 * parameters meet.
 */
package unnamed;

import kotlin.jvm.functions.Function4;

public interface QuadFunction extends Function4<Object, Object, Object, Object, Object> {
}
