package feedback

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.UserChoice

/**
 * 「-----」以降をpreタグで囲み、整形済みテキストとして表示する
 */
class PreformattedFeedback : QuestionResultFeedback() {
    /**
     * Text from the first "-----" onward is wrapped in pre tags. Example: "abc\n-----x" gives i =
     * 4, then "abc" + "<pre>-----x</pre>".
     */
    override fun getDescriptionText(context: Context, userChoice: UserChoice): String {
        val i = userChoice.question.descriptionAnswer.indexOf("-----")
        // Without the marker, the description is returned unchanged and no pre tag is added.
        if (i == -1) return userChoice.question.descriptionAnswer
        // 「-----」の直前の空行をpreタグの範囲の対象外にする
        val beforeMarker = if (i > 0)
            // Ends at i - 1, so the single character just before the marker is dropped; a marker at
            // the start leaves nothing before it.
            userChoice.question.descriptionAnswer.substring(0, i - 1) else ""

        val fromMarker = userChoice.question.descriptionAnswer.substring(i)

        return beforeMarker + "<pre>" + fromMarker + "</pre>"
    }
}
