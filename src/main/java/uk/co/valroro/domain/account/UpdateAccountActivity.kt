/*
 * Lets the member fix the display name passed in the intent extras, showing the avatar url passed
 * alongside it, and saves the name through AccountRepository. An empty or blank name is refused on
 * the field itself; a save that the repository refuses shows its message in a toast, and one that
 * succeeds hands the result to NavigationHandler. The running save's subscription is kept so that
 * onDestroy can dispose it.
 */
package uk.co.valroro.domain.account

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.di.extensions.appComponent
import app.events.NavigationHandler
import app.image.ImageCache
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import login.vault.AccountRepository
import uk.co.valroro.bildetbandendgb.R

/** Completes a profile that misses what the community asks for. */
class UpdateAccountActivity : FragmentActivity() {
    /**
     * Set by the inject call in onCreate, so it must not be read before that call.
     */
    lateinit var accountRepository: AccountRepository

    /**
     * The subscription of the latest save, held so that onDestroy can stop its result from
     * reaching a finished activity.
     */
    private var saving: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes first, before the save listener can use accountRepository.
        appComponent().inject(this)
        setContentView(R.layout.activity_update_account)
        val name = findViewById<EditText>(R.id.update_account_name)
        name.setText(intent.getStringExtra(displayNameExtra))
        val avatar = findViewById<ImageView>(R.id.update_account_avatar)
        // The avatar loads only for a non-empty url, sized by the image view's layout width.
        intent.getStringExtra(avatarUrlExtra)?.takeIf { it.isNotEmpty() }?.let { ImageCache.load(it, avatar, 0, avatar.layoutParams.width.toFloat(), false) }
        findViewById<View>(R.id.update_account_save).setOnClickListener {
            // Trimmed first, so a name of only spaces, such as "   ", becomes "" and is refused
            // below.
            val displayName = name.text.toString().trim()
            if (displayName.isEmpty()) {
                name.error = getString(R.string.custom_field_required)
                return@setOnClickListener
            }
            // The saved account is complete, so it goes on as a sign-in does: to the main screen.
            saving = accountRepository.updateDisplayName(displayName).observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
                result.fold({ Toast.makeText(this, it.errorMessage, Toast.LENGTH_SHORT).show() },
                    { NavigationHandler(this).openAccountOrDeepLink(it, null) })
            }
        }
    }

    override fun onDestroy() {
        // Disposing drops a save still in flight, so its toast or navigation never runs on a
        // destroyed activity.
        saving?.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * The intent extra keys under which callers pass the current display name and avatar url.
         */
        const val displayNameExtra = "display_name"
        const val avatarUrlExtra = "avatar_url"
    }
}
