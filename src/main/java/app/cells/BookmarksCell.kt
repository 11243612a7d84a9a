/*
 * Launching a bookmarks cell takes one of two paths. With no bookmarked questions it shows a short
 * toast and frees the click locker. Otherwise it plays the quiz-select sound and hands a quiz
 * built from the bookmarks to QuizNavigator.
 */
package app.cells

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.navigation.QuizNavigator
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.Bookmarks
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * Starts a quiz of the bookmarked questions; with none bookmarked it only says so.
 */
open class BookmarksCell(private val bookmarks: Bookmarks, clickLocker: ClickLocker) : StudyCell(clickLocker) {

    override val studyObject: Any = bookmarks

    override val cellRenderer: QKViewModelCellRenderer = StudyObjectCellRenderer(R.layout.qk_study_object_gallery_cell)

    override fun launch(activity: FragmentActivity) {
        if (bookmarks.questions.isEmpty()) {
            Toast.makeText(activity, R.string.qk_study_no_bookmarks, Toast.LENGTH_SHORT).show()
            // Unlocking here lets the user tap again, since no screen opens. The quiz path below
            // leaves the locker as it is.
            clickLocker.unlock()
            return
        }
        GR.instance().oggSoundPlayer.play(AppHolder.style.selectQuizResID())
        QuizNavigator.openQuiz(activity, bookmarks.createQuiz(activity))
    }
}
