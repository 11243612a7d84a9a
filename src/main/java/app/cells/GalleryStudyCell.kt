/*
 * Turns one quiz category gallery into a list row. The renderer draws the gallery's progress, and
 * a tap plays the select sound and starts GalleryKanjiKakiQuestionsActivity with the gallery's
 * quiz category put in the intent.
 */
package app.cells

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.quiz.util.AppHolder
import app.quizintent.QuizCategoryIntents
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.QuizCategoryGallery
import jp.co.renmeto.quiz_kit.view.kanjikaki.GalleryKanjiKakiQuestionsActivity
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

class GalleryStudyCell(
    private val quizCategoryGallery: QuizCategoryGallery,
    private val renderLayoutResId: Int,
    clickLocker: ClickLocker
) : StudyCell(clickLocker) {

    /**
     * The click lock is not released here, so it stays held while the new activity starts.
     */
    override fun launch(activity: FragmentActivity) {
        GR.instance().oggSoundPlayer.play(AppHolder.style.selectStudyObjectResID())

        val intent = Intent(activity, GalleryKanjiKakiQuestionsActivity::class.java)
        // studyObject returns the gallery passed to the constructor, so the intent carries that
        // gallery's quizCategory.
        QuizCategoryIntents.putQuizCategory(intent, studyObject.quizCategory)
        activity.startActivity(intent)
    }

    public override val studyObject: QuizCategoryGallery
        get() = quizCategoryGallery

    /**
     * A new StudyObjectCellRenderer is built on each read of this property rather than kept in a
     * field.
     */
    override val cellRenderer: QKViewModelCellRenderer
        get() = StudyObjectCellRenderer(renderLayoutResId)
}
