package jp.co.renmeto.quiz_kit.view.study

/**
 * Keeps a second tap from running while the first one is still opening its screen.
 */
class ClickLocker {
    private var locked = false

    fun isLocked(): Boolean = locked

    /**
     * Stays locked until unlock is called. Nothing here unlocks on its own.
     */
    fun lock() {
        locked = true
    }

    fun unlock() {
        locked = false
    }
}
