/*
 * Shows the cells in the qk_study_cells ListView with the scrolling cache off. refreshCells
 * invalidates the visible rows so they rebind, without rebuilding the view-model list.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.view.View
import android.widget.ListView
import jp.co.renmeto.quiz_kit.R

//
// ビューモデル付きリストを表示するアクティビティ
//
abstract class QKViewModelListActivity : QKViewModelActivity() {

    protected lateinit var view: ListView

    override fun setUpCellView() {
        view = (findViewById<View>(R.id.qk_study_cells) as ListView).also {
            it.setScrollingCacheEnabled(false)
            it.adapter = QKViewModelAdapter(this, createViewModels())
        }
    }

    protected override fun refreshCells() {
        view.invalidateViews()
    }
}
