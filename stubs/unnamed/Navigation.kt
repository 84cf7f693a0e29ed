/*
 * Stand-ins for AndroidX navigation and view models: RouteController (a back stack of entries with
 * their route arguments, lifecycle and view models; the top entry resumed, the rest stopped,
 * popped ones destroyed and their view models cleared), IndexedBundleType (route argument types),
 * AndroidViewModel (with its scope), SavedStateHandle (an entry's arguments), ViewModelFactory
 * and InitializerViewModelFactoryBuilder (a view model factory and its builder).
 */
@file:Suppress("DEPRECATION")

package unnamed

import android.app.Application
import android.os.Bundle
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class RouteController(@JvmField val application: Application, private val back: BackPressDispatcher, private val observer: LifecycleListener) {
    class Entry(@JvmField val application: Application, @JvmField val arguments: Bundle, val content: (Any?, Any?, Any?, Any?) -> Any?) : LifecycleSource() {
        val viewModels = HashMap<Class<*>, AndroidViewModel>()

        fun <T : AndroidViewModel> viewModel(type: Class<T>, create: () -> T) = viewModels.getOrPut(type, create) as T
    }

    private class Destination(val pattern: List<String>, val argumentType: BundleType?, val content: (Any?, Any?, Any?, Any?) -> Any?)

    private val destinations = ArrayList<Destination>()
    @JvmField val backStack = ArrayList<Entry>()

    fun add(pattern: String, argumentType: BundleType?, content: (Any?, Any?, Any?, Any?) -> Any?) {
        destinations.add(Destination(pattern.split('/'), argumentType, content))
    }

    fun navigate(route: String) {
        val parts = route.split('/')
        // A route that matches no destination throws NoSuchElementException from first here, where
        // NavController throws IllegalArgumentException.
        val destination = destinations.first { d ->
            d.pattern.size == parts.size && d.pattern.indices.all { d.pattern[it].startsWith("{") || d.pattern[it] == parts[it] }
        }
        val arguments = Bundle()
        destination.pattern.forEachIndexed { i, p ->
            val type = destination.argumentType
            if (type != null && p.startsWith("{")) type.putInBundle(arguments, p.trim('{', '}'), type.parseValue(parts[i]))
        }
        backStack.lastOrNull()?.moveTo(1)
        val entry = Entry(application, arguments, destination.content)
        backStack.add(entry)
        entry.addObserver(observer)
        entry.moveTo(3)
        changed()
    }

    fun popBackStack(): Boolean {
        if (backStack.size < 2) return false
        val entry = backStack.removeAt(backStack.size - 1)
        entry.moveTo(0)
        entry.viewModels.values.forEach { it.clear() }
        backStack.last().moveTo(3)
        changed()
        return true
    }

    private fun changed() {
        back.enabled = backStack.size > 1
        back.updateInvoker(back.enabled)
        ComposerScope.invalidate()
    }

    /** Composes the top entry's content in a group keyed by the entry. */
    fun compose(composer: ComposerScope) {
        val entry = backStack.last()
        composer.startRestartGroup(System.identityHashCode(entry))
        entry.content.invoke(null, entry, composer, 0)
        composer.endRestartGroup()
    }
}

/** Selector 0: nullable int, 1: int, 2: long. */
class IndexedBundleType(private val selector: Int, nullableAllowed: Boolean) : BundleType() {
    override fun getFromBundle(key: String, bundle: Bundle): Any? = bundle.get(key)

    override fun getTypeName() = when (selector) {
        0 -> "integer_nullable"
        1 -> "integer"
        else -> "long"
    }

    override fun putInBundle(bundle: Bundle, key: String, value: Any?) = when (value) {
        null -> bundle.putString(key, null)
        is Long -> bundle.putLong(key, value)
        else -> bundle.putInt(key, value as Int)
    }

    /**
     * Plain toInt and toLong parse here, so a 0x-prefixed hex value fails with
     * NumberFormatException, while NavType's int and long types accept hex, and the long type also
     * accepts a trailing L.
     */
    override fun parseValue(value: String): Any? = when (selector) {
        0 -> if (value == "null") null else value.toInt()
        1 -> value.toInt()
        else -> value.toLong()
    }
}

open class AndroidViewModel(@JvmField val application: Application) {
    @JvmField val viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    open fun onCleared() {}

    fun clear() {
        viewModelScope.cancel()
        onCleared()
    }
}

class SavedStateHandle(private val arguments: Bundle) {
    fun get(key: String): Any? = arguments.get(key)
}

class InitializerViewModelFactoryBuilder(capacity: Int) {
    private val initializers = HashMap<KClass<*>, (Any?) -> Any?>(capacity)

    fun addInitializer(type: KClass<*>, initializer: (Any?) -> Any?) {
        initializers[type] = initializer
    }

    fun build() = ViewModelFactory(initializers)
}

class ViewModelFactory(private val initializers: Map<KClass<*>, (Any?) -> Any?>) {
    /**
     * A class with no initializer throws NoSuchElementException from getValue here, where the
     * library's initializer factory throws IllegalArgumentException.
     */
    fun create(type: KClass<*>, extras: Any?) = initializers.getValue(type).invoke(extras) as AndroidViewModel
}
