package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cells.StudyCell

/**
 * Builds and binds the row view of a StudyCell.
 */
interface QKViewModelCellRenderer {
    /**
     * Kept apart from bindView, so a view made here can be bound to a cell afterwards.
     */
    fun createView(parent: ViewGroup, inflater: LayoutInflater): View

    fun bindView(view: View, viewModel: StudyCell, position: Int)
}
