package animation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import kotlin.random.Random

/**
 * Animations and layout arithmetic shared by the challenge views.
 */
object AnimationUtil {
    /**
     * Both slideIn and close use this length in milliseconds, so a view leaves at the same speed
     * it arrived.
     */
    private const val SLIDE_DURATION = 300L

    /** Slides down by the view's own height. */
    private class CloseAnimation : TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
    )

    /**
     * Shows the view sliding up from the bottom. A view without a parent is first added over the
     * content of its activity.
     */
    fun slideIn(view: View) {
        /**
         * A view without a parent is added to the activity content first, because a detached view
         * draws nothing. If no activity is found, the view stays detached.
         */
        if (view.parent == null) {
            findActivity(view.context)?.findViewById<ViewGroup>(android.R.id.content)?.addView(
                view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        view.visibility = View.VISIBLE
        /**
         * The view starts one full own height below its place and ends in place, the reverse of
         * CloseAnimation.
         */
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
        )
        animation.duration = SLIDE_DURATION
        view.startAnimation(animation)
    }

    /**
     * Slides the view down and out, then removes it from its parent. A close while another one
     * still runs is ignored.
     */
    fun close(view: View) {
        // With no parent there is nothing to remove the view from, so the call does nothing.
        val parent = view.parent as? ViewGroup ?: return
        val running = view.animation
        // The check is by type, so a running slide-in is replaced by the close. Only a second
        // close is ignored.
        if (running is CloseAnimation && !running.hasEnded()) return
        val animation = CloseAnimation()
        animation.duration = SLIDE_DURATION
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Removing the view during the draw pass that ends the animation is not allowed.
                view.post {
                    view.clearAnimation()
                    parent.removeView(view)
                }
            }
        })
        view.startAnimation(animation)
    }

    /** Lays the view out at rect, where a translate animation only drew it. */
    fun resetPosition(view: View, rect: Rect) {
        view.layout(rect.left, rect.top, rect.right, rect.bottom)
    }

    /** A random number from from to to, both included. */
    fun randomInRange(from: Int, to: Int): Int = Random.nextInt(from, to + 1)

    /**
     * Width and height become right and bottom. For example, left 10, top 5, width 20 and height
     * 30 give the rect (10, 5, 30, 35).
     */
    fun setRectBounds(rect: Rect, left: Int, top: Int, width: Int, height: Int) {
        rect.set(left, top, left + width, top + height)
    }

    /** A random offset at most range away from center, so offsets average out at center. */
    fun centeredOffset(center: Int, range: Int): Int =
        if (range <= 0) center else center - range + Random.nextInt(2 * range + 1)

    /**
     * A view's context can be a ContextWrapper around the activity, so the chain of base contexts
     * is followed. The result is null when no activity is in the chain, for example for the
     * application context.
     */
    private fun findActivity(context: Context): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
