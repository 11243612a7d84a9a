package jp.co.renmeto.quiz_kit.util

/** The screen size classes of Android's configuration, smallest first. */
enum class ScreenType {
    /**
     * Declared by size, so compareTo follows size: SMALL < LARGE.
     */
    SMALL, NORMAL, LARGE, XLARGE
}
