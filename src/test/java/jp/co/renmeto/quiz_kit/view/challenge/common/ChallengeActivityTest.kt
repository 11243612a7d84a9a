/*
 * Drives ChallengeActivity end to end under Robolectric. Each test starts a quiz or a survival run
 * through QuizNavigator and builds the activity from the intent recorded on the application's
 * shadow. It then taps views found by walking the view tree and asserts on what the screen shows.
 * The screen is read as the three child parts that part() indexes: question, question result and
 * challenge result. Each helper that acts on the screen follows its action with flush(), so posted
 * main-looper tasks, page-finished calls and script callbacks have run before marks, texts or the
 * last evaluated script are read. Timed rules are checked by advancing the main looper's clock
 * with idleFor.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import app.navigation.QuizNavigator
import app.quiz.util.AppHolder
import app.storage.SurvivalRankingRepositoryImpl
import app.util.AdImageResources
import jp.co.renmeto.app_kit.ad.AdNetwork
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.QuizCategorySurvival
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalRanking
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.MCUserChoice
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.view.challenge.html.HTMLQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.html.QuestionWebView
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.DaimonHTMLMCQuestionWebView
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.DaimonHTMLMCSplitQuestionsView
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HTMLChoiceView
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HTMLMCQuestionView
import jp.co.renmeto.quiz_kit.view.challenge.math_jax.MathJaxChoiceView
import jp.co.renmeto.quiz_kit.view.challenge.mc.MCQuestionTegakiNoteView
import jp.co.renmeto.quiz_kit.view.challenge.shooter.ShooterQuestionButtonView
import jp.co.renmeto.quiz_kit.view.kanjikaki.GalleryKanjiKakiQuestionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/**
 * Plays challenges as the quiz cells start them (QuizNavigator with a quiz of AppHolder.model).
 * Robolectric never finishes loading a page, so flush() hands each web view its onPageFinished and
 * script callback as the WebView would; the scripts the pages got are read back from the shadows.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengeActivityTest {

    @Test
    fun htmlChoiceQuizPlaysToItsResultAndRetryStartsAgain() {
        // In this category the quiz has two questions. The loop answers the first right and the
        // second wrong, and the 1 / 2 text and the on/off marks below check exactly that.
        val activity = start(quiz("kanji_kaki"))
        for (right in listOf(true, false)) {
            val question = activity.challenge.currentQuestion
            // The description reaches the page through the last evaluated script rather than the
            // loaded HTML, so the check reads that script.
            assertTrue(js(webViews(part(activity, 0)).first()).contains(question.description))
            // A wrong choice is any choice that differs from the answer, and first() takes the
            // earliest such one.
            tapChoice(activity, if (right) question.answer else question.choices.first { it != question.answer })
            assertEquals(if (right) "◯" else "×", mark(activity))
            next(activity)
        }
        assertTrue(activity.challenge.isFinished)
        assertTrue(texts(part(activity, 2)).contains("1 / 2 問正解"))
        // The result dialog is a DialogFragment found by its tag, and requireView() throws if it
        // has no view yet.
        val dialog = activity.supportFragmentManager.findFragmentByTag("resultInterstitial") as DialogFragment
        val view = dialog.requireView()
        val icon = view.findViewById<ImageView>(R.id.qk_challenge_result_quiz_result_icon)
        // One right answer out of two gives the level2 icon. createdFromResId reports which
        // drawable resource the shadow loaded.
        assertEquals(R.drawable.qk_shooter_challenge_result_level2, shadowOf(icon.drawable).createdFromResId)
        val marks = view.findViewById<LinearLayout>(R.id.qk_challenge_result_question_results)
        assertEquals(listOf(R.drawable.qk_shooter_challenge_result_mark_on, R.drawable.qk_shooter_challenge_result_mark_off),
            (0 until marks.childCount).map { shadowOf((marks.getChildAt(it) as ImageView).drawable).createdFromResId })
        // A plain quiz has no retry ad: Retry starts the new round at once.
        val first = activity.challenge
        button(part(activity, 2), "もう一度").performClick()
        // The identity check shows that Retry built a new challenge object, and the empty
        // userChoices show that no answers carried over into it.
        assertTrue(activity.challenge !== first && activity.challenge.userChoices.isEmpty())
        flush(activity)
        // After the flush, the challenge result part is GONE and the first question of the new
        // round can be answered.
        assertEquals(View.GONE, part(activity, 2).visibility)
        tapChoice(activity, activity.challenge.currentQuestion.answer)
        assertEquals("◯", mark(activity))
    }

    @Test
    fun rightAndWrongAnswersShowTheirResultAndAnswerText() {
        val activity = start(quiz("shikaku_html_mc"))
        val description = webViews(part(activity, 0)).first()
        assertTrue(js(description).contains("<div class=\"qk_question_answer\">東京</div>"))
        tapChoice(activity, "東京")
        // Once the question is answered, the description page's last script is only the showAnswer
        // call, which replaces the script that set the text.
        assertEquals("showAnswer();", js(description))
        assertEquals("◯", mark(activity))
        assertEquals(View.VISIBLE, part(activity, 1).visibility)
        val right = answerJs(activity)
        assertTrue(right.contains("<div class=\"shikaku_question_header\">正解</div>東京</div>"))
        // A right answer shows only the answer block. The 回答 header, which holds the player's own
        // choice, appears only on a wrong answer, as the second question checks.
        assertFalse(right.contains(">回答<"))
        assertTrue(right.contains("<p>日本の首都は<b>東京</b>です。</p>東京都に国会や省庁があります。"))
        next(activity)
        tapChoice(activity, "366日")
        assertEquals("×", mark(activity))
        assertTrue(answerJs(activity).contains("<div class=\"shikaku_question_header\">回答</div>366日（うるう年の日数）</div>" +
                "<div><div class=\"shikaku_question_header\">正解</div>365日（平年の日数）</div>"))
    }

    @Test
    fun textLinesShowAsSeparateLinesInThePages() {
        val activity = start(quiz("eikaiwa"))
        val pages = listOf(webViews(part(activity, 0)).first(), webViews(part(activity, 1)).first())
        // Both the description page and the answer page are checked in the data last passed to
        // loadDataWithBaseURL, whose style keeps line breaks visible.
        pages.forEach { assertTrue(shadowOf(it).lastLoadDataWithBaseURL.data.contains("#qk_challenge { white-space: pre-line; }")) }
        // The description is placed inside a single-quoted script string, so quotes arrive as \'
        // and a line break arrives as the two characters backslash and n.
        assertTrue(js(pages[0]).contains(activity.challenge.currentQuestion.description.replace("'", "\\'").replace("\n", "\\n")))
    }

    @Test
    fun chineseQuestionsShowTheirWordOrSentenceAndNotTheAnswer() {
        for (id in listOf("chinese_grammar", "chinese_word")) {
            val activity = start(quiz(id))
            val shown = js(webViews(part(activity, 0)).first())
            val question = activity.challenge.currentQuestion
            // The shown script must hold playerTitle and must not reveal the answer before a
            // choice is made.
            assertTrue(shown.contains(question.playerTitle) && !shown.contains(question.answer))
        }
    }

    @Test
    fun rubyTogglesShowAndHideTheKana() {
        val activity = start(quiz("ruby"))
        val description = webViews(part(activity, 0)).first()
        // Each click on this toggle is followed by flush() so that the injected style script can
        // be read back from the description page.
        val kana = button(part(activity, 0), "カナ")
        kana.performClick()
        flush(activity)
        assertTrue(js(description).contains("rt, .qk_ruby > .qk_rt, .chukaiwa_katakana{visibility:visible;}"))
        kana.performClick()
        flush(activity)
        assertTrue(js(description).contains("chukaiwa_katakana{visibility:hidden;}"))
        repeat(2) {
            tapChoice(activity, activity.challenge.currentQuestion.answer)
            // While a question's result is shown, the toggle is INVISIBLE rather than GONE, so it
            // keeps its place in the layout.
            assertEquals(View.INVISIBLE, kana.visibility)
            next(activity)
        }
        assertTrue(activity.challenge.isFinished)
        assertEquals(2, activity.challenge.maruCount)
    }

    @Test
    fun pinyinToggleShowsThePinyin() {
        val activity = start(quiz("chinese"))
        button(part(activity, 0), "ピンイン").performClick()
        flush(activity)
        assertTrue(js(webViews(part(activity, 0)).first()).contains(".chukaiwa_pinyin{visibility:visible;}"))
    }

    @Test
    fun questionSoundPlaysFromTheButtonBesideTheIndex() {
        val played = mutableListOf<ShadowMediaPlayer>()
        // Every media player created reports a 1000 ms duration and no preparation delay, so the
        // sound can be prepared and played in the shadow.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Each created player's shadow is recorded so the test can read which raw resource it was
        // given.
        ShadowMediaPlayer.setCreateListener { _, shadow -> played.add(shadow) }
        val activity = start(quiz("gogen"))
        repeat(2) {
            val index = activity.findViewById<TextView>(R.id.qk_challenge_question_index)
            // Exactly one sound button in the result part must be visible, since single() fails on
            // zero matches or on several.
            val sound = allViews(part(activity, 1)).filterIsInstance<PlaySoundImageButton>().single { b -> b.visibility == View.VISIBLE }
            // The index text counts from 1, so the first pass of the loop (it = 0) expects
            // question 1 of 2.
            assertEquals("第${it + 1}問 / 全2問", index.text.toString())
            assertTrue(index.isShown && sound.isShown)
            sound.performClick()
            // answerButton also clicks next, so the second pass of the loop reads the second
            // question.
            answerButton(activity, right = true)
        }
        // Each click creates one player, and both players are created from the same sample sound
        // resource.
        assertEquals(listOf(R.raw.qk_sample_sound, R.raw.qk_sample_sound), played.map { it.sourceResId })
    }

    @Test
    fun questionResultLeavesTheDescriptionInView() {
        val activity = start(quiz("gogen"))
        button(part(activity, 0), activity.challenge.currentQuestion.answer).performClick()
        flush(activity)
        // Advancing the clock by one second lets delayed main-thread tasks run before the
        // rectangles are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        fun rect(v: View) = android.graphics.Rect().also { v.getGlobalVisibleRect(it) }
        val description = rect(allViews(part(activity, 0)).filterIsInstance<HTMLQuestionDescriptionView>().single())
        val answer = rect(webViews(part(activity, 1)).single().parent as View)
        // The description must still be visible, with a positive height, and must end at or above
        // the top of the answer page's container. The failure message prints both rectangles.
        assertTrue("$description / $answer", description.height() > 0 && description.bottom <= answer.top)
        assertTrue(activity.findViewById<View>(R.id.qk_challenge_question_index).isShown)
    }

    @Test
    fun webLinkInAQuestionOpensInTheBrowserNotInThePage() {
        val activity = start(quiz("kanji_kaki"))
        val page = webViews(part(activity, 0)).first()
        // Calls the page's WebViewClient directly with a hand-built request, as a tap on a link
        // inside the page would. A true result means the WebView does not load the URL itself.
        fun tap(url: String) = shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertTrue(tap("https://example.com/a"))
        // The https link is kept out of the page and started as an ACTION_VIEW intent. toUri(0)
        // compares the action and the data as one string.
        assertEquals(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/a")).toUri(0), shadowOf(activity).nextStartedActivity.toUri(0))
        // A file URL under the app's resources returns false, so the page loads it itself.
        assertFalse(tap("file:///android_res/drawable/a.png"))
    }

    @Test
    fun shooterButtonsBuildTheAnswer() {
        val activity = start(quiz("kanji_yomi"))
        // The index text is found among the question part's texts, so in this layout the index
        // lives inside part 0.
        assertTrue(texts(part(activity, 0)).contains("第1問 / 全2問"))
        shoot(activity, "がっこう")
        assertEquals("◯", mark(activity))
        assertTrue(answerJs(activity).contains("正解： がっこう"))
        next(activity)
        // A wrong sequence of pieces is kept exactly as thrown in userInput.
        shoot(activity, "みう")
        assertEquals("×", mark(activity))
        assertEquals("みう", activity.challenge.userChoices.last().userInput)
        next(activity)
        assertTrue(activity.challenge.isFinished)
    }

    @Test
    fun journalEntryIsReadFromThePageAndJudged() {
        val activity = start(quiz("boki"))
        // Starting a boki quiz shows an AlertDialog first, and its title is read from the dialog's
        // shadow.
        assertEquals("仕訳のしかた", shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).title)
        val description = webViews(part(activity, 0)).first()
        // Account names reach the page as option tags inside a single-quoted script, so their
        // attribute quotes appear escaped.
        assertTrue(js(description).contains("<option value=\\'現金\\'>現金</option>"))
        // The rows JSON is what the page's script hands back: kari and kashi lists of
        // account:amount entries, with blanks for unused rows. Here the kari amount has a comma
        // and the kashi amount has none, and the entry is still marked right.
        submitShiwake(activity, """{"kari":["現金:1,000","",""],"kashi":["売上:1000","",""]}""")
        assertEquals("◯", mark(activity))
        assertTrue(answerJs(activity).contains("選んだ答え</div><table class=\"shiwakeboki_shiwake\"><tr><th>借方科目</th><th>金額</th><th>貸方科目</th><th>金額</th></tr><tr><td>現金</td><td>1,000</td><td>売上</td><td>1000</td>"))
        next(activity)
        submitShiwake(activity, """{"kari":["仕入:500","",""],"kashi":["現金:500","",""]}""")
        assertEquals("×", mark(activity))
        // On a wrong entry, the result shows the question's correct table, whose kashi account
        // differs from the submitted one.
        assertTrue(answerJs(activity).contains("問題の正解</div><table class=\"shiwakeboki_shiwake\"><tr><th>借方科目</th><th>金額</th><th>貸方科目</th><th>金額</th></tr><tr><td>仕入</td><td>500</td><td>買掛金</td><td>500</td>"))
        next(activity)
        assertTrue(activity.challenge.isFinished)
    }

    @Test
    fun questionTextWithBackslashesAndLineBreaksStaysInsideItsScriptString() {
        // The view is built on the application context, with no activity, so that only the
        // escaping done by setInnerHtml is tested.
        val view = QuestionWebView(RuntimeEnvironment.getApplication())
        view.setInnerHtml("a\\b\r\nc", "")
        shadowOf(view).webViewClient!!.onPageFinished(view, view.pageURL)
        // Trace: the input a, backslash, b, CR, LF, c comes out with the backslash doubled and CR
        // and LF written as the two-character escapes \r and \n, so the text stays one string
        // literal.
        assertEquals("document.getElementById('qk_challenge').innerHTML = 'a\\\\b\\r\\nc';", js(view))
    }

    @Test
    fun mathJaxQuestionIsTypesetAndAnswered() {
        val activity = start(quiz("math_jax"))
        val description = webViews(part(activity, 0)).first()
        // The page loads the MathJax script bundled in the app's assets.
        assertTrue(shadowOf(description).lastLoadDataWithBaseURL.data.contains("file:///android_asset/math_jax/MathJax.js"))
        repeat(2) {
            val question = activity.challenge.currentQuestion
            // Each description goes in with its backslashes doubled, as LaTeX in a script string
            // needs. It is followed by a queued Typeset call, so MathJax renders the text after it
            // has been placed.
            assertTrue(js(description).contains(question.description.replace("\\", "\\\\") + "</div></div></div>';MathJax.Hub.Queue(['Typeset',MathJax.Hub]);"))
            val choice = allViews(part(activity, 0)).filterIsInstance<MathJaxChoiceView>().first()
            // A MathJaxChoiceView holds its formula web view at child 0 and the button that picks
            // the choice at child 1.
            assertTrue(js(choice.getChildAt(0)).contains("LaTexFormula.innerHTML="))
            (choice.getChildAt(1) as Button).performClick()
            flush(activity)
            val userChoice = activity.challenge.userChoices.last()
            // The first choice may be right or wrong, so the expected mark is taken from the
            // answerKind that was recorded.
            assertEquals(if (userChoice.answerKind == AnswerKind.MARU) "◯" else "×", mark(activity))
            val answerView = webViews(part(activity, 1)).first()
            assertEquals(View.VISIBLE, answerView.visibility)
            // The answer line also carries the correct formula with its backslashes doubled.
            assertTrue(js(answerView).contains("正解：" + question.answer.replace("\\", "\\\\")))
            next(activity)
        }
        assertTrue(activity.challenge.isFinished)
    }

    @Test
    fun mathJaxNoteSheetPicksAChoiceByItsNumber() {
        val activity = start(quiz("math_jax"))
        // The note sheet is searched for in the whole decor view, because it does not sit inside
        // the three parts.
        activity.findViewById<View>(R.id.qk_challenge_question_kami_button).performClick()
        val sheet = allViews(activity.window.decorView).filterIsInstance<MCQuestionTegakiNoteView>().single()
        // Button "2" picks choiceIndex 1, because the labels count from 1 and the index counts
        // from 0.
        button(sheet, "2").performClick()
        flush(activity)
        assertEquals(1, (activity.challenge.userChoices.single() as MCUserChoice).choiceIndex)
        assertEquals(View.VISIBLE, part(activity, 1).visibility)
    }

    @Test
    fun daimonPageCollectsEveryAnswerThenShowsEachResult() {
        val activity = start(quiz("daimon"))
        // The question part holds three HTMLMCQuestionView pages. Sorting them by at makes
        // pages[i] the i-th question.
        val pages = allViews(part(activity, 0)).filterIsInstance<HTMLMCQuestionView>().sortedBy { it.at }
        assertEquals(3, pages.size)
        // When page 0 reports a content height of 100, the split view's minimum height becomes 100
        // dp in pixels plus the page indicator's height.
        pages[0].heightUpdated(100)
        flush(activity)
        assertEquals(AdImageResources.dpToPx(100) + AdImageResources.pageIndicatorHeight(),
            allViews(part(activity, 0)).filterIsInstance<DaimonHTMLMCSplitQuestionsView>().single().minimumHeight)
        pages.forEach { page ->
            assertTrue(shadowOf(page).lastLoadDataWithBaseURL.data.contains(page.question.description))
            // The page's radio button calls both bridges: the selection, then the answered report.
            val right = page.question.answerKinds.indexOf(AnswerKind.MARU)
            // Pages 0 and 1 pick the right choice. Page 2 picks the next choice, wrapping with
            // modulo, which gives the ◯, ◯, × marks checked below.
            val number = if (page.at < 2) right else (right + 1) % page.question.choices.size
            (shadowOf(page).getJavascriptInterface("qkDaimon") as DaimonHTMLMCQuestionWebView.SelectionBridge).select(0, number)
            page.radioButtonSelected()
            flush(activity)
        }
        // The pages are out of sight, so each result repeats its question.
        assertEquals(listOf("◯", "◯", "×"), (0 until 3).map {
            assertTrue(answerJs(activity).contains(activity.challenge.currentQuestion.description))
            mark(activity).also { next(activity) }
        })
        assertTrue(activity.challenge.isFinished)
        // 2 / 3 matches the two pages that were answered right.
        assertTrue(texts(part(activity, 2)).contains("2 / 3 問正解"))
    }

    @Test
    fun longChoiceQuizOffersEveryChoice() {
        // Takes the category's second loaded quiz, whereas quiz() always takes the first.
        val activity = start(AppHolder.model.findQuizCategoryByID("jyukugo")!!.quizzes.loadedQuizzes[1])
        repeat(2) {
            // button() needs the answer's button to be visible, so a choice missing from the
            // screen fails here.
            button(part(activity, 0), activity.challenge.currentQuestion.answer).performClick()
            flush(activity)
            assertEquals("◯", mark(activity))
            next(activity)
        }
    }

    @Test
    fun survivalRunEndsAtTheThirdMissAndEntersTheRanking() {
        val app = RuntimeEnvironment.getApplication()
        val category = AppHolder.model.findQuizCategoryByID("jyukugo")!!
        // Another category's stored ranking stays when this one's is written.
        SurvivalRankingRepositoryImpl(app).saveSurvivalCategory(QuizCategorySurvival().apply { add(SurvivalRanking(1, 10L, 4)) }, "keisan")
        QuizNavigator.openSurvival(app, category)
        // openSurvival starts the activity on the application, so the activity is built from the
        // intent recorded on the app's shadow.
        val activity = Robolectric.buildActivity(ChallengeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        flush(activity)
        // Three wrong answers end the run, which leaves exactly three recorded choices.
        repeat(3) { answerButton(activity, right = false) }
        assertTrue(activity.challenge.isFinished)
        assertEquals(3, activity.challenge.userChoices.size)
        assertTrue(texts(part(activity, 2)).containsAll(listOf("間違えた問題", "0点")))
        // Retry shows the survival result's ad first (no app-open ad may cover it); its close starts the new round.
        button(part(activity, 2), "もう一度").performClick()
        // Running only one task leaves the new round unstarted. The old challenge still reads
        // finished, and app-open ads are suppressed.
        shadowOf(Looper.getMainLooper()).runOneTask()
        assertTrue(activity.challenge.isFinished && AdNetwork.isSuppressAppOpenAd())
        flush(activity)
        // Two right answers and then two wrong ones: the third miss overall comes with the fourth
        // answer, and two rights score 30点.
        listOf(true, true, false, false).forEach { answerButton(activity, it) }
        assertTrue(texts(part(activity, 2)).contains("30点"))
        val dialog = activity.supportFragmentManager.findFragmentByTag("resultInterstitial") as DialogFragment
        assertEquals("正解数 2問 ひよっこ", dialog.requireView().findViewById<TextView>(R.id.qk_challenge_result_record).text.toString())
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.qk_challenge_result_quiz_result_icon).visibility)
        // Both the in-memory and the stored rankings list 30 before 0, so the higher score comes
        // first.
        assertEquals(listOf(30L, 0L), category.survival!!.rankings.map { it.point })
        assertEquals(listOf(30L, 0L), SurvivalRankingRepositoryImpl(app).loadSurvivalCategory(category.id)!!.rankings.map { it.point })
        assertEquals(10L, SurvivalRankingRepositoryImpl(app).loadSurvivalCategory("keisan")!!.rankings.single().point)
        // Each missed question opens the play's gallery at that question.
        val missed = activity.challenge.userChoices.map { it.question }.drop(2)
        assertEquals(missed.map { it.description }, allViews(part(activity, 2)).filterIsInstance<Button>().map { it.text.toString() }.take(2))
        button(part(activity, 2), missed[1].description).performClick()
        val gallery = Robolectric.buildActivity(GalleryKanjiKakiQuestionsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(activity.challenge.getName(activity), gallery.title)
        // The second miss was the run's fourth question, so the gallery opens at page index 3.
        assertEquals(3, gallery.findViewById<ViewPager>(R.id.qk_gallery_pager).currentItem)
        // "トップへ" opens the study top screen in place of the challenge.
        button(part(activity, 2), "トップへ").performClick()
        assertEquals("jp.co.renmeto.quiz_kit.view.study.activity.RootStudyActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backPausesASurvivalGameWhoseActionEndsItWithItsResult() {
        val app = RuntimeEnvironment.getApplication()
        QuizNavigator.openSurvival(app, AppHolder.model.findQuizCategoryByID("keisan")!!)
        val activity = Robolectric.buildActivity(ChallengeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        flush(activity)
        answerButton(activity, right = true)
        val looper = shadowOf(Looper.getMainLooper())
        // Six of the question's ten seconds pass before Back is pressed.
        looper.idleFor(Duration.ofSeconds(6))
        activity.onBackPressed()
        val pause = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("一時停止", shadowOf(pause).title)
        // The timer stands while the dialog is up; cancel goes on with the 4 seconds the question had left, not 10.
        looper.idleFor(Duration.ofSeconds(30))
        pause.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Three seconds after cancel, the question is still open. The next two seconds pass its
        // remaining four, and it times out.
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(1, activity.challenge.userChoices.size)
        looper.idleFor(Duration.ofSeconds(2))
        flush(activity)
        assertEquals("TIME OVER", mark(activity))
        activity.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        flush(activity)
        assertTrue(texts(part(activity, 2)).containsAll(listOf("間違えた問題", "10点")))
        // The one right answer scores 10 points, and that is the only ranking stored for keisan.
        assertEquals(listOf(10L), SurvivalRankingRepositoryImpl(app).loadSurvivalCategory("keisan")!!.rankings.map { it.point })
        // A plain quiz closes on Back.
        val quiz = start(quiz("keisan"))
        quiz.onBackPressed()
        assertTrue(quiz.isFinishing)
    }

    @Test
    fun unansweredTimedQuestionIsRecordedAsTimeOver() {
        val activity = start(quiz("keisan"))
        val looper = shadowOf(Looper.getMainLooper())
        // Five seconds on the first question stay under its limit.
        looper.idleFor(Duration.ofSeconds(5))
        answerButton(activity, right = true)
        // Each question gets its own 10 seconds: the first question's timer no longer runs.
        looper.idleFor(Duration.ofSeconds(6))
        assertEquals(1, activity.challenge.userChoices.size)
        // Six seconds plus four more make ten on the second question, which reaches its limit.
        looper.idleFor(Duration.ofSeconds(4))
        flush(activity)
        assertEquals("TIME OVER", mark(activity))
        assertEquals(listOf(AnswerKind.MARU, AnswerKind.TIMEOVER), activity.challenge.userChoices.map { it.answerKind })
        // A time-over choice records an empty userInput.
        assertEquals("", activity.challenge.userChoices.last().userInput)
        // A late tap no longer counts.
        button(part(activity, 0), activity.challenge.currentQuestion.answer).performClick()
        assertEquals(2, activity.challenge.userChoices.size)
    }

    /**
     * Takes the category's first loaded quiz. The !! fails the test when the ID is unknown.
     */
    private fun quiz(categoryId: String): Quiz = AppHolder.model.findQuizCategoryByID(categoryId)!!.quizzes.loadedQuizzes.first()

    private fun start(quiz: Quiz): ChallengeActivity {
        val app = RuntimeEnvironment.getApplication()
        // QuizNavigator.start starts the activity on the application, whose shadow records the
        // intent. setup() then runs the activity through create, start and resume.
        QuizNavigator.start(app, quiz)
        val activity = Robolectric.buildActivity(ChallengeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The flush makes sure the first question's pages have loaded before any test reads them.
        flush(activity)
        return activity
    }

    /** Finishes every page load and script run, as the WebView would. */
    private fun flush(activity: ChallengeActivity) {
        // Three rounds are run, because a page-finished call can post new tasks or evaluate new
        // scripts whose callbacks need another round.
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idle()
            webViews(activity.window.decorView).forEach {
                // A plain WebView has no pageURL, so it is passed null.
                shadowOf(it).webViewClient?.onPageFinished(it, (it as? QuestionWebView)?.pageURL)
                // Each pending callback gets the string "null", which is what a script that
                // returns nothing yields.
                shadowOf(it).lastEvaluatedJavascriptCallback?.onReceiveValue("null")
            }
        }
        // A last idle runs whatever the final callbacks posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The question (0), question result (1) or challenge result (2) part of the screen. */
    private fun part(activity: ChallengeActivity, i: Int): View =
        (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(i)

    /**
     * Depth-first list of a view and all its descendants, parent before children, with hidden
     * views included.
     */
    private fun allViews(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

    private fun webViews(v: View): List<WebView> = allViews(v).filterIsInstance<WebView>()

    private fun texts(v: View): List<String> = allViews(v).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Matches only on exact text and VISIBLE state, and first() throws when no button matches.
     */
    private fun button(v: View, text: String): Button =
        allViews(v).filterIsInstance<Button>().first { it.text.toString() == text && it.visibility == View.VISIBLE }

    /**
     * Returns the last script evaluated on the view, or an empty string when there was none, so
     * contains() checks simply fail instead of throwing.
     */
    private fun js(webView: View): String = shadowOf(webView as WebView).lastEvaluatedJavascript ?: ""

    private fun answerJs(activity: ChallengeActivity): String = js(webViews(part(activity, 1)).first())

    /**
     * In these tests the result mark reads ◯, × or TIME OVER.
     */
    private fun mark(activity: ChallengeActivity): String = activity.findViewById<TextView>(R.id.qk_challenge_question_result_mark).text.toString()

    private fun next(activity: ChallengeActivity) {
        activity.findViewById<View>(R.id.qk_challenge_question_result_next).performClick()
        flush(activity)
    }

    /** Taps the HTML choice that shows text. */
    private fun tapChoice(activity: ChallengeActivity, text: String) {
        // Finds the visible HTMLChoiceView whose web view's last script wraps the text in a div,
        // then clicks its button at child 1.
        val choice = allViews(part(activity, 0)).filterIsInstance<HTMLChoiceView>()
            .first { it.visibility == View.VISIBLE && js(it.getChildAt(0)).contains("<div>$text</div>") }
        (choice.getChildAt(1) as Button).performClick()
        flush(activity)
    }

    /** Taps a right or a wrong choice button of a button multiple-choice question. */
    private fun answerButton(activity: ChallengeActivity, right: Boolean) {
        val answer = activity.challenge.currentQuestion.answer
        // With right = true, this clicks the first visible button whose text equals the answer.
        // With false, it clicks the first visible button whose text differs. It then moves on with
        // next().
        allViews(part(activity, 0)).filterIsInstance<Button>()
            .first { it.visibility == View.VISIBLE && (it.text.toString() == answer) == right }.performClick()
        flush(activity)
        next(activity)
    }

    /** Throws the shuriken of each piece in turn, as a player builds the answer. */
    private fun shoot(activity: ChallengeActivity, pieces: String) {
        val buttons = allViews(part(activity, 0)).filterIsInstance<ShooterQuestionButtonView>()
        for (c in pieces) {
            // Each piece is matched by buttonTitle among the buttons whose outputButton is still
            // null. The idle() after each click lets that click's posted work run before the next
            // piece.
            buttons.first { it.buttonTitle == c.toString() && it.outputButton == null }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // 300 ms of looper time lets the last throw's delayed tasks run before the flush.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        flush(activity)
    }

    /** Taps the journal entry's done button; the page's script then hands back the filled rows. */
    private fun submitShiwake(activity: ChallengeActivity, rows: String) {
        button(part(activity, 0), "解答する").performClick()
        // The click makes the page evaluate a script. Answering that script's callback with rows
        // hands back what the page would send.
        shadowOf(webViews(part(activity, 0)).first()).lastEvaluatedJavascriptCallback.onReceiveValue(rows)
        // Advancing 1 ms runs the tasks that were posted with a short delay after the callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        flush(activity)
    }
}
