/*
 * Singleton factory that combines the back handlers (two unary functions and two listeners) into
 * one platform OnBackInvokedCallback.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory {

    public static final BackCallbackFactory INSTANCE = new BackCallbackFactory();

    public final OnBackInvokedCallback createBackCallback(UnaryFunction onBack, UnaryFunction onCancel, FlingEndListener setPredictiveProgress, FlingEndListener setPredictiveScale) {
        return new BackCallbackImpl(onBack, onCancel, setPredictiveProgress, setPredictiveScale);
    }
}
