/*
 * Shows a message with one OK button and lets a coroutine wait until the user responds. show
 * suspends, builds the fragment with the title and message in its arguments, hands it the
 * continuation, and displays it. Pressing OK resumes the caller with Unit. A null title or message
 * is left out of the bundle, and an empty one is not set on the dialog, so the dialog may show
 * only a title or only a message.
 */
package jp.co.belvaria.dpcapp.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class MessageDialog : DialogFragment() {

    /**
     * Set only by show before the dialog appears; in an instance created any other way it stays
     * null, and OK resumes nothing.
     */
    private var continuation: CancellableContinuation<in Unit>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = requireArguments().getString("title")
        val message = requireArguments().getString("message")
        isCancelable = false

        val builder = AlertDialog.Builder(requireContext())
            .setPositiveButton("OK") { _, _ ->
                continuation?.resume(Unit)
            }
            .setCancelable(false)
        if (!title.isNullOrEmpty()) {
            builder.setTitle(title)
        }
        if (!message.isNullOrEmpty()) {
            builder.setMessage(message)
        }
        return builder.create()
    }

    /**
     * Resumes the waiting caller as if OK had been pressed, so cancelling also ends the wait.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        continuation?.resume(Unit)
    }

    companion object {
        private fun newInstance(title: String?, message: String?) = MessageDialog().apply {
            arguments = Bundle().apply {
                if (title != null) {
                    putString("title", title)
                }
                if (message != null) {
                    putString("message", message)
                }
            }
        }

        /**
         * Returns only once the continuation is resumed, from the OK button or from onCancel.
         */
        suspend fun show(manager: FragmentManager, title: String?, message: String?): Unit = suspendCancellableCoroutine<Unit> { cont ->
            val dialog = newInstance(title,message)
            dialog.continuation = cont
            dialog.show(manager, "MessageDialog")
        }
    }
}
