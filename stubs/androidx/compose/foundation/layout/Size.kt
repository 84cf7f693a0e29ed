/*
 * Stand-in for Compose's fillMaxSize modifier: it fills the parent.
 */
@file:JvmName("SizeKt")

package androidx.compose.foundation.layout

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import unnamed.UiModifier

@JvmField val fillMaxSize = UiModifier(MATCH_PARENT, MATCH_PARENT)
