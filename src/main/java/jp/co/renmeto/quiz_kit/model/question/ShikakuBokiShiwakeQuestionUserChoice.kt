/*
 * Judges and shows a bookkeeping journal entry. The companion factory drops blank inputs,
 * normalizes each side and compares it with the matching side of the question's answer, then
 * builds the choice as MARU or BATSU. The stored userInput uses the same "借方|貸方" form as the
 * answer, and both the user's entry and the answer render as the same four-column HTML table.
 */
package jp.co.renmeto.quiz_kit.model.question

/**
 * A bookkeeping journal entry (仕訳) given by the user. The question's answer holds the correct
 * entry as "借方;借方|貸方;貸方", each item "科目:金額", for example "現金:1000|売上:1000".
 * Items match whatever their order, spaces and thousands separators.
 */
class ShikakuBokiShiwakeQuestionUserChoice(
    question: Question,
    answerKind: AnswerKind,
    private val kariItems: List<String>,
    private val kashiItems: List<String>
) : UserChoice(question, answerKind, format(kariItems, kashiItems)) {

    fun getHtmlTableUserInput(): String = htmlTable(kariItems, kashiItems)

    fun getHtmlTableAnswer(): String = htmlTable(answerSide(question, 0), answerSide(question, 1))

    companion object {
        fun createShiwakeBokiShiwakeQuestionUserChoice(question: Question, kariItems: Array<String>, kashiItems: Array<String>): UserChoice {
            val kari = kariItems.filter { it.isNotBlank() }
            val kashi = kashiItems.filter { it.isNotBlank() }
            // Both sides must match. For example, the user item "現金：1,000" normalizes to "現金:1000"
            // and equals the answer item "現金:1000".
            val correct = normalize(kari) == normalize(answerSide(question, 0)) &&
                    normalize(kashi) == normalize(answerSide(question, 1))
            return ShikakuBokiShiwakeQuestionUserChoice(question, if (correct) AnswerKind.MARU else AnswerKind.BATSU, kari, kashi)
        }

        // A missing side, as in an answer without "|", gives an empty list because the blank
        // string is filtered out.
        private fun answerSide(question: Question, side: Int): List<String> =
            question.answer.split("|").getOrElse(side) { "" }.split(";").filter { it.isNotBlank() }

        private fun normalize(items: List<String>): List<String> =
            items.map { it.replace(Regex("[\\s,，]"), "").replace("：", ":") }.sorted()

        private fun format(kari: List<String>, kashi: List<String>): String =
            kari.joinToString(";") + "|" + kashi.joinToString(";")

        private fun htmlTable(kari: List<String>, kashi: List<String>): String {
            val html = StringBuilder("<table class=\"shiwakeboki_shiwake\"><tr><th>借方科目</th><th>金額</th><th>貸方科目</th><th>金額</th></tr>")
            // At least one row is written, so an entry with no items still shows one empty row.
            for (i in 0 until maxOf(kari.size, kashi.size, 1)) {
                html.append("<tr>").append(cells(kari.getOrNull(i))).append(cells(kashi.getOrNull(i))).append("</tr>")
            }
            return html.append("</table>").toString()
        }

        private fun cells(item: String?): String {
            // Splits at the first colon of either width; an item without a colon gets an empty
            // amount cell.
            val parts = (item ?: "").split(":", "：", limit = 2)
            return "<td>${parts[0]}</td><td>${parts.getOrElse(1) { "" }}</td>"
        }
    }
}
