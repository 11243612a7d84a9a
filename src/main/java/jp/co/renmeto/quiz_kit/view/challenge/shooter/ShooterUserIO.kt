package jp.co.renmeto.quiz_kit.view.challenge.shooter

/** Marks the user input/output area of the shooter style. */
interface ShooterUserIO
