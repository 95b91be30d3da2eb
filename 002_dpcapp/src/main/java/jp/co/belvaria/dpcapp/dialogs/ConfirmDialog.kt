package jp.co.belvaria.dpcapp.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class ConfirmDialog : DialogFragment() {

    private var onResult: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy that the system restores after the activity is recreated has lost its caller, so
        // it closes instead of asking a question whose answer goes nowhere.
        if (onResult == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = requireArguments().getString(ARG_TITLE)
        val message = requireArguments().getString(ARG_MESSAGE)
        // Both this flag and setCancelable(false) are set, so back and outside touches do nothing
        // and only a button resumes the caller.
        isCancelable = false

        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("はい") { _, _ -> onResult?.invoke(true) }
            .setNegativeButton("キャンセル") { _, _ -> onResult?.invoke(false) }
            .setCancelable(false)
            .create()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "arg_message"

        private fun newInstance(title: String?, message: String?) = ConfirmDialog().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_MESSAGE, message)
            }
        }

        /**
         * Suspends until a button is pressed. It returns true for "はい" and false for "キャンセル".
         */
        suspend fun show(manager: FragmentManager, title: String?, message: String?): Boolean {
            return suspendCancellableCoroutine { continuation ->
                val dialog = newInstance(title, message)
                // onResult is private and only assigned here, so a ConfirmDialog created any other
                // way closes itself in onCreate.
                dialog.onResult = { result ->
                    continuation.resume(result)
                    dialog.dismiss()
                }
                dialog.show(manager, "confirm_dialog")
            }
        }
    }
}
