/*
 * Stand-in for the Compose runtime, plain and over Android Views: no Compose is rebuilt.
 * ComposerScope keeps a positional slot table in keyed groups and the parent ViewGroup that
 * emitted Views go to; every state write recomposes the whole tree from the root on the main
 * looper. Also: restart scopes, mutable and derived states with their policies, the state list,
 * keyed composable lambdas, composition locals, launched effects, and the StateSource flow that
 * a produced state collects.
 */
@file:Suppress("ClassName", "UNCHECKED_CAST")

package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class EmptyMarker

object ComposerDefaults {
    @JvmField val empty = EmptyMarker()
}

class RestartScope {
    @JvmField var updateBlock: ((Any?, Any?) -> Any?)? = null
}

class ComposerScope(@JvmField var parent: ViewGroup) {
    private class Group(val key: Int) {
        val slots = ArrayList<Any?>()
        var pos = 0
        var fresh = true
        var keep = false
        val scope = RestartScope()
    }

    private val root = Group(0)
    private var group = root
    private val stack = ArrayList<Group>()
    private var composing = false
    private var scheduled = false

    /** The index in [parent] that the next emitted View takes. */
    @JvmField var index = 0
    @JvmField val locals = LocalScope()

    val skipping: Boolean get() = false
    val defaultsInvalid: Boolean get() = group.fresh

    fun rememberedValue(): Any? {
        val g = group
        if (g.pos == g.slots.size) g.slots.add(ComposerDefaults.empty)
        return g.slots[g.pos++]
    }

    fun updateRememberedValue(value: Any?) {
        group.slots[group.pos - 1] = value
    }

    fun changed(value: Any?): Boolean {
        if (rememberedValue() == value) return false
        updateRememberedValue(value)
        return true
    }

    fun changedInstance(value: Any?): Boolean {
        if (rememberedValue() === value) return false
        updateRememberedValue(value)
        return true
    }

    fun changedInt(value: Int) = changed(value)
    fun changedBoolean(value: Boolean) = changed(value)

    fun startRestartGroup(key: Int) {
        var g = rememberedValue()
        if (g !is Group || g.key != key) {
            dispose(g)
            g = Group(key)
            updateRememberedValue(g)
        }
        stack.add(group)
        group = g
        g.pos = 0
        g.keep = false
    }

    fun endRestartGroup(): RestartScope? {
        val g = group
        if (!g.keep) while (g.slots.size > g.pos) dispose(g.slots.removeAt(g.slots.size - 1))
        g.fresh = false
        group = stack.removeAt(stack.size - 1)
        return g.scope
    }

    /** Nothing is skipped (no read tracking): the group's remaining slots are only kept. */
    fun skipToGroupEnd() {
        group.keep = true
    }

    fun startDefaults() {}
    fun endDefaults() {}

    fun consume(local: ProvidableLocal) = LocalAccess.readLocal(locals, local)

    private fun dispose(slot: Any?) {
        if (slot is Group) slot.slots.forEach(::dispose) else if (slot is Job) slot.cancel()
    }

    /** A View remembered in the next slot and placed at the next index of [parent]. */
    fun <T : View> view(type: Class<T>): T {
        var v = rememberedValue()
        if (v === ComposerDefaults.empty) {
            v = type.getConstructor(Context::class.java).newInstance(parent.context)
            updateRememberedValue(v)
        }
        v as T
        if (parent.getChildAt(index) !== v) {
            (v.parent as ViewGroup?)?.removeView(v)
            parent.addView(v, index)
        }
        index++
        return v
    }

    /** Composes [content] into [container]; children it no longer emits are removed. */
    fun children(container: ViewGroup, content: () -> Unit) {
        val outerParent = parent
        val outerIndex = index
        parent = container
        index = 0
        content()
        ListApplier(container).remove(index, container.childCount - index)
        parent = outerParent
        index = outerIndex
    }

    /** The first composition: runs [content] at the root. */
    fun compose(content: () -> Unit) {
        composing = true
        scheduled = false
        group = root
        root.pos = 0
        try {
            children(parent, content)
        } finally {
            composing = false
        }
    }

    /** Runs the root group's block again. */
    fun recompose() {
        val block = (root.slots.firstOrNull() as Group?)?.scope?.updateBlock ?: return
        compose { block.invoke(this, 1) }
    }

    fun requestRecompose() {
        if (composing || scheduled) return
        scheduled = true
        Handler(Looper.getMainLooper()).post { if (scheduled) recompose() }
    }

    companion object {
        /** The composition that a state write recomposes; HostActivity sets it. */
        @JvmStatic var host: ComposerScope? = null

        @JvmStatic fun invalidate() {
            host?.requestRecompose()
        }
    }
}

interface MutableState<T> {
    var value: T
}

interface MutableFloatHolder {
    var floatValue: Float
}

open class SharedInstances {
    open fun equivalent(a: Any?, b: Any?) = a == b

    companion object {
        @JvmField val structuralPolicy = SharedInstances()
        @JvmField val defaultAlignment = Gravity.TOP or Gravity.START
    }
}

class ReferentialEqualityPolicy private constructor() : SharedInstances() {
    override fun equivalent(a: Any?, b: Any?) = a === b

    companion object {
        @JvmField val instance = ReferentialEqualityPolicy()
    }
}

class SnapshotValueState<T>(value: T, private val policy: SharedInstances) : MutableState<T>, MutableFloatHolder {
    override var value: T = value
        set(v) {
            if (policy.equivalent(field, v)) return
            field = v
            ComposerScope.invalidate()
        }

    override var floatValue: Float
        get() = value as Float
        set(v) {
            value = v as T
        }
}

object StateBuilders {
    @JvmStatic fun floatState(value: Float): MutableFloatHolder = SnapshotValueState(value, SharedInstances.structuralPolicy)
}

class StateList {
    private val items = ArrayList<Any?>()

    fun add(item: Any?) {
        items.add(item)
        ComposerScope.invalidate()
    }

    fun size() = items.size
    fun get(index: Int) = items[index]
}

/** A composable lambda that runs its content in a restart group keyed by [key]. */
class KeyedComposable(private val key: Int, tracked: Boolean, @JvmField var content: (Any?, Any?, Any?) -> Any?) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        composer as ComposerScope
        composer.startRestartGroup(key)
        content.invoke(scope, composer, changed)
        composer.endRestartGroup()
        return Unit
    }
}

object LambdaFactory {
    @JvmStatic fun composableLambda(key: Int, lambda: (Any?, Any?, Any?) -> Any?, composer: ComposerScope): KeyedComposable {
        var remembered = composer.rememberedValue()
        if (remembered === ComposerDefaults.empty) {
            remembered = KeyedComposable(key, true, lambda)
            composer.updateRememberedValue(remembered)
        }
        return (remembered as KeyedComposable).also { it.content = lambda }
    }
}

open class ValueKey

open class KeyedValues {
    @JvmField val entries = HashMap<ValueKey, Any?>()
}

/** The composition-local values provided at a point. */
class LocalScope : KeyedValues()

interface ValueComputer {
    fun compute(scope: LocalScope): Any?
}

/** A composition local: a key with a default value, or a [ValueComputer] for it. */
class ProvidableLocal(@JvmField val defaultValue: Any?) : ValueKey()

object LocalAccess {
    @JvmStatic fun readLocal(scope: LocalScope, local: ProvidableLocal): Any? =
        ComposeUtils.lookupValue(scope, local) ?: local.defaultValue.let { if (it is ValueComputer) it.compute(scope) else it }
}

object LambdaSingletons {
    @JvmField val computeLambda = { it: Any? -> LeanbackFeatureHolder().compute(it as LocalScope) }
}

object ThemeLocals {
    @JvmField val isDarkTheme = ProvidableLocal(false)
}

object SharedHelpers {
    /** Packs an ARGB colour as Compose does; 16 is the unspecified colour. */
    @JvmStatic fun color(argb: Long) = argb shl 32
    @JvmStatic fun toArgb(color: Long) = (color ushr 32).toInt()

    /** Launches [block] on Main when first composed or when a key changes; its group's end cancels it. */
    @JvmStatic fun launchedEffect(key1: Any?, key2: Any?, block: (Any?, Any?) -> Any?, composer: ComposerScope) {
        val keysChanged = composer.changed(key1) or composer.changed(key2)
        val job = composer.rememberedValue()
        if (keysChanged || job === ComposerDefaults.empty) {
            (job as? Job)?.cancel()
            composer.updateRememberedValue(CoroutineScope(Dispatchers.Main).launch(block = block as suspend CoroutineScope.() -> Unit))
        }
    }
}

/** A state flow that a produced state collects. */
class StateSource(initial: Any?) {
    @JvmField val flow = MutableStateFlow(initial)
    val value: Any? get() = flow.value
}
