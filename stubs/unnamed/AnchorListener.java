/*
 * Stand-in for a Kotlin function type of three arguments, so Java lambdas and Kotlin function-typed
 * parameters meet.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

public interface AnchorListener extends Function3<Object, Object, Object, Object> {
}
