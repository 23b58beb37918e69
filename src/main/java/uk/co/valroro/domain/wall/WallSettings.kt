package uk.co.valroro.domain.wall

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import uk.co.valroro.domain.Event

/** Whether the member has answered the wall's offer of email updates, and the answer, kept on the device. */
class WallSettings(context: Context) {
    private val preferences = context.getSharedPreferences("wall_settings", Context.MODE_PRIVATE)
    private val emailOptIn = MutableLiveData<Event<Boolean>>()

    fun emailOptInEvent(): LiveData<Event<Boolean>> = emailOptIn

    /** Makes the offer until the member has answered it. */
    fun load() {
        if (!preferences.getBoolean(EMAIL_OPT_IN_SHOWN, false)) emailOptIn.value = Event(true)
    }

    fun update(emailOptInShown: Boolean, allowEmails: Boolean = false) {
        preferences.edit().putBoolean(EMAIL_OPT_IN_SHOWN, emailOptInShown).putBoolean(ALLOW_EMAILS, allowEmails).apply()
    }

    private companion object {
        const val EMAIL_OPT_IN_SHOWN = "email_opt_in_shown"
        const val ALLOW_EMAILS = "allow_emails"
    }
}
