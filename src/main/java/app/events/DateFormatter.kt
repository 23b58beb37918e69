package app.events

import android.content.Context
import android.text.format.DateUtils
import org.joda.time.DateTime

object DateFormatter {

    /** How long ago [date] was, such as "5 minutes ago"; empty without a date. */
    fun format(context: Context, date: DateTime?): String =
        date?.let { DateUtils.getRelativeTimeSpanString(it.millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString() } ?: ""
}
