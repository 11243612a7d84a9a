/*
 * Shows the view-model cells in the qk_study_cells GridView. The adapter is built once at setup,
 * so refreshCells only rebinds the existing models.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.widget.GridView
import jp.co.renmeto.quiz_kit.R

abstract class QKViewModelGridActivity : QKViewModelActivity() {

    protected lateinit var view: GridView

    override fun setUpCellView() {
        view = findViewById<GridView>(R.id.qk_study_cells).also {
            it.adapter = QKViewModelAdapter(this, createViewModels())
        }
    }

    protected override fun refreshCells() {
        (view.adapter as QKViewModelAdapter).notifyDataSetChanged()
    }
}
