package app.events

import java.text.NumberFormat

object NumberFormatter {

    // Digits grouped the way the default locale writes them: 12345 gives "12,345" in English.
    fun format(number: Int): String = NumberFormat.getIntegerInstance().format(number)
}
