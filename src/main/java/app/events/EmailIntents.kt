package app.events

import android.content.Intent
import android.net.Uri

object EmailIntents {

    /** An intent that opens an email app on a new message to [email]. */
    fun createEmailIntent(email: String, subject: String, body: String, cc: String): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
            .apply { if (cc.isNotEmpty()) putExtra(Intent.EXTRA_CC, arrayOf(cc)) }
}
