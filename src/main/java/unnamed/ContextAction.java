/*
 * A callback on a Context: kind 0 finishes the activity, which leaves the app.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContextAction implements Function0 {
    public final int kind;
    public final Context context;

    public ContextAction(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        ((Activity) this.context).finish();
        return Unit.INSTANCE;
    }
}
