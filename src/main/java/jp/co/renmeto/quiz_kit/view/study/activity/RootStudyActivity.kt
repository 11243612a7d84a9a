package jp.co.renmeto.quiz_kit.view.study.activity

import android.content.Intent
import app.quiz.util.AppHolder
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * The app's top screen: its subject groups, each opening StudySubjectGroupActivity. A model with
 * a single subject group instead starts the top screen of its first level with more than one
 * item, which then acts as the root.
 */
class RootStudyActivity : BaseStudyActivity() {

    override val itemActivityClass: Class<*> = StudySubjectGroupActivity::class.java

    /**
     * The first matching check wins. The last check is reached only without study app, group or
     * subject, and first() needs at least one category.
     */
    private val rootScreen: Class<*>? = AppHolder.model.let {
        when {
            it.hasStudyApp -> null
            it.hasStudySubjectGroup -> StudySubjectGroupActivity::class.java
            it.hasStudySubject -> StudySubjectActivity::class.java
            it.quizCategories.first().isDaimon -> StudyQuizCategoryActivity::class.java
            else -> StudyChallengeListActivity::class.java
        }
    }

    /**
     * Settings navigation only when this screen stays the root.
     */
    override fun usesSettingsNavigation(): Boolean = rootScreen == null

    override fun setObjectsOnCreate() {
        rootScreen?.let {
            // The launch extras (e.g. of a tapped notification) go on to the real root.
            startActivity(Intent(this, it).putExtras(intent))
            // Finished so that Back does not return to this empty screen.
            finish()
        }
    }

    override fun createCellRenderer(): QKViewModelCellRenderer = AppHolder.style.drillSubjectCellViewRenderer()
}
