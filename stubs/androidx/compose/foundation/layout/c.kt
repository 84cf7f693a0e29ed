/*
 * Stand-in for Compose's fillMaxSize modifier under its minified name: c.c fills the parent.
 */
@file:Suppress("ClassName")

package androidx.compose.foundation.layout

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import unnamed.UiModifier

object c {
    @JvmField val c = UiModifier(MATCH_PARENT, MATCH_PARENT)
}
