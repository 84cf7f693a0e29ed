/*
 * Stand-in for a Kotlin function type of two arguments, so Java lambdas and Kotlin function-typed
 * parameters meet.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface BinaryFunction extends Function2<Object, Object, Object> {
}
