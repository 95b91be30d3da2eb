/*
 * Shows a dialog that can't be cancelled, with a spinner centred under a title, for work whose
 * progress isn't measured. newInstance passes the title through the arguments bundle, and a null
 * title falls back to "実行中". The dialog has no state or update methods, so the caller must close
 * it by dismissing the fragment.
 */
package jp.co.belvaria.dpcapp.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class LoadingDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set on the fragment as well as on the builder, so neither back presses nor outside taps
        // close the dialog.
        isCancelable = false
        val title = arguments?.getString(ARG_TITLE) ?: "実行中"
        val container = FrameLayout(requireContext()).apply {
            // 24 dp in pixels, e.g. 72 px at density 3.0.
            val padding = (24 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        val progressBar = ProgressBar(requireContext()).apply {
            isIndeterminate = true
        }
        // WRAP_CONTENT with CENTER keeps the spinner at its natural size in the middle, rather
        // than stretched to full width.
        container.addView(progressBar, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER))
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setView(container)
            .setCancelable(false)
            .create()
    }

    companion object {
        private const val ARG_TITLE = "title"

        fun newInstance(title: String? = null): LoadingDialog {
            val f = LoadingDialog()
            val args = Bundle()
            // A null title is stored as null, so getString returns null and the default title is
            // used.
            args.putString(ARG_TITLE, title)
            f.arguments = args
            return f
        }
    }
}
