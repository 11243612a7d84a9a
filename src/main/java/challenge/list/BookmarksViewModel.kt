/*
 * Keeps BookmarksCell's launch behaviour, but swaps the study object for a quiz and the renderer
 * for a fixed bookmarks label and icon.
 */
package challenge.list

import app.cells.BookmarksCell
import app.cells.FixedLabelCellRenderer
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.Bookmarks
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * Bookmarks row of the challenge list, styled by the category's stand-in quiz.
 */
class BookmarksViewModel(quiz: Quiz, bookmarks: Bookmarks, clickLocker: ClickLocker) :
    BookmarksCell(bookmarks, clickLocker) {

    /**
     * Only studyObject changes; launch still reads the bookmarks passed to the parent.
     */
    override val studyObject: Any = quiz

    override val cellRenderer: QKViewModelCellRenderer = FixedLabelCellRenderer(
        R.layout.qk_challenge_list_text_image_cell, R.string.qk_study_bookmarks, R.drawable.qk_study_bookmarks
    )
}
