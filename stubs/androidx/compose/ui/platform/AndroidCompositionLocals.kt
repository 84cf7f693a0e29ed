/*
 * Stand-in for Compose's Android composition locals: b is the local Context, which HostActivity
 * provides.
 */
@file:JvmName("AndroidCompositionLocals_androidKt")

package androidx.compose.ui.platform

import unnamed.ProvidableLocal

@JvmField val b = ProvidableLocal(null)
