/*
 * Base for frame layouts that close themselves through AnimationUtil.close when their close button
 * is tapped or when the back key reaches them.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import jp.co.renmeto.quiz_kit.R
import animation.AnimationUtil

// 閉じるボタンを持つ FrameLayout の親クラス
abstract class ClosableFrameLayout(context: Context, attrs: AttributeSet?, defStyle: Int)
    : FrameLayout(context, attrs, defStyle) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The inflated layout must contain a view with id qk_close_button; without one
        // findViewById yields null and this call throws.
        findViewById<View>(R.id.qk_close_button).setOnClickListener { v -> onCloseClicked(v) }
    }

    // 戻るキーでも閉じる
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            AnimationUtil.close(this)
        }
        return super.dispatchKeyEvent(event)
    }

    private fun onCloseClicked(view: View) {
        AnimationUtil.close(this)
    }
}
