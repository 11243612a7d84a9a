/*
 * Groups subjects; its list starts empty and createSubjects fills it, and questions concatenates
 * all its subjects' questions again on each read.
 */
package jp.co.renmeto.quiz_kit.model.study

import jp.co.renmeto.quiz_kit.model.question.Question

class SubjectGroup(id: String, name: String, shortName: String, imageResID: Int) : StudyObject(id, name, shortName, imageResID) {
    val subjects = ArrayList<Subject>()

    override val questions: List<Question>
        get() = subjects.flatMap { it.questions }

    override val intentSerialIDName: String
        get() = "jp.co.renmeto.quiz_kit.subject_group_id"
    override val logName: String
        get() = "subject_groups"
}
