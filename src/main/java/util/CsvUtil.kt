package util

/**
 * Column of a CSV row, or "" when the row is shorter.
 */
fun Array<String>.csvField(index: Int): String = getOrNull(index) ?: ""

/**
 * Item of a list of strings, or "" when the index is out of range.
 */
fun List<String>.stringAt(index: Int): String = getOrNull(index) ?: ""

/**
 * Splits CSV text into rows (RFC 4180: quoted fields may hold commas, quotes and line breaks).
 */
fun parseCsv(text: String): List<Array<String>> {
    val rows = ArrayList<Array<String>>()
    var row = ArrayList<String>()
    val field = StringBuilder()
    var quoted = false
    var i = 0
    while (i < text.length) {
        val c = text[i]
        if (quoted) {
            // A doubled quote inside quotes is one literal quote, and i skips the second one. For
            // example, "a""b" gives a"b.
            if (c == '"' && i + 1 < text.length && text[i + 1] == '"') {
                field.append('"')
                i++
            } else if (c == '"') {
                // A lone quote ends quoting; any text after it joins the same field unquoted.
                quoted = false
            } else {
                field.append(c)
            }
        } else when (c) {
            '"' -> quoted = true
            ',' -> { row.add(field.toString()); field.setLength(0) }
            '\r' -> {}
            '\n' -> {
                // The \r of a CRLF ending was dropped above, so both endings close the row here.
                row.add(field.toString()); field.setLength(0)
                rows.add(row.toTypedArray()); row = ArrayList()
            }
            else -> field.append(c)
        }
        i++
    }
    // A last row without a trailing line break is still kept, and "a," keeps its empty last field.
    // Empty text, or text ending in a line break, adds no empty row.
    if (field.isNotEmpty() || row.isNotEmpty()) {
        row.add(field.toString())
        rows.add(row.toTypedArray())
    }
    return rows
}
