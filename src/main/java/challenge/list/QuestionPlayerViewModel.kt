/*
 * Row that opens GalleryKanjiKakiQuestionsActivity for a category, starting at its first question,
 * after the select sound. A category without questions opens nothing.
 */
package challenge.list

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.cells.FixedLabelCellRenderer
import app.cells.StudyCell
import app.quiz.util.AppHolder
import app.quizintent.QuestionGalleryIntents
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.kanjikaki.GalleryKanjiKakiQuestionsActivity
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * Opens the category's questions one page each, from the first question.
 */
class QuestionPlayerViewModel(
    override val studyObject: Quiz,
    private val quizCategory: QuizCategory,
    clickLocker: ClickLocker
) : StudyCell(clickLocker) {

    override val cellRenderer: QKViewModelCellRenderer = FixedLabelCellRenderer(
        R.layout.qk_challenge_list_text_image_cell, R.string.qk_study_question_player, R.drawable.qk_study_question_player
    )

    override fun launch(activity: FragmentActivity) {
        // An empty category yields null here. Unlocking the click locker then lets the row be
        // tapped again, since no screen opens.
        val first = quizCategory.questions.firstOrNull()
        if (first == null) {
            clickLocker.unlock()
            return
        }
        GR.instance().oggSoundPlayer.play(AppHolder.style.selectStudyObjectResID())
        val intent = Intent(activity, GalleryKanjiKakiQuestionsActivity::class.java)
        // QuestionGalleryIntents puts both the category and the first question into the intent.
        activity.startActivity(QuestionGalleryIntents.createQuizCategoryIntent(intent, quizCategory, first))
    }
}
