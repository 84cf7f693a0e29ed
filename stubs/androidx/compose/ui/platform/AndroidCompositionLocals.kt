/*
 * Stand-in for Compose's Android composition locals: LocalContext, which HostActivity provides.
 */
@file:JvmName("AndroidCompositionLocals_androidKt")

package androidx.compose.ui.platform

import unnamed.ProvidableLocal

val LocalContext = ProvidableLocal(null)
