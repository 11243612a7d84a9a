package app.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.widget.TextView
import androidx.core.text.HtmlCompat
import config.AppInfo
import display.DisplayUtil
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R

/**
 * The app's text look (font from R.string.qk_style_font_asset_path, text scale from
 * R.integer.qk_style_text_scale_percent), image lookup by name and the sizes of shared parts.
 */
object AdImageResources {
    /**
     * These sizes are in dp and become pixels through DisplayUtil.dp.
     */
    private const val PAGE_INDICATOR_HEIGHT_DP = 24
    private const val HEADER_HEIGHT_DP = 44
    private const val TOP_MARGIN_DP = 8
    private const val AD_CELL_IMAGE_PADDING_DP = 4

    /** Null when the style names no font; the views keep the system font then. */
    private val font: Typeface? by lazy {
        // The font is lazy, so the asset is read once, on first use. A path that names no asset
        // makes createFromAsset throw.
        val app = QuizApplication.getInstance()
        val path = app.getString(R.string.qk_style_font_asset_path)
        if (path.isBlank()) null else Typeface.createFromAsset(app.assets, path)
    }

    private val textScale: Float by lazy {
        // A value of 125 gives 1.25, and 100 leaves text unscaled.
        QuizApplication.getInstance().resources.getInteger(R.integer.qk_style_text_scale_percent) / 100f
    }

    /** The drawable named name, or 0 when there is none. */
    fun getResourceId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "drawable", context.packageName)

    /** The drawable of an image file name such as "kanji_01.png". */
    fun getImageResourceId(context: Context, fileName: String): Int =
        getResourceId(context, AppUtils.stripExtension(fileName))

    fun dpToPx(dp: Int): Int = DisplayUtil.dp(dp)

    fun defaultPadding(): Int = DisplayUtil.defaultPadding()

    fun pageIndicatorHeight(): Int = DisplayUtil.dp(PAGE_INDICATOR_HEIGHT_DP)

    fun headerHeight(): Int = DisplayUtil.dp(HEADER_HEIGHT_DP)

    fun topMargin(): Int = DisplayUtil.dp(TOP_MARGIN_DP)

    fun deviceType(): AppInfo.DeviceType = AppInfo.getDeviceType()

    /** The image padding of ad cells, in pixels. */
    fun adCellImagePadding(): Int = DisplayUtil.dp(AD_CELL_IMAGE_PADDING_DP)

    /**
     * 100 / 100f is exactly 1f, so the exact comparison holds for unscaled text.
     */
    fun isTextScaled(): Boolean = textScale != 1f

    /**
     * The result is truncated. For example, 15 px at a scale of 1.25 gives 18, not 18.75.
     */
    fun scaledTextSize(px: Int): Int = (px * textScale).toInt()

    fun applyFont(view: TextView) {
        // With no app font, the view's typeface is left unchanged.
        font?.let { view.typeface = it }
    }

    /** The app font in a Typeface style such as Typeface.BOLD. */
    fun applyFontStyle(view: TextView, style: Int) {
        // With no app font, the view keeps its current typeface and only the style changes.
        view.setTypeface(font ?: view.typeface, style)
    }

    fun applyTextStyle(view: TextView, style: Int = Typeface.NORMAL) {
        applyFontStyle(view, style)
    }

    fun applyStyle(view: TextView) {
        applyFont(view)
    }

    fun applyNameStyle(view: TextView) {
        applyFontStyle(view, Typeface.BOLD)
    }

    /** The app font without the extra top and bottom padding, for tight number labels. */
    fun applyFontFormat(view: TextView) {
        applyFont(view)
        view.includeFontPadding = false
    }

    fun setText(view: TextView, text: String) {
        applyFont(view)
        view.text = text
    }

    fun setNameText(view: TextView, text: String) {
        setText(view, text)
    }

    fun setCellName(view: TextView, text: String) {
        setText(view, text)
    }

    fun setStyledText(view: TextView, text: String) {
        setText(view, text)
    }

    /** The text read as HTML, so tags such as <b> and <br> format it. */
    fun setTextWithFormat(view: TextView, text: String) {
        applyFont(view)
        // Legacy mode separates block elements such as paragraphs with two newlines.
        view.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /** Draws the text centred in rect with the paint's size and colour. */
    fun drawText(canvas: Canvas, text: String, rect: Rect, paint: Paint) {
        // The font is set before measuring so the bounds match the drawn text. The paint keeps
        // this typeface after the call.
        font?.let { paint.typeface = it }
        val bounds = TextBounds(paint, text)
        // drawText takes a baseline, so the ascent from TextBounds is added to the centred top.
        // For example, a rect 100 wide with text 40 wide starts at left + 30. The division is
        // integer.
        canvas.drawText(
            text,
            (rect.left + (rect.width() - bounds.width) / 2).toFloat(),
            (rect.top + (rect.height() - bounds.height) / 2 + bounds.ascent).toFloat(),
            paint
        )
    }
}
