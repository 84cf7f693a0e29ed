/*
 * The five stored settings, as LifecycleObserverImpl reads them from the "settings" preferences.
 */
package unnamed

data class SettingsState(
    val highlightErrors: Boolean,
    val highlightCompletedLines: Boolean,
    val showMarks: Boolean,
    val showTime: Boolean,
    val uiMode: String,
)
