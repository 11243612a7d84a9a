/*
 * Lays out the shooter challenge's buttons inside a custom button view: onLayout splits the view
 * into an output strip along the top and an input area over the lower part.
 * setQuestionWithChallenge packs the non-blank input buttons into rows and columns, then spreads
 * each row across its leftover width and moves rows down with random jitter. layoutOutputButtons
 * sorts the output buttons so those linked to an input button come first, then flows them left to
 * right, wrapping to new rows. Until onChallengeStart runs, minOutputButtonWidth is 0, so output
 * buttons take only their measured width.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shooter

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import display.DisplayUtil
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.util.ScreenType
import jp.co.renmeto.quiz_kit.view.challenge.button.ButtonUserIOView
import jp.co.renmeto.quiz_kit.view.challenge.button.OutputButton
import jp.co.renmeto.quiz_kit.view.challenge.button.QuestionButtonView
import animation.AnimationUtil
import java.util.Collections
import kotlin.random.Random

class ShooterButtonUserIOView(context: Context, attrs: AttributeSet) :
  ButtonUserIOView(context, attrs), ShooterUserIO {
  /**
   * Both rectangles stay empty until onLayout; the output area covers the top 30% inset by 5 dp
   * and the input area starts at 20% of the height, so the two overlap.
   */
  private val inputArea = Rect(0, 0, 0, 0)
  private val outputArea = Rect(0, 0, 0, 0)
  private var minOutputButtonWidth = 0
  private val outputButtonHeight: Int

  init {
    outputButtonHeight =
      context.resources.getDimensionPixelSize(R.dimen.qk_shooter_challenge_user_output_button_layout_height)
    answerToMaru = false
  }

  override fun layoutOutputButtons() {
    // Buttons with an inputButton go first; Collections.sort is stable, so the order within each
    // group is kept.
    Collections.sort(outputButtons, buttonOrder)
    var left = outputArea.left
    var top = outputArea.top
    val margin = DisplayUtil.dp(2)
    for (button in outputButtons) {
      val rect = button.rect
      rect.offsetTo(left, top)
      // Each button is at least minOutputButtonWidth wide. One that runs past the right edge
      // wraps to a new row below the current one.
      AnimationUtil.setRectBounds(
        rect,
        left,
        top,
        Math.max(minOutputButtonWidth, button.measureWidth(0, outputButtonHeight)),
        outputButtonHeight
      )
      // Example: with the area spanning 10 to 300, a button placed at left 250 and 80 wide ends at
      // 330, so it moves to left 10 and to a top one button height plus 2 dp lower.
      if (rect.right > outputArea.right) {
        left = outputArea.left
        top = rect.bottom + margin
        rect.offsetTo(left, top)
      }
      button.setRectAndLayout(rect)
      // The same 2 dp margin separates buttons horizontally and rows vertically.
      left += rect.width() + margin
    }
  }

  override fun onChallengeStart(challenge: Challenge) {
    super.onChallengeStart(challenge)
    // minOutputButtonWidth is 25 dp for WORD questions, otherwise 50 dp.
    minOutputButtonWidth = DisplayUtil.dp(if (challenge.quizCategory.questionType == QuestionType.WORD) 25 else 50)
  }

  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    val width = r - l
    val left = DisplayUtil.dp(5)
    val top = DisplayUtil.dp(5)
    val buttonWidth = width - DisplayUtil.dp(10)
    // Example: a 1000 px tall view gets an output area 300 px tall from 5 dp down, and an input
    // area from y 200 with height 800 across the full width.
    AnimationUtil.setRectBounds(outputArea, left, top, buttonWidth, (.3 * (b - t)).toInt())
    AnimationUtil.setRectBounds(inputArea, 0, (.2 * (b - t)).toInt(), width, (.8 * (b - t)).toInt())
  }

  override fun setQuestionWithChallenge(challenge: Challenge) {
    super.setQuestionWithChallenge(challenge)
    val strings = question?.candidateStrings ?: emptyList()
    // At most 4 columns, but exactly 4 candidates use 2 columns and 5 use 3; 3 candidates give 3
    // columns and 6 give 4.
    var maxColumn = Math.min(strings.size, 4)
    if (strings.size == 4) maxColumn = 2
    if (strings.size == 5) maxColumn = 3

    // set button first columnWidth so we can estimate how many rows there are
    val buttonFillers: MutableList<ShooterButtonSlot> = ArrayList(strings.size)
    val columnWidths: MutableList<Int> = ArrayList(maxColumn)
    var currentRow = 0
    var currentColumn = 0
    var currentWidth = 0
    val left = inputArea.left
    val top = inputArea.top
    val inputAreaWidth = inputArea.width()
    val minFillerWidth = DisplayUtil.dpLarge(60)
    for (button in inputButtons) {
      // Buttons with blank titles get no slot and are left out of this layout pass.
      if (button.buttonTitle.isBlank()) continue
      buttonFillers.add(ShooterButtonSlot(button, minFillerWidth))
    }
    for (buttonSlot in buttonFillers) {
      // A new row starts when the row already holds maxColumn slots or when this slot would pass
      // the input width by more than 10 px. The finished row's leftover width is divided by its
      // column count plus one, leaving equal gaps around its buttons; for example, 100 px left
      // over in a 2-column row gives 33.
      if (currentColumn == maxColumn || currentWidth + buttonSlot.width > 10 + inputAreaWidth) {
        currentRow++

        val leftOverWidth: Int = inputArea.width() - currentWidth
        columnWidths.add(leftOverWidth / (currentColumn + 1))
        currentColumn = 0
        currentWidth = 0
      }
      buttonSlot.row = currentRow
      buttonSlot.column = currentColumn
      // Only the x position and width matter at this point; the second pass shifts the rect
      // vertically and resets its bottom.
      AnimationUtil.setRectBounds(
        buttonSlot.rect,
        left + currentWidth,
        top,
        buttonSlot.width,
        currentRow
      )
      currentWidth += buttonSlot.width
      currentColumn++
    }
    // Closes the last row the same way, so columnWidths holds one entry per row and is indexed by
    // slot row.
    columnWidths.add((inputArea.width() - currentWidth) / (currentColumn + 1))
    // On NORMAL screens with four or more rows, each row is a third of the input height and steps
    // down by that height minus 30 dp, so rows overlap. Otherwise the height is split evenly, for
    // example 900 px over 2 rows gives 450.
    val multiRows = DisplayUtil.screenType() === ScreenType.NORMAL && currentRow >= 3
    val rowHeight =
      if (multiRows) inputArea.height() / 3 else inputArea.height() / (currentRow + 1)
    val rowAdjustment = rowHeight - if (multiRows) DisplayUtil.dp(30) else 0
    val firstRowJitter = DisplayUtil.dp(10)
    val laterRowJitter = DisplayUtil.dp(20)
    // Spread each row's slots over its leftover width and move each row down with a small random jitter
    for (buttonSlot in buttonFillers) {
      val r = buttonSlot.rect
      val columnWidth = columnWidths[buttonSlot.row]

      // The vertical shift is row times rowAdjustment minus a random 0 to just under 10 dp for row
      // 0, or under 20 dp for later rows.
      r.offset(
        AnimationUtil.centeredOffset(
          columnWidth * (buttonSlot.column + 1),
          columnWidth / 2
        ), buttonSlot.row * rowAdjustment - Random.nextInt(
          if ((buttonSlot.row == 0)) firstRowJitter else laterRowJitter
        )
      )
      r.bottom = r.top + rowHeight
      buttonSlot.button.setRectAndLayout(r)
    }
  }

  override fun createInputButtons(): List<QuestionButtonView> {
    val buttons: MutableList<QuestionButtonView> = ArrayList(iNumOfButtons)
    for (i in 0 until iNumOfButtons) {
      val button = ShooterQuestionButtonView(context, null)
      button.owner = this
      buttons.add(button)
    }
    // Buttons are added in reverse order, so the first button in the returned list is added last
    // and draws on top of the others.
    for (i in buttons.indices.reversed()) {
      addView(buttons[i] as ShooterQuestionButtonView)
    }
    return buttons
  }

  override fun createOutputButtons(): List<ShooterOutputButtonView> {
    val buttons: MutableList<ShooterOutputButtonView> = ArrayList(oNumOfButtons)
    for (i in 0 until oNumOfButtons) {
      val button = ShooterOutputButtonView(context, null)
      buttons.add(button)
      addView(button)
    }
    return buttons
  }

  /**
   * Orders buttons that have an inputButton before those that don't; every other pair compares
   * equal.
   */
  internal class ButtonOrderComparator : Comparator<OutputButton> {
    override fun compare(lhs: OutputButton, rhs: OutputButton): Int {
      if (lhs.inputButton != null && rhs.inputButton == null) return -1
      return if (rhs.inputButton != null && lhs.inputButton == null) 1 else 0
    }
  }

  companion object {
    private val buttonOrder = ButtonOrderComparator()
  }
}
