/*
 * Lets the user finish a magic link sign-in by entering a code, either typed or taken from a deep
 * link. The screen reads the email it was started with for its subtitle, fills the code field from
 * the launching intent and from any later intent, and submits the code when the next button is
 * pressed. A successful submission chains three requests in order: submitting the code, fetching
 * startup data, then fetching the account to choose an avatar URL before navigating on. All
 * subscriptions go into disposables and are observed on the main thread so they can touch views.
 */
package uk.co.valroro.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.injection.ActionBarHost
import app.common.core.di.injection.AppInjector
import app.events.BackgroundImageLoader
import app.events.NavigationHandler
import app.common.core.image.cache.ImageVersionSelector
import app.snackbar.ErrorDialogBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_magic_link_code.*
import uk.co.valroro.bildetbandendgb.R

class MagicLinkCodeActivity : ActionBarHost() {

    companion object {
        private const val INTENT_EXTRA_MAGIC_LINK_EMAIL = "magic_link_email"

        /**
         * Builds the extras bundle that onCreate reads the email from, under the same key.
         */
        fun createArguments(email: String): Bundle {
            val args = Bundle()
            args.putString(INTENT_EXTRA_MAGIC_LINK_EMAIL, email)

            return args
        }
    }

    private lateinit var email: String

    private fun setCodeText(code: String) {
        et_code.setText(code)
    }

    /**
     * Everything after the first '#' becomes the code; for example, a link ending in
     * 'verify#123456' fills in '123456'. Links without '#' leave the field unchanged.
     */
    private fun handleDeepLink(intent: Intent?) {
        val deeplink = intent?.data ?: return
        val deeplinkString = deeplink.toString()
        if (deeplinkString.contains("#")) {
            setCodeText(deeplinkString.substring(deeplinkString.indexOf("#") + 1))
        }
    }

    private fun submitCode() {
        val code = et_code.text.toString()
        // An empty field sends no request and leaves the button visible.
        if (code.isEmpty()) return
        setLoading(true)
        disposables.add(accountRepository()
                .submitMagicLinkCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    result.fold({
                        ErrorDialogBuilder(this).show(getString(R.string.error_generic))
                        setLoading(false)
                    }, {
                        // The progress bar stays up while the startup data and the account load.
                        fetchStartup()
                    })
                }))
    }

    override fun onStreamStateChanged(liveNow: Boolean, streamId: String, groupKey: String?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInjector.from(this).appComponent().inject(this)
        // Falls back to an empty string when the extra or the whole extras bundle is missing.
        email = intent.extras?.getString(INTENT_EXTRA_MAGIC_LINK_EMAIL, "") ?: ""

        setContentView(R.layout.fragment_magic_link_code)

        // Runs after setContentView, because setting the code needs et_code to be inflated.
        handleDeepLink(intent)

        btn_next.setOnClickListener { submitCode() }

        BackgroundImageLoader.load(
                context = this,
                backgroundImageId = R.drawable.ref_welcome_signin_background,
                backgroundOverlayId = R.color.ref_welcome_signin_overlay_color,
                overlayOpasityId = R.integer.ref_welcome_signin_overlay_color_opacity_percent,
                backgroundView = image_background,
                overlayView = image_background_overlay)
        subtitle.text = resources.getString(R.string.magic_link_code_subtitle, email)
    }

    /**
     * Deep links delivered to an already running instance arrive here rather than in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleDeepLink(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released with the screen, not when it pauses, so a code submitted before the user left
        // the screen still goes on to sign in.
        disposables.dispose()
    }

    fun fetchStartup() {
        disposables.add(appRepository()
                .fetchStartup()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    result.fold({
                        ErrorDialogBuilder(this).show(getString(R.string.error_generic))
                        setLoading(false)
                    }, {
                        refreshAccountAvatar()
                    })
                })
    }

    private fun refreshAccountAvatar() {
        disposables.add(
                accountRepository()
                        .fetchAccount()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ result ->
                            result.fold({ }) {

                                val imageVersions = it.avatar?.versions
                                // Falls back to an empty URL when the account has no avatar
                                // versions or the selector returns none.
                                val avatarUrl = if (imageVersions != null) ImageVersionSelector.select(this, imageVersions)?.baseUrl
                                        ?: ""
                                else ""

                                NavigationHandler(this).openAccountOrDeepLink(it, avatarUrl)
                            }
                        })
        )
    }

    /**
     * Swaps the button and the progress bar so only one of them is visible.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            btn_next.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
            btn_next.visibility = View.VISIBLE
        }
    }
}
