/*
 * Stand-in for a Kotlin function type of no arguments, so Java lambdas and Kotlin function-typed
 * parameters meet.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public interface FlingEndListener extends Function0<Object> {
}
