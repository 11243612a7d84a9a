/*
 * Subclasses supply createCellRenderer. cellRenderer calls it lazily on first read and caches the
 * result, so it runs at most once per cell.
 */
package app.cells

import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * StudyCell whose renderer is made once, by createCellRenderer.
 */
abstract class BaseStudyCell(clickLocker: ClickLocker) : StudyCell(clickLocker) {

    abstract fun createCellRenderer(): QKViewModelCellRenderer

    override val cellRenderer: QKViewModelCellRenderer by lazy { createCellRenderer() }
}
