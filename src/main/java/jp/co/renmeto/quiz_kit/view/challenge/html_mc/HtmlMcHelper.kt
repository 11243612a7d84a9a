/*
 * Builds what the HTML quiz screens need: a sound button placed at the top-right of a
 * RelativeLayout, Spanned text from an HTML string, and whole HTML pages loaded into a WebView.
 * The stylesheets are plain strings built once, when the object is first used. Device-dependent
 * CSS variables are joined into a shared reset sheet, which is then wrapped with either the
 * general question rules or the shikaku rules. The getters return these ready-made <style> blocks
 * for the headerContents argument of loadPage. loadPage places them after its own base style and
 * the app-wide CSS link, so they win at equal specificity. Each stylesheet val is built from vals
 * declared above it, so their declaration order must be kept.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.webkit.WebView
import android.widget.RelativeLayout
import config.AppInfo
import app.quiz.util.AppHolder
import java.util.Locale
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.common.PlaySoundImageButton

/**
 * Holds no changing state; the stylesheet strings stay fixed for the process because the
 * phone-or-not check runs only during object initialization.
 */
internal object HtmlMcHelper {
    /**
     * Returns a new, unattached button whose layout params are already set for a RelativeLayout
     * parent; the alignment rules and margins only take effect inside one.
     */
    fun createPlaySoundButton(context: Context): PlaySoundImageButton {
        return PlaySoundImageButton(context).apply {
            // One pixel size serves as both width and height, so the button is always square.
            val length = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_play_sound_button_size)
            layoutParams = RelativeLayout.LayoutParams(length, length).apply {
                // Only the top, right and bottom margins get the padding value; the left margin
                // stays at its default of 0.
                val margin = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_padding)
                topMargin = margin
                rightMargin = margin
                bottomMargin = margin
                // These two rules pin the button to the parent's top-right corner, and the margins
                // above keep it off those edges and off whatever sits below it.
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
        }
    }

    /**
     * Gives styled text for ordinary text views; this overload takes no image getter, so images
     * are not loaded, and full pages go through loadPage instead.
     */
    fun toSpanned(html: String): Spanned {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Each getter returns the same prebuilt string on every call; each string is a complete
     * <style> element that already includes the reset rules and size variables.
     */
    fun getQuestionStylesheet() = questionStylesheet
    fun getShikakuStylesheet() = shikakuStylesheet
    /**
     * Returns a separate <style> block that only sets the body font stack. Placed after loadPage's
     * base style, it replaces that style's serif default. trimIndent drops the surrounding blank
     * lines, so the appended newline keeps the block on its own line when joined to other text.
     */
    fun getFontStyle() = """
        <style>
        body {font-family: "Helvetica Neue", Arial, "Hiragino Kaku Gothic ProN", "Hiragino Sans", Meiryo,sans-serif;}
        </style>
    """.trimIndent() + "\n"


    /**
     * Wraps the contents in a full HTML document. The head holds, in order: a base style (no body
     * margin, transparent background so the WebView's own background shows through, serif font,
     * text selection and long-press callout turned off), then the app-wide cssLink from view
     * settings, then headerContents. Later blocks override earlier ones at equal specificity, so a
     * stylesheet passed in headerContents decides the final look.
     */
    fun loadPage(pageURL: String, webView: WebView, headerContents:String, bodyContents: String) {
        val html = String.format(Locale.JAPAN,
            "<!DOCTYPE html><head><meta charset='UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1.0'><style type='text/css'>\n" + """
body { margin: 0; padding: 0; background-color: transparent; font-family: serif;}
* { 
 -webkit-user-select: none; 
 -webkit-touch-callout: none; 
 }
    """.trimIndent() + "\n</style>\n%s%s</head><body>%s</body></html>", AppHolder.viewSettings.cssLink, headerContents, bodyContents)

        // 画像が読み込まれるようにする
        webView.loadDataWithBaseURL(pageURL.ifBlank { "file:///android_res/drawable/" } , html, "text/html", "UTF-8", null);
    }

    /**
     * Picked once from the device type: phones get the first set and every other device type gets
     * the larger one. Most larger values are 1.5 times the phone value, for example a 6px margin
     * becomes 9px and 32px word text becomes 48px. The shikaku image width limit, by contrast,
     * drops from 100% to 66%. These names are read through var() by the rules below, so renaming
     * one means renaming every var() that reads it.
     */
    private val baseVariables = if (AppInfo.getDeviceType().isPhone()) """  
:root {
  --apk-default-margin: 6px;
  --apk-default-text-size: 18px;  
  --qk-question-type-word-text-size: 32px;
  --qk-question-type-word-user_input_choice-text-size: 26px;
  --qk-question-type-word-answer-text-size: 20px;
  --qk-question-type-word-description-text-size: 32px;
  --qk-question-type-word-description-user_input_choice-text-size: 19px;
  --qk-question-type-word-description-answer-text-size: 18px;
  --qk-question-type-description-text-size: 20px;
  --qk-question-type-description-user_input_choice-text-size: 20px;
  --qk-question-type-description-answer-text-size: 18px;
  --qk-question-type-description-l-text-size: 18px;
  --qk-question-type-description-l-user_input_choice-text-size: 16px;
  --qk-question-type-description-l-answer-text-size: 16px;
  --qk-shikaku-image-max-width: 100%;
  --qk-shikaku-image-border-fixed-height-height: 200px;
}
    """ else """:root {
  --apk-default-margin: 9px;
  --apk-default-text-size:27px;  
  --qk-question-type-word-text-size: 48px;
  --qk-question-type-word-user_input_choice-text-size:39px;
  --qk-question-type-word-answer-text-size: 30px;
  --qk-question-type-word-description-text-size: 48px;
  --qk-question-type-word-description-user_input_choice-text-size: 27px;
  --qk-question-type-word-description-answer-text-size: 27px;
  --qk-question-type-description-text-size: 30px;
  --qk-question-type-description-user_input_choice-text-size: 30px;
  --qk-question-type-description-answer-text-size: 27px;
  --qk-question-type-description-l-text-size: 27px;
  --qk-question-type-description-l-user_input_choice-text-size: 24px;
  --qk-question-type-description-l-answer-text-size: 24px;
  --qk-shikaku-image-max-width: 66%;  
  --qk-shikaku-image-border-fixed-height-height: 300px;
}"""



    /**
     * Shared base with no <style> tag of its own. It zeroes margins, padding and borders on common
     * elements, switches every element to border-box sizing and sets a sans-serif body font. It
     * then inserts the size variables and centres the three shikaku image classes as blocks. Any
     * of those classes gets the width limit and vertical margin. The fixed-height class also gets
     * the variable height (200px on phones), and the border class gets a light grey 1px border.
     */
    private val resetStylesheet = ("""
/* 
html5doctor.com Reset Stylesheet
v1.6.1
Last Updated: 2010-09-17
Author: Taro Sample - http://author.example
Twitter: @sample_author
*/

html, body, div, span, object, iframe,
h1, h2, h3, h4, h5, h6, p, blockquote, pre,
abbr, address, cite, code,
del, dfn, em, img, ins, kbd, q, samp,
small, strong, sub, sup, var,
b, i,
dl, dt, dd, ol, ul, li,
fieldset, form, label, legend,
table, caption, tbody, tfoot, thead, tr, th, td,
article, aside, canvas, details, figcaption, figure,
footer, header, hgroup, menu, nav, section, summary,
time, mark, audio, video {
    margin:0;
    padding:0;
    border:0;
    outline:0;
    font-size:100%;
    vertical-align:baseline;
    background:transparent;
}

body {
    line-height:1;
}

article,aside,details,figcaption,figure,
footer,header,hgroup,menu,nav,section {
    display:block;
}

nav ul {
    list-style:none;
}

blockquote, q {
    quotes:none;
}

blockquote:before, blockquote:after,
q:before, q:after {
    content:'';
    content:none;
}

a {
    margin:0;
    padding:0;
    font-size:100%;
    vertical-align:baseline;
    background:transparent;
}

/* change colours to suit your needs */
ins {
    background-color:#ff9;
    color:#000;
    text-decoration:none;
}

/* change colours to suit your needs */
mark {
    background-color:#ff9;
    color:#000;
    font-style:italic;
    font-weight:bold;
}

del {
    text-decoration: line-through;
}

abbr[title], dfn[title] {
    border-bottom:1px dotted;
    cursor:help;
}

table {
    border-collapse:collapse;
    border-spacing:0;
}

/* change border colour to suit your needs */
hr {
    display:block;
    height:1px;
    border:0;
    border-top:1px solid #cccccc;
    margin:1em 0;
    padding:0;
}

input, select {
    vertical-align:middle;
}

/**
 * Prevent `sub` and `sup` elements from affecting the line height in
 * all browsers.
 */

sub,
sup {
  font-size: 75%;
  line-height: 0;
  position: relative;
  vertical-align: baseline;
}

sub {
  bottom: -0.25em;
}

sup {
  top: -0.5em;
}

*,
*::before,
*::after {
    box-sizing: border-box;
}

body {
    font-family: helvetica, arial, 'hiragino kaku gothic pro', meiryo, 'ms pgothic', sans-serif;
}

""" + baseVariables + """

img.shikaku_image, img.shikaku_image_border, img.shikaku_image_border_fixed_height {
    max-width: var(--qk-shikaku-image-max-width);
    margin: var(--apk-default-margin) 0;
    display: block;
    margin-left: auto;
    margin-right: auto;
    float: none;
    clear:both;
}

img.shikaku_image_border_fixed_height {
    height: var(--qk-shikaku-image-border-fixed-height-height);
}

img.shikaku_image_border {
    border: solid 1px #D3D3D3;
}

""").trimIndent()

    /**
     * Full <style> element for the general question screens, with the reset first. Font size comes
     * from two classes used together: the role (question, choice or answer content) and the
     * question type. For example, a div with qk_question_content and qk_question_type_word is 32px
     * on a phone. Word-type content and choices are full-height flex boxes that centre one inner
     * div vertically, while description_l uses plain left-aligned text instead. Under this sheet,
     * qk_question_answer elements keep their space but are invisible. The sheet also draws
     * fractions, ruby, chemistry notation and red ◯ or blue × markers through ::before.
     */
    private val questionStylesheet =
        ("""
<style type="text/css">

""" + resetStylesheet + """

/* system */

.clearfix:after {
  content: "";
  display: block;
  clear: both;
}
.clearfix {
  overflow: hidden;
}
.qk_no_padding {
    padding: 0 !important;
}
body, html {
    height: 100%;
}
#qk_challenge {
    height: 100%;
}
div.qk_question_content, div.qk_question_answer_content {
    padding-left: var(--apk-default-margin);
    padding-right: var(--apk-default-margin);
}

div.qk_question_answer_content {
    padding-left: var(--apk-default-margin);
    padding-right: var(--apk-default-margin);
    padding-top: var(--apk-default-margin);
}
div.qk_question_content, div.qk_question_answer_content, div.qk_question_choice_content, div.qk_challenge_result {
    line-height:120%;
}""" + """
div.qk_question_content.qk_question_type_word {
    font-size: var(--qk-question-type-word-text-size);
}
div.qk_question_choice_content.qk_question_type_word {
    font-size: var(--qk-question-type-word-user_input_choice-text-size);
}
div.qk_question_answer_content.qk_question_type_word {
    font-size: var(--qk-question-type-word-answer-text-size);
}
div.qk_question_content.qk_question_type_word_description {
    font-size: var(--qk-question-type-word-description-text-size);
}
div.qk_question_choice_content.qk_question_type_word_description {
    font-size: var(--qk-question-type-word-description-user_input_choice-text-size);
}
div.qk_question_answer_content.qk_question_type_word_description {
    font-size: var(--qk-question-type-word-description-answer-text-size);
}
div.qk_question_content.qk_question_type_description {
    font-size: var(--qk-question-type-description-text-size);
}
div.qk_question_choice_content.qk_question_type_description {
    font-size: var(--qk-question-type-description-user_input_choice-text-size);
}
div.qk_question_answer_content.qk_question_type_description {
    font-size: var(--qk-question-type-description-answer-text-size);
}
div.qk_question_content.qk_question_type_description_l {
    font-size: var(--qk-question-type-description-l-text-size);
}
div.qk_question_choice_content.qk_question_type_description_l {
    font-size: var(--qk-question-type-description-l-user_input_choice-text-size);
}
div.qk_question_answer_content.qk_question_type_description_l {
    font-size: var(--qk-question-type-description-l-answer-text-size);
}

div.qk_question_content.qk_question_type_word,
div.qk_question_content.qk_question_type_word_description
{
    height: 100%;
    display: flex; /* qk_question_content の内部に、div が存在することが前提で、その div 要素に対して、上下中央 左右中央設定している */
    justify-content: center;
    align-items: center;
}

div.qk_question_content.qk_question_type_description
{
    height: 100%;
    display: flex; /* qk_question_content の内部に、div が存在することが前提で、その div 要素に対して、上下中央 左寄せ設定している */
    justify-content: flex-start;
    align-items: center;
}

div.qk_question_choice_content
{
    height: 100%;
    display: flex;  /* qk_question_content の内部に、div が存在することが前提で、その div 要素に対して、上下中央 左寄せ設定している */
    justify-content: flex-start;
    align-items: center;
}

div.qk_question_content.qk_question_type_description_l{
    text-align:left;
    /* 本当は、padding-top:6pxにするのが統一がとれているが、ninja mc のレイアウトでは、左上に 1 / 5 のような進捗表示のTextViewがあり、
    WebView領域と重なるため、テキストが上下中央でなく、上寄せになる場合は、paddding-top を入れる */
    padding-top:18px; 
    height: 100%;
}

div.qk_question_content.qk_question_type_description div.qk_question_content_gravity_left_top {
    /* INFO:本当は、padding-top:6pxにするのが統一がとれているが、ninja mc のレイアウトでは、左上に 1 / 5 のような進捗表示のTextViewがあり、
    WebView領域と重なるため、テキストが上下中央でなく、上寄せになる場合は、paddding-top を入れる */
    padding-top:18px; 
    /* INFO:ほぼハック。html_mc_simple の問題文表示において、基本は上下中央だが、一部のコンテンツのみ 上寄せで表示したいという仕様がある
    本当は、has() selecotr で　div.qk_question_content.qk_question_type_description の配下に に特定のクラスがある場合に
    align-items: flex-start などとして、上寄せにしたい。has() は、iOS15.4 以上、Androidも普及にまだ時間がかかるためまだ使えない。
    苦肉の策として、上寄せにしたいコンテンツを 100vh とすることで、親の align-items:center の中でも、事実上上寄せとなるようにした。  */
    height: 100vh;
}
.qk_question_answer {
    visibility: hidden;
}

.qk_small {
    font-size: medium;
}
.qk_strong {
    color:#2a8ed7;
}
.qk_header {
}
.qk_formula {
  font-family: serif;
}
.qk_frac {
    display: inline-flex;
    flex-direction: column;
    vertical-align: middle;
    text-align: center;
    font-family: serif;
}
.qk_frac_t {
    padding: 0 6px;
    border-bottom: 1px solid #000000;
}
.qk_frac_b {
    padding: 0 6px;
}
.qk_ruby {
    display: inline-flex;;
    flex-direction: column;
    vertical-align: middle;
    text-align: center;
}
.qk_ruby > .qk_rt{
    vertical-align:sub;
}
.qk_ruby > .qk_brt{
    vertical-align:super;
}
div.qk_answer_user_choice {
    display: flex;
    align-items: center;
}
div.qk_answer_image::before {
    display: inline-block;
    width: 1.5em;
    text-align: center;
}
div.qk_answer_image.qk_answer_maru::before {
    content: "◯";
    color: #e53935;
}
div.qk_answer_image.qk_answer_batsu::before {
    content: "×";
    color: #1e88e5;
}
.qk_ce_ef {
    display: inline-flex;
    flex-direction: column;
    vertical-align: middle;
    text-align: center;
}
.qk_ce_ef > .qk_ce_ef_t{
    margin-bottom: -0.5em;
}
.qk_ce_ef > .qk_ce_ef_b{
    margin-top: -0.5em;   
}
.qk_ce_atom {
    display: inline-flex;
    flex-direction: column;
    vertical-align: middle;
    text-align: right;
    font-size: 60%;
}
.qk_ce_atom > span:first-child {
    margin-bottom: -0.5em;
}
.qk_ce_atom > span:last-child {
    margin-top: -0.5em;
}
</style>
""").trimIndent()

    
    /**
     * Also picked once from the device type. Both sets define the variables that shikakuStylesheet
     * uses for rounded boxes, the question index and the radio-button labels. Custom properties
     * resolve when used, so defining them at the end of that sheet still works for rules above.
     * Only the non-phone branch also adds rules: 20px text for selects in
     * table.shiwakeboki_shiwake, and a fixed 81px-wide question index. That index rule comes after
     * the earlier one, so it replaces the earlier 1.2 line height with 24px.
     */
    private val shiwakebokiVariables =  if (AppInfo.getDeviceType().isPhone()) """:root {
  --qk-shiwakeboki-shiwake-tdth-width: 100px;
  --qk-shiwakeboki-select-small: 10px;
  --qk-shikaku-round-rectangle-radius: 4px;
  --qk-shikaku-round-rectangle-padding: 2px;
  --qk-shikaku-question-index-top: 8px;
  --qk-shikaku-question-index-right: 6px;
  --qk-shikaku-choice-5-taku-button-width: 40px;
  
}
    
    """ else """:root {
  --qk-shiwakeboki-shiwake-tdth-width: 150px;
  --qk-shiwakeboki-select-small: 15px;
  --qk-shikaku-round-rectangle-radius: 6px;
  --qk-shikaku-round-rectangle-padding: 3px;
  --qk-shikaku-question-index-top: 12px;
  --qk-shikaku-question-index-right: 9px;
  --qk-shikaku-choice-5-taku-button-width: 60px;
}
table.shiwakeboki_shiwake select {
    font-size: 20px;
}

div.qk_question_index {
    width:81px;
    font-size:24px;
    line-height:24px;
}"""
    
    /**
     * Full <style> element for the shikaku screens, built as reset, then its own colours and
     * rules, then shiwakebokiVariables last. Body text uses the device-dependent default size, and
     * content gets padding on every side with a 135% line height. The question index is positioned
     * absolutely at the top-right using variables that only shiwakebokiVariables defines. Choices
     * toggle with no script: a hidden checkbox or radio input must come immediately before its
     * label, because the :checked + label selectors strike through or darken that label. Rules
     * starting with .ios apply only below an element carrying the ios class.
     */
    private val shikakuStylesheet =
    ("""
        
<style type="text/css">

""" + resetStylesheet + """

:root {
  --header-background-color: #28a000;
  --strong-color: #28a000;
  --question-index-background-color: #D2CAB8;
}

body {
    font-size: var(--apk-default-text-size);
}
.clearfix:after {
  content: "";
  display: block;
  clear: both;
}

.clearfix {
  overflow: hidden;
}

.qk_no_padding {
    padding: 0 !important;
}

div.qk_question_content, div.qk_question_answer_content {
    padding: var(--apk-default-margin);
}
div.qk_question_content, div.qk_question_answer_content, div.qk_challenge_result {
    line-height:135%; /* なぜか、100%より大きくしないと行間がつまりすぎる */
}


/* shikaku */
div.shikaku_question_header {
/*dl.toeic_text dt,  div.qk_challenge_result h3{*/
    display: inline-block;
    margin:  0.2em 0.2em  0.2em -2px;
    border-radius: var(--qk-shikaku-round-rectangle-radius);
    padding: var(--qk-shikaku-round-rectangle-padding);
    color: white;
    background: var(--header-background-color);
    line-height:1.2;
}


div.qk_question_index {
    position:absolute;
    top: var(--qk-shikaku-question-index-top);
    right: var( --qk-shikaku-question-index-right);
    border-radius: var(--qk-shikaku-round-rectangle-radius);
    padding: var(--qk-shikaku-round-rectangle-padding);

    color: black;
    background: var(--question-index-background-color);
    font-weight: bold;
    text-align: center;
    line-height:1.2;
}
div.shikaku_question_sub_header {
    font-weight:bold;
}

div.shikaku_question_source {
    color: gray;
    margin-top: 0.5em;
    margin-bottom: 0.5em;
}

ol.shikaku_choices {
    padding-bottom: 1em;
    /* ol は数字を含めてのpaddingであり、default はブラウザが概ね padding-eft: 40px で設定している. */
    padding-left: 1.5em;
    list-style-type: decimal;
}
ol.shikaku_choices li {
    margin-top: 1em;
}
ol.shikaku_choices_result {
    /* ol は数字を含めてのpaddingであり、default はブラウザが概ね padding-eft: 40px で設定している. */
    padding-left: 1.5em;
    list-style-type: decimal;
}
ol.qk_list_style_katakana {
    list-style-type: katakana;
    /* ア、イ、ウ、エ の paddingは大きくしないとうまくいかない */
    padding-left: 2em;
}
ol.qk_list_style_irohani {
    list-style-type: katakana-iroha;
    /* イ、ロ、ハ、ニ、ホ の paddingは大きくしないとうまくいかない */
    padding-left: 2em;
}
ol.qk_list_style_alphabet {
    list-style-type: lower-latin;
}
dl.qk_glossary {
    display:inline;
}
dl.qk_glossary dt{
    display:inline;
}
.ios dl.qk_glossary dt{
    color:#0044CC;
}
.ios dl.qk_glossary dt::after {
    font-size: 9px;
    content: "🔍";
}
dl.qk_glossary dd {
    display:none;
}
.shikaku_strong {
    text-decoration: underline;
    color: var(--strong-color);
}
.qk_strong {
    font-weight: bold;
}

.shikaku_white_box {
    background: white;
    border: solid 1px black;
    padding: 0em 1em;
    font-size: small;
}

.shikaku_box_whisker {
  position: relative;
  display: inline-block;
  width: 2em;
  height: 1em;
  margin-right: 1em;
  background: #FFF;
  border: solid 1px black;
  box-sizing: border-box;
  margin-top: 0.125em;
}

.shikaku_box_whisker::before{
 	content: "";
    display: inline-block;
    border-top: solid 1px black;
    width: 0.5em;
    height: 1em;
    position: absolute;
    top: 50%;
    left: -27%;
    z-index: 1;
}
.shikaku_box_whisker::after{
 	content: "";
    display: inline-block;
    border-top: solid 1px black;
    width: 0.5em;
    height: 1em;
    position: absolute;
    top: 50%;
    right: -27%;
    z-index: 1;
}

table {
    width:100%
}
table.shiwakeboki_shiwake th {
    background-color:#E1F5FE;
}
table.shiwakeboki_shiwake td, table.shiwakeboki_shiwake th{
    max-width: var(--qk-shiwakeboki-shiwake-tdth-width);
    height: 1.5em;
    vertical-align: middle;
}
table.shiwakeboki_shiwake, table.shiwakeboki_shiwake td, table.shiwakeboki_shiwake th{
    border-collapse: collapse;
    border:1px solid #333;
}

table.shiwakeboki_shiwake select {
    max-width:100%;
}

select.small {
    font-size: var(--qk-shiwakeboki-select-small);
    border:solid 1px #a9a9a9;
    appearance: menulist;
}

/* for shikaku choice toggle strike through */
.shikaku_choices input[type=checkbox] {
    display: none;
}

.shikaku_choices input[type=checkbox]:checked + label {
    text-decoration: line-through;
    color: gray;
}

/* for shikaku choice memo 5 taku radio button */
.shikaku_choices input[type=radio] {
  display: none;
}

.shikaku_memo_radio_buttons {
   display:flex; 
   width:80%;
   justify-content: space-between;
}

.shikaku_choices input[type=radio]:checked + label {    
    background: #6F6B62;
}

.shikaku_choices input[type=radio] + label {
    display: inline-block;

    width: var(--qk-shikaku-choice-5-taku-button-width);
    border-radius: var(--qk-shikaku-round-rectangle-radius);
    padding: var(--qk-shikaku-round-rectangle-padding);

    color:white;
    background: var(--question-index-background-color);
    text-align: center;
    font-size:smaller;
}

""" + shiwakebokiVariables + """
</style>
""").trimIndent()
}
