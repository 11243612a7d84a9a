package display

import android.content.res.Configuration
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.util.ScreenType

/**
 * Sizes in pixels for the current display.
 */
object DisplayUtil {
    private const val DEFAULT_PADDING_DP = 8

    /**
     * Resources are read from the application on each call, so the values follow its current
     * configuration.
     */
    private val resources
        get() = QuizApplication.getInstance().resources

    /** dp to pixels, rounded. */
    fun dp(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

    /** Like dp, but one and a half times as large on large and xlarge screens. */
    fun dpLarge(dp: Int): Int = if (screenType() >= ScreenType.LARGE) dp(dp * 3 / 2) else dp(dp)

    fun screenType(): ScreenType {
        // The mask keeps only the size bits. UNDEFINED and NORMAL both map to NORMAL.
        return when (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
            Configuration.SCREENLAYOUT_SIZE_SMALL -> ScreenType.SMALL
            Configuration.SCREENLAYOUT_SIZE_LARGE -> ScreenType.LARGE
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> ScreenType.XLARGE
            else -> ScreenType.NORMAL
        }
    }

    /**
     * This is 8 dp; for example, 16 px at density 2.
     */
    fun defaultPadding(): Int = dp(DEFAULT_PADDING_DP)
}
