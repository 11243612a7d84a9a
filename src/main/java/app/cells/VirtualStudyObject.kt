/*
 * A StudyObject with no questions of its own. Every count and score is zero, reset does nothing,
 * and a random question is taken from the app-wide model. Non-quiz rows use it to supply only a
 * name and an image.
 */
package app.cells

import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.study.StudyObject

class VirtualStudyObject(name: String, imageResId: Int) :
    StudyObject("", name, "", imageResId) {

    override val clearedQuestionsCount = 0
    override val challengedQuestionsCount = 0
    override val questionsCount = 0
    override val score = 0
    override val maxScore = 0
    override val intentSerialIDName = ""
    override val logName = "virtual_study_objects"

    /**
     * This object holds no questions, so the call is passed to AppHolder's model.
     */
    override fun questionAtRandom(): Question {
        return AppHolder.model.questionAtRandom
    }

    override fun reset() {
        // nop
    }

    companion object {
        private val EMPTY = VirtualStudyObject("", 0)

        val empty: VirtualStudyObject
            get() = EMPTY
    }
}
