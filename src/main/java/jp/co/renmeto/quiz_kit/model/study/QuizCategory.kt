package jp.co.renmeto.quiz_kit.model.study

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import app.storage.SurvivalRankingRepositoryImpl
import com.google.gson.JsonObject
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.award_certificate.StudyObjectAwardCertificate
import jp.co.renmeto.quiz_kit.model.challenge.common.Instruction
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizCategoryTestQuiz
import jp.co.renmeto.quiz_kit.model.challenge.quiz.RandomQuiz
import jp.co.renmeto.quiz_kit.model.challenge.survival.QuizCategorySurvival
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalRanking
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContent
import jp.co.renmeto.quiz_kit.view.study.builder.HTMLStudyContentManager
import jp.co.renmeto.quiz_kit.view.study.builder.StudyContentManager

/**
 * A category of questions of one question class. Its entry of the subjects index names the
 * question class ("questionClass"), the layout type ("questionType", a QuestionType), the
 * challenge builder ("builder") and the CSV file of its rows; rows with the same quiz id (column 0)
 * form one quiz.
 */
class QuizCategory internal constructor(
    context: Context,
    internal val pref: SharedPreferences,
    json: JsonObject,
    rows: List<Array<String>>
) : StudyObject(json.str("id"), json.str("name"), json.str("shortName", json.str("name")), json.drawable(context, "image")) {

    /**
     * Thrown for a category without rows; Subject.createSubjects also wraps unreadable CSV files
     * and reflection failures in it.
     */
    class QuizCategoryInitializationException(message: String, cause: Throwable? = null) : Exception(message, cause)

    /**
     * The application context, so a category held by the model never keeps an activity alive.
     */
    private val appContext: Context = context.applicationContext

    /**
     * Set by the Subject that lists this category, in its init; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var subject: Subject
        internal set

    /**
     * valueOf throws IllegalArgumentException for a name that is no QuestionType constant; a
     * missing key gives "NONE".
     */
    val questionType: QuestionType = QuestionType.valueOf(json.str("questionType", "NONE"))
    /**
     * Name of the challenge builder, resolved through Style.getChallengeBuilderClass.
     */
    val challengeBuilderName: String = json.str("builder", "MC")
    val questionScore: Int = json.int("questionScore", 1)
    private val challengeTime: Int = json.int("challengeTime", 0)
    private val quizSize: Int = json.int("quizSize", 10)
    /**
     * Builders named "Daimon…" turn bookmarks and the special quiz off unless the index sets them.
     */
    val isDaimon: Boolean = challengeBuilderName.startsWith("Daimon")
    val isBookmarksEnabled: Boolean = json.bool("bookmarks", !isDaimon)
    val isSpecialQuizEnabled: Boolean = json.bool("specialQuiz", !isDaimon)
    val instruction: Instruction? = json.getAsJsonObject("instruction")?.let { Instruction(it.str("name"), it.str("text")) }

    /**
     * A background of 0 (blank or unknown name) falls back to the thin round theme background.
     */
    override val qkStyle: QKStyle = QKStyle(
        Color.parseColor(json.str("textColor", "#333333")),
        json.drawable(context, "background").takeIf { it != 0 }
            ?: R.drawable.qk_theme_thin_round_background
    )

    override val questions: List<Question>

    init {
        // Checked before reflection, so an empty CSV fails with a clear message instead of making
        // an empty category.
        if (rows.isEmpty()) throw QuizCategoryInitializationException("quiz category $id has no questions")
        // The class must sit in Question's package and have a public (QuizCategory, Array<String>)
        // constructor, or forName or getConstructor throws. Questions get this before quizzes,
        // bookmarks and the later properties are set, so their constructors must not read those.
        val questionClass = Class.forName(Question::class.java.`package`!!.name + "." + json.str("questionClass", "MCQuestion"))
        val constructor = questionClass.getConstructor(QuizCategory::class.java, Array<String>::class.java)
        questions = rows.map { constructor.newInstance(this, it) as Question }
    }

    /**
     * Quizzes follow the order in which each quiz id first appears; the third id seen becomes
     * "第3回" with index 2.
     */
    val quizzes = QuizCategoryQuizzes(this, questions.groupBy { it.quizId }.entries.mapIndexed { index, entry ->
        Quiz(this, entry.key, "第${index + 1}回", entry.value, index)
    })

    val bookmarks = Bookmarks(this) { QuizCategoryBookmarksQuiz(this, it) }
    val gallery = QuizCategoryGallery(this, json.bool("gallery", false))
    val awardCertificate: AwardCertificate? =
        if (json.bool("awardCertificate", false)) StudyObjectAwardCertificate("${name}修了証", this) else null
    /** HTML study pages of the category ("studyContents": name and url of each). */
    val studyContentManagers: List<StudyContentManager> = json.getAsJsonArray("studyContents")?.map {
        val content = it.asJsonObject
        HTMLStudyContentManager(HTMLMenuContent(content.str("name"), content.str("url")))
    } ?: emptyList()

    /**
     * Seconds allowed for each question; 0 for no time limit.
     */
    fun getChallengeTime(): Int = challengeTime

    /**
     * Size of a test or random play.
     */
    internal fun playSize(): Int = minOf(quizSize, questions.size)

    /**
     * Only loaded quizzes; the null, test and special quizzes are not updated here.
     */
    fun updateStatus() {
        quizzes.loadedQuizzes.forEach { it.updateStatus() }
    }

    private var survivalLoaded = false
    private var mSurvival: QuizCategorySurvival? = null

    /**
     * Survival rankings of this category, read once from storage; null before the first game.
     */
    val survival: QuizCategorySurvival?
        get() {
            // The flag, not a null check, marks the load, so a category with no stored rankings is
            // not read again on every access.
            if (!survivalLoaded) {
                survivalLoaded = true
                mSurvival = SurvivalRankingRepositoryImpl(appContext).loadSurvivalCategory(id)
            }
            return mSurvival
        }

    /**
     * The first ranking of a category with none stored creates the object; later reads of survival
     * return that same one.
     */
    fun addSurvivalRanking(ranking: SurvivalRanking) {
        (survival ?: QuizCategorySurvival().also { mSurvival = it }).add(ranking)
    }

    override val intentSerialIDName: String
        get() = "jp.co.renmeto.quiz_kit.quiz_category_id"
    override val logName: String
        get() = "quiz_categories"

    class QuizCategoryQuizzes(quizCategory: QuizCategory, val loadedQuizzes: List<Quiz>) {
        /**
         * Stand-in quiz for cells that belong to the category but to no quiz.
         */
        val nullQuiz = Quiz(quizCategory, "", "", emptyList(), -1)
        val testQuiz = QuizCategoryTestQuiz(quizCategory)
        val specialQuiz = RandomQuiz(quizCategory)

        /**
         * Null for an id that no quiz has.
         */
        fun findQuizByID(id: String): Quiz? = loadedQuizzes.firstOrNull { it.id == id }
    }
}
