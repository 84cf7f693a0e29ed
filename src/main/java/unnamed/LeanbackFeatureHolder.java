/*
 * Computes a composition-local value from the current Context: TvBehavior.value when the package
 * manager reports the leanback feature, and DefaultBehavior.value otherwise. All instances are
 * equal and share one hash code, so replacing one holder with another never counts as a change.
 */
package unnamed;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public final class LeanbackFeatureHolder implements ValueComputer {
    @Override
    public final Object compute(LocalScope scope) {
        ProvidableLocal local = AndroidCompositionLocals_androidKt.getLocalContext();
        return ((Context) LocalAccess.readLocal(scope, local)).getPackageManager().hasSystemFeature("android.software.leanback") ? TvBehavior.value : DefaultBehavior.value;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof LeanbackFeatureHolder);
    }

    @Override
    public final int hashCode() {
        return LambdaSingletons.computeLambda.hashCode();
    }

    @Override
    public final String toString() {
        return "ComputedValueHolder(compute=" + LambdaSingletons.computeLambda + ")";
    }
}
