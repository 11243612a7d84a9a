package jp.co.renmeto.quiz_kit.view.challenge.shooter

import android.graphics.Rect
import display.DisplayUtil
import jp.co.renmeto.quiz_kit.view.challenge.button.QuestionButtonView

/** Where one input button goes: its row, column and rect; at least minWidth wide. */
class ShooterButtonSlot(val button: QuestionButtonView, minWidth: Int) {
    /**
     * Takes 24dp per title character. Example: 3 characters give 72dp, unless minWidth is larger.
     */
    val width: Int = Math.max(minWidth, button.buttonTitle.length * DisplayUtil.dp(24))
    var row = 0
    var column = 0
    val rect = Rect()
}
