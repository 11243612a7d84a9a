package choice

import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder

/** Question content with choiceCount choice slots, each wrapped by createPresenter. */
open class QuestionContentBase(challengeActivity: ChallengeActivity, layoutId: Int, choiceCount: Int) :
    QuestionContentViewHolder(challengeActivity, layoutId, 0, choiceCount)
