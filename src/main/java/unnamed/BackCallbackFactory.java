/*
 * Singleton factory that combines the back handlers (two unary functions and two listeners) into
 * one platform OnBackInvokedCallback.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BackCallbackFactory {

    public static final BackCallbackFactory INSTANCE = new BackCallbackFactory();

    public final OnBackInvokedCallback createBackCallback(Function1 onBack, Function1 onCancel, Function0 setPredictiveProgress, Function0 setPredictiveScale) {
        return new BackCallbackImpl(onBack, onCancel, setPredictiveProgress, setPredictiveScale);
    }
}
