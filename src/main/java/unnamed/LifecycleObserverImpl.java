/*
 * Lifecycle observer whose behavior depends on kind. With kind 0, on ON_CREATE it fetches the host
 * activity's back-invoked dispatcher, stores it on the wrapper and re-registers according to the
 * wrapper's enabled flag. With any other kind it reloads settings from the "settings" shared
 * preferences on every ON_RESUME and publishes them into a state, so changes made elsewhere show
 * when the screen comes back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class LifecycleObserverImpl implements LifecycleListener {
    public final int kind;
    public final Object payload;
    public final Object extra;

    /**
     * The types of payload and extra depend on kind: a back dispatcher and a host activity for 0,
     * a Context and a state otherwise. A mismatched pair throws ClassCastException on the first
     * event.
     */
    public LifecycleObserverImpl(Object payload, int kind, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void onStateChanged(LifecycleSource source, LifecycleEvent event) {
        switch (this.kind) {
            case 0:
                BackPressDispatcher dispatcher = (BackPressDispatcher) this.payload;
                HostActivity activity = (HostActivity) this.extra;
                if (event == LifecycleEvent.ON_CREATE) {
                    dispatcher.invoker = BackApi.INSTANCE.dispatcherOf(activity);
                    dispatcher.updateInvoker(dispatcher.enabled);
                }
                break;
            default:
                Context context = (Context) this.payload;
                MutableState state = (MutableState) this.extra;
                if (event != LifecycleEvent.ON_RESUME) {
                    break;
                } else {
                    // The preferences come from the application context, so the same file is read
                    // whichever context was passed.
                    SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
                    String uiMode;
                    // Missing keys fall back to: errors off, completed lines on, marks on, time
                    // on, and ui mode "system". A stored null mode also becomes "system".
                    SettingsState newState = new SettingsState(sharedPreferences.getBoolean("highlight_errors", false), sharedPreferences.getBoolean("highlight_completed_lines", true), sharedPreferences.getBoolean("show_marks", true), sharedPreferences.getBoolean("show_time", true), (uiMode = sharedPreferences.getString("ui_mode", "system")) == null ? "system" : uiMode);
                    state.setValue(newState);
                    break;
                }
        }
    }
}
