package instruction

import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity

/** Shows a challenge's instruction before its first question. */
interface ChallengeInstructionDisplay {
    var isShowInstruction: Boolean

    /**
     * Shows the instruction over the given challenge screen.
     */
    fun showInstructionDialog(challengeActivity: ChallengeActivity)
}
