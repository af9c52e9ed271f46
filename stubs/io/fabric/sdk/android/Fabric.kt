// Stand-in for Fabric's crash reporting and analytics SDK, which no package registry serves:
// only the members the app calls, doing nothing beyond taking the kits.
package io.fabric.sdk.android

import android.content.Context

object Fabric {
    @JvmStatic
    fun with(context: Context, vararg kits: Any) {
    }
}
