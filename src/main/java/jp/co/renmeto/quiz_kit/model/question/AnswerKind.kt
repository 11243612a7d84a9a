package jp.co.renmeto.quiz_kit.model.question

/**
 * intValue must stay unique, because valueOf returns the first kind with a matching value.
 */
enum class AnswerKind(val intValue: Int) {
    MARU(1),
    BATSU(2),
    TIMEOVER(3);

    companion object {
        /**
         * Answer kind of an intValue; an unknown value gives BATSU.
         */
        fun valueOf(intValue: Int): AnswerKind = entries.firstOrNull { it.intValue == intValue } ?: BATSU
    }
}
