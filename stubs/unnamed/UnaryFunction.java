/*
 * Stand-in for a Kotlin function type of one argument, so Java lambdas and Kotlin function-typed
 * parameters meet.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface UnaryFunction extends Function1<Object, Object> {
}
