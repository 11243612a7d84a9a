package jp.co.renmeto.quiz_kit.model.common

import android.content.Context
import android.content.SharedPreferences
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.award_certificate.StudyObjectAwardCertificate
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContent
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.model.study.Subject
import jp.co.renmeto.quiz_kit.model.study.SubjectGroup

/**
 * The whole study tree of the app. The study screens start at the highest level that has more
 * than one entry: subject groups, subjects, quiz categories, then the quiz list.
 */
class Model(context: Context, app: ApplicationInformation, val subjects: List<Subject>) :
    StudyObject(app.id, app.name, app.name, 0) {

    /**
     * The preferences are kept per app id.
     */
    val pref: SharedPreferences = Subject.studyPreferences(context, app.id)

    /**
     * distinct keeps first-seen order, listing a group shared by several subjects once.
     */
    val subjectGroups: List<SubjectGroup> = subjects.map { it.subjectGroup }.distinct()
    val quizCategories: List<QuizCategory> = subjects.flatMap { it.quizCategories }
    override val questions: List<Question> = quizCategories.flatMap { it.questions }
    /**
     * If two questions share an id, the later one is kept.
     */
    private val questionsByID = questions.associateBy { it.id }

    /**
     * Each flag holds when its level or any level above has more than one entry. For example, one
     * group, one subject and three categories set only hasStudySubject.
     */
    val hasStudyApp: Boolean = subjectGroups.size > 1
    val hasStudySubjectGroup: Boolean = hasStudyApp || subjects.size > 1
    val hasStudySubject: Boolean = hasStudySubjectGroup || quizCategories.size > 1

    private val htmlMenuContents: List<Pair<String, HTMLMenuContent>>
    val awardCertificate: AwardCertificate?

    init {
        // The subjects index also lists the HTML menus ("htmlMenus": target study object id, name,
        // url) and whether the app has an award certificate.
        val index = Subject.readIndex(context, app.id)
        // A missing htmlMenus array gives no menus. A menu missing target, name or url throws.
        htmlMenuContents = index.getAsJsonArray("htmlMenus")?.map {
            val menu = it.asJsonObject
            menu.get("target").asString to HTMLMenuContent(menu.get("name").asString, menu.get("url").asString)
        } ?: emptyList()
        // Only an explicit true gives a certificate; a missing value or false leaves it null.
        awardCertificate = if (index.get("awardCertificate")?.asBoolean == true) {
            // The title is the app name followed by 修了証, and the whole app must be cleared.
            StudyObjectAwardCertificate("${name}修了証", this)
        } else null
    }

    val questionAtRandom: Question
        get() = questionAtRandom()

    /**
     * HTML menus shown on the screen of the study object with this id.
     */
    fun htmlMenuContentsFor(id: String): List<HTMLMenuContent> =
        htmlMenuContents.filter { it.first == id }.map { it.second }

    /**
     * Looked up in the map built once; the other finds scan their lists.
     */
    fun findQuestionByID(id: String): Question? = questionsByID[id]
    fun findQuizCategoryByID(id: String): QuizCategory? = quizCategories.firstOrNull { it.id == id }
    fun findSubjectByID(id: String): Subject? = subjects.firstOrNull { it.id == id }
    fun findSubjectGroupByID(id: String): SubjectGroup? = subjectGroups.firstOrNull { it.id == id }

    override val logName: String
        get() = "app"
}
