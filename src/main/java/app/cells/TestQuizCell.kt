package app.cells

import challenge.list.QuizViewModel
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

/**
 * Test quiz of a subject, shown as a study object cell.
 */
class TestQuizCell(quiz: Quiz, clickLocker: ClickLocker) :
    QuizViewModel(quiz, StudyObjectCellRenderer(R.layout.qk_study_object_gallery_cell), clickLocker)
