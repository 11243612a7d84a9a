package jp.co.renmeto.quiz_kit.view.challenge.shooter

import android.content.Context
import android.util.AttributeSet
import shuriken.ShurikenButton

/** A shuriken input button of the shooter style. */
class ShooterQuestionButtonView(context: Context, attrs: AttributeSet?) : ShurikenButton(context, attrs)
