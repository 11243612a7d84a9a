/*
 * Draws a challenge answer button as a shuriken bitmap with its title drawn over it. Moving to the
 * output button plays a spin and slide together. When that ends, the listener places the view at
 * the target rect, re-enables it and leaves it tilted by a random angle. The bitmap and its bounds
 * live in the companion, so one decode serves every instance.
 */
package shuriken

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import app.util.AdImageResources
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.button.ChallengeButton
import animation.AnimationUtil

open class ShurikenButton(context: Context, set: AttributeSet? = null, defStyle: Int = 0) : ChallengeButton(context, set, defStyle) {
    /**
     * Reused by each onDraw call so that no Rect is allocated while drawing.
     */
    var drawRect = Rect(0, 0, 0, 0)
    override val inputSoundResourceID: Int = R.raw.qk_challenge_user_io_button_input
    override val cancelSoundResourceID: Int
        get() = R.raw.qk_challenge_user_io_button_cancel

    companion object {
        private var shurikenBitmap: Bitmap? = null
        private var shurikenBounds: Rect? = null
    }

    init {
        // The bitmap is shared by all buttons and decoded only once
        if (shurikenBitmap == null) {
            shurikenBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.qk_challenge_shuriken_user_input_button_used)
            shurikenBounds = Rect(0, 0, shurikenBitmap?.width ?: 0, shurikenBitmap?.height ?: 0)
            paint.style = Paint.Style.FILL
            paint.color = Color.BLACK
        }
    }

    /** 回答ボタンを回転アニメーションさせる */
    override fun playRotateAnimation() {
        // Clears any running or kept animation, such as the tilt, so the spin starts from the
        // reset position.
        if (animation != null) {
            clearAnimation()
        }
        AnimationUtil.resetPosition(this, this.rect)
        // Invalidates the owning view so that the reset position is redrawn before the spin.
        if (owner?.owner?.view != null) {
            owner?.owner?.view?.invalidate()
        }
        // One full turn around the button's centre, lasting 200 ms.
        val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 200
        startAnimation(rotate)
    }

    override fun moveToOutput() {
        val outputRect = this.outputButton?.rect
        // Without an output button rect, the button does not move.
        if (outputRect != null) {
            moveViewTo(this, outputRect, 200)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Layout is left unchanged
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val title = buttonTitle
        // An empty title leaves only what the superclass drew, with no shuriken image or text.
        if (title.isEmpty()) {
            return
        }
        drawRect.set(0, 0, width, height)
        // Scales the whole bitmap into the view's full area; the !! relies on the init block
        // having decoded it.
        canvas.drawBitmap(shurikenBitmap!!, shurikenBounds, drawRect, null)
        // The text size is half the width, so an 80 px wide button gets 40 px text.
        paint.textSize = (width * 0.5).toFloat()
        AdImageResources.drawText(canvas, title, drawRect, paint)
    }

    /** ボタンを移動させるアニメーション */
    protected fun moveViewTo(target: View, rect: Rect, duration: Int) {
        // A move already running wins. A second request is dropped, not queued; a finished one
        // (such as the kept tilt) does not block.
        if (target.animation?.hasEnded() == false) {
            return
        }
        // Disabled during the move so it cannot be tapped again; AnimationEndListener enables it
        // once more.
        target.isEnabled = false
        val fromX = target.left
        val fromY = target.top
        val toX = rect.left
        val toY = rect.top
        // The X and Y deltas are absolute pixel offsets from the current left and top to the
        // rect's; left 100 and rect.left 340 slide the view 240 px right.
        val translate = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, (toX - fromX).toFloat(), Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, (toY - fromY).toFloat())
        // Two full turns. Because set.duration applies to both child animations, the spin and the
        // slide finish together.
        val rotate = RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val set = AnimationSet(true)
        set.addAnimation(rotate)
        set.addAnimation(translate)
        set.duration = duration.toLong()
        set.setAnimationListener(AnimationEndListener(target, rect))
        target.startAnimation(set)
    }

    /** アニメーション終了時のイベントリスナ */
    internal class AnimationEndListener(private val target: View, private val rect: Rect) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            // An animation does not change the view's layout position, so the view is placed at
            // rect explicitly before the tilt is applied.
            AnimationUtil.resetPosition(target, rect)
            target.isEnabled = true

            //ランダム回転
            val randomAngle = AnimationUtil.randomInRange(0, 25)
            val rotate = RotateAnimation(0f, randomAngle.toFloat(), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            // A zero duration with fillAfter applies the tilt at once and keeps it. This finished
            // animation is what moveViewTo's hasEnded check lets through.
            rotate.duration = 0
            rotate.fillAfter = true
            target.startAnimation(rotate)
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }
}
