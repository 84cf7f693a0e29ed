/*
 * The launcher activity. It owns the lifecycle and back dispatcher that LifecycleObserverImpl
 * (kind 0) joins, keeps the settings state that LifecycleObserverImpl (kind 1) reloads on each
 * resume of the shown destination, and composes the RouteController's top entry into its root
 * View with the Context and dark-theme locals provided: "menu" (the start), "settings",
 * "puzzles" and "puzzle/{puzzleId}".
 */
package unnamed

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.widget.FrameLayout
import androidx.compose.ui.platform.LocalContext

/**
 * A plain Activity, so it drives its own LifecycleSource from each callback: 1 on create and stop,
 * 2 on start and pause, 3 on resume, 0 on destroy.
 */
class HostActivity : Activity() {
    @JvmField
    val lifecycle = LifecycleSource()

    /**
     * Assigned in onCreate. The back handler reads it only when a back press runs, so it can be
     * built first.
     */
    lateinit var controller: RouteController

    /**
     * Written by the reload observer handed to the controller. Read at composition time by content
     * for the theme, and by the settings and puzzle routes.
     */
    @Suppress("UNCHECKED_CAST")
    private val settings = ComposeUtils.wrapInState(null, SharedInstances.structuralPolicy) as MutableState<SettingsState>

    private lateinit var composer: ComposerScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        setContentView(root)
        composer = ComposerScope(root)
        // Published as the static host. onDestroy clears it only while it is still this activity's
        // composer.
        ComposerScope.host = composer
        val back = BackPressDispatcher { controller.popBackStack() }
        lifecycle.addObserver(LifecycleObserverImpl(back, 0, this))
        controller = RouteController(application, back, LifecycleObserverImpl(this, 1, settings))
        controller.add("menu", null, ScreenContentLambda(controller, this))
        // settings.value is read on each composition, so the screen gets the latest settings.
        controller.add("settings", null) { scope, entry, composer, changed ->
            ScreenContentLambda(settings.value, controller).invoke(scope, entry, composer, changed)
        }
        controller.add("puzzles", null) { _, entry, composer, _ ->
            entry as RouteController.Entry
            // The list view model is added as an observer of its entry.
            val viewModel = entry.viewModel(PuzzleListViewModel::class.java) { PuzzleListViewModel(application).also(entry::addObserver) }
            ScreenFunctions.puzzleList(viewModel, controller, composer as ComposerScope)
        }
        // The puzzleId argument is typed as a long.
        controller.add("puzzle/{puzzleId}", BundleType.longType) { _, entry, composer, _ ->
            entry as RouteController.Entry
            val viewModel = entry.viewModel(PuzzleViewModel::class.java) {
                PuzzleViewModel.Factory.create(PuzzleViewModel::class, entry) as PuzzleViewModel
            }
            ScreenFunctions.puzzleScreen(viewModel, settings.value, { controller.popBackStack() }, composer as ComposerScope)
        }
        // Navigating before composing gives the controller a top entry for the first composition.
        controller.navigate("menu")
        lifecycle.moveTo(1)
        composer.compose { content(composer) }
    }

    private fun content(composer: ComposerScope) {
        composer.startRestartGroup(1)
        // "dark" and "light" force the theme. Any other value follows the system night mode.
        val dark = when (settings.value.uiMode) {
            "dark" -> true
            "light" -> false
            else -> resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        }
        // Locals are set before the controller composes, so the screens read this Context and
        // theme.
        composer.locals.entries[LocalContext] = this
        composer.locals.entries[ThemeLocals.isDarkTheme] = dark
        controller.compose(composer)
        // endRestartGroup may return null. Otherwise the update block recomposes content with the
        // composer it is given.
        composer.endRestartGroup()?.updateBlock = { c: Any?, _: Any? -> content(c as ComposerScope) }
    }

    override fun onStart() {
        super.onStart()
        lifecycle.moveTo(2)
    }

    override fun onResume() {
        super.onResume()
        lifecycle.moveTo(3)
    }

    override fun onPause() {
        super.onPause()
        lifecycle.moveTo(2)
    }

    override fun onStop() {
        super.onStop()
        lifecycle.moveTo(1)
    }

    override fun onDestroy() {
        // Moved to 0 before super.onDestroy runs.
        lifecycle.moveTo(0)
        if (ComposerScope.host === composer) ComposerScope.host = null
        super.onDestroy()
    }
}
