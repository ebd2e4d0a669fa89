// Stand-in for the support library's alert dialog and its builder (no served package holds these
// names): the builder hands on to the framework's AlertDialog.Builder.
package android.support.v7.app

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class b {

    class a(context: Context) {
        private val builder = AlertDialog.Builder(context)

        fun a(message: String) = apply { builder.setMessage(message) }

        fun a(text: String, listener: DialogInterface.OnClickListener) = apply { builder.setPositiveButton(text, listener) }

        fun a(cancelable: Boolean) = apply { builder.setCancelable(cancelable) }

        fun b(text: String, listener: DialogInterface.OnClickListener) = apply { builder.setNegativeButton(text, listener) }

        fun c(): AlertDialog = builder.show()
    }
}
