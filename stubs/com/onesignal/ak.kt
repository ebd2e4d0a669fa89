// Stand-in for the push service's start-up builder (no served package holds these names, and the
// push server can't be had): it keeps the options it is given and logs the start.
package com.onesignal

import android.content.Context
import android.util.Log

class ak {

    enum class l { Notification }

    class Builder(private val context: Context) {
        private var display: l? = null
        private var flag = false

        fun a(display: l) = apply { this.display = display }

        fun a(flag: Boolean) = apply { this.flag = flag }

        fun a() {
            Log.i("ak", "push started for ${context.packageName}: display $display, flag $flag")
        }
    }

    companion object {
        @JvmStatic
        fun b(context: Context) = Builder(context)
    }
}
