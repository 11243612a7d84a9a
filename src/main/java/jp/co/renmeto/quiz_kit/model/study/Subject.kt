/*
 * Builds the study tree from app assets and models a subject as the sum of its quiz categories'
 * questions. createSubjects reads subjects.json, makes a SubjectGroup for each entry, reads each
 * category's CSV into rows, builds a QuizCategory from them, then wraps the categories in a
 * Subject and adds it both to its group and to the flat list it returns. A Subject's constructor
 * links every category back to it, so categories must exist before their subject. The JsonObject
 * helpers at the end return a default for a missing or JSON-null key.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import jp.co.renmeto.quiz_kit.model.challenge.quiz.SubjectTestQuiz
import jp.co.renmeto.quiz_kit.model.question.Question
import util.parseCsv
import java.io.IOException

class Subject(
    id: String,
    name: String,
    shortName: String,
    imageResID: Int,
    val subjectGroup: SubjectGroup,
    val quizCategories: List<QuizCategory>,
    val passingMarkScore: Int
) : StudyObject(id, name, shortName, imageResID) {

    init {
        // Sets the back-link at construction; a category handed to a second Subject would point to
        // the later one.
        quizCategories.forEach { it.subject = this }
    }

    /**
     * Rebuilt on every read, in category order; categories of 3 and 5 questions give a list of 8.
     */
    override val questions: List<Question>
        get() = quizCategories.flatMap { it.questions }

    /**
     * Also true for a subject with no categories, since all() on an empty list is true.
     */
    val isDaimon: Boolean
        get() = quizCategories.all { it.isDaimon }

    val testQuiz by lazy { SubjectTestQuiz(this) }
    /**
     * Both are built on first access; the lambda turns the question list Bookmarks hands it into a
     * quiz of this subject.
     */
    val bookmarks by lazy { Bookmarks(this) { SubjectBookmarksQuiz(this, it) } }

    override val intentSerialIDName: String
        get() = "jp.co.renmeto.quiz_kit.subject_id"
    override val logName: String
        get() = "subjects"

    companion object {
        /**
         * Reads the study data of an app from assets: "quiz/<appId>/subjects.json" lists the subject
         * groups, their subjects and the subjects' quiz categories; each category's questions are
         * the rows of its CSV file in the same folder (the first line is a header). Results are
         * kept in the "<appId>_study" preferences.
         */
        @JvmStatic
        @Throws(IOException::class, QuizCategory.QuizCategoryInitializationException::class)
        fun createSubjects(context: Context, appId: String): List<Subject> {
            val pref = studyPreferences(context, appId)
            val index = readIndex(context, appId)
            val subjects = ArrayList<Subject>()
            for (groupElement in index.getAsJsonArray("subjectGroups")) {
                val groupJson = groupElement.asJsonObject
                val group = SubjectGroup(groupJson.str("id"), groupJson.str("name"),
                    groupJson.str("shortName", groupJson.str("name")), groupJson.drawable(context, "image"))
                for (subjectElement in groupJson.getAsJsonArray("subjects")) {
                    val subjectJson = subjectElement.asJsonObject
                    val categories = subjectJson.getAsJsonArray("categories").map {
                        val categoryJson = it.asJsonObject
                        // Without a "file" key the name is the category id plus ".csv"; id "c1" in
                        // app "a" reads "quiz/a/c1.csv".
                        val file = "quiz/$appId/" + categoryJson.str("file", categoryJson.str("id") + ".csv")
                        val text = try {
                            context.assets.open(file).bufferedReader().use { reader -> reader.readText() }
                        } catch (e: IOException) {
                            throw QuizCategory.QuizCategoryInitializationException("cannot read $file", e)
                        }
                        // Drops the header row and every row whose fields are all blank, such as
                        // trailing empty lines.
                        val rows = parseCsv(text).drop(1).filter { row -> row.any { field -> field.isNotBlank() } }
                        try {
                            QuizCategory(context, pref, categoryJson, rows)
                        } catch (e: ReflectiveOperationException) {
                            // The file name is added so a broken category can be found; any other
                            // exception from the constructor passes through unwrapped.
                            throw QuizCategory.QuizCategoryInitializationException("cannot build the questions of $file", e)
                        }
                    }
                    // shortName falls back to name, and passingMarkScore falls back to 0.
                    val subject = Subject(subjectJson.str("id"), subjectJson.str("name"),
                        subjectJson.str("shortName", subjectJson.str("name")), subjectJson.drawable(context, "image"),
                        group, categories, subjectJson.int("passingMarkScore", 0))
                    // Subjects join their group in file order, and the group's list is what
                    // SubjectGroup.questions reads.
                    group.subjects.add(subject)
                    subjects.add(subject)
                }
            }
            return subjects
        }

        internal fun studyPreferences(context: Context, appId: String) =
            context.getSharedPreferences("${appId}_study", Context.MODE_PRIVATE)

        internal fun readIndex(context: Context, appId: String): JsonObject =
            context.assets.open("quiz/$appId/subjects.json").bufferedReader().use { JsonParser.parseReader(it).asJsonObject }
    }
}

internal fun JsonObject.str(key: String, default: String = ""): String =
    get(key)?.takeIf { !it.isJsonNull }?.asString ?: default

internal fun JsonObject.int(key: String, default: Int): Int =
    get(key)?.takeIf { !it.isJsonNull }?.asInt ?: default

internal fun JsonObject.bool(key: String, default: Boolean): Boolean =
    get(key)?.takeIf { !it.isJsonNull }?.asBoolean ?: default

/**
 * Drawable resource named by the key, 0 when blank or unknown.
 */
internal fun JsonObject.drawable(context: Context, key: String): Int =
    str(key).takeIf { it.isNotBlank() }?.let { context.resources.getIdentifier(it, "drawable", context.packageName) } ?: 0
