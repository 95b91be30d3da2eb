/*
 * Shows a dialog that can't be cancelled, with a horizontal progress bar that fills to a set level
 * and a title taken from the arguments, or "実行中" when there is none. newInstance puts the title in
 * the arguments bundle. onCreateDialog builds the bar and keeps it in a field, so updateProgress
 * can move it later. Until onCreateDialog has run, that field is null and updateProgress does
 * nothing.
 */
package jp.co.belvaria.dpcapp.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import jp.co.belvaria.dpcapp.R

class DownloadDialog : DialogFragment() {
    /**
     * Null until onCreateDialog builds the dialog; updateProgress writes through this reference.
     */
    private var progressBar: ProgressBar? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        // Missing arguments and a null title both fall back to the default title.
        val title = arguments?.getString(ARG_TITLE) ?: "実行中"
        val container = FrameLayout(requireContext()).apply {
            // 24dpのパディング
            val padding = (24 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        // ProgressBarの設定
        progressBar = ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal).apply {
            isIndeterminate = false
            // With max at 100, the value given to updateProgress reads as a percentage, so 50
            // fills half the bar.
            max = 100
            progressDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.progress_bar)
        }
        container.addView(progressBar,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER))
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setView(container)
            .setCancelable(false)
            .create()
    }

    /**
     * ProgressBar clamps progress to 0..max, so 150 shows a full bar and -5 an empty one.
     */
    fun updateProgress(percent: Int) {
        // ProgressBarの進捗更新
        progressBar?.progress = percent
    }
    companion object {
        private const val ARG_TITLE = "title"

        fun newInstance(title: String? = null): DownloadDialog {
            return DownloadDialog().apply {
                // A null title is stored as null, which sends onCreateDialog to the default title.
                arguments = Bundle().apply { putString(ARG_TITLE, title) }
            }
        }
    }
}
