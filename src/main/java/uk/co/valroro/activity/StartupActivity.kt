package uk.co.valroro.activity

import android.content.Intent
import android.os.Bundle
import app.events.NavigationHandler
import app.startup.StartupRepository
import app.subscription.SubscriptionRepository
import app.ui.injection.BaseActivity
import com.google.gson.JsonParser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import login.vault.AccountRepository
import login.vault.ActivityRouter
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.config.ConfigRepository
import uk.co.valroro.disciple.core.deeplink.DeepLinkArguments
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import uk.co.valroro.disciple.core.kernel.model.entity.Account
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/**
 * The launcher. Nobody signed in: the configuration, then sign-up or, where members sign in by
 * an emailed link, the email for it. Otherwise what the user owns and their account are
 * fetched, then the account is finished first, or the link the app was opened with (a push
 * message's under "PN", or the intent's data) opens on the main screen, or the main screen alone.
 */
class StartupActivity : BaseActivity() {

    lateinit var accountRepository: AccountRepository
    lateinit var configRepository: ConfigRepository
    lateinit var activityRouter: ActivityRouter
    lateinit var deepLinkExecutor: DeepLinkExecutor
    lateinit var startupRepository: StartupRepository
    lateinit var subscriptionRepository: SubscriptionRepository

    private var startup: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.instance.componentNotStatic.inject(this)

        if (activityRouter.load() == null) {
            // Sign-up reads the registration settings, so the configuration comes first.
            configRepository.refresh(this, object : ConfigRepository.Callback {
                override fun onError() = onSuccess()
                override fun onSuccess() {
                    NavigationHandler(this@StartupActivity).openEmailOrRegister(appRepository.appFeatures().magicLinkEnabled())
                    finish()
                }
            })
            return
        }
        startup = startupRepository.fetchStartup()
            .flatMap { accountRepository.fetchAccount() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                subscriptionRepository.refreshSubscriptionState()
                result.fold(::refused, ::open)
            }, { showMessage(getString(R.string.error_generic)) })
    }

    private fun open(account: Account) {
        val navigation = NavigationHandler(this)
        val link = pendingLink()
        if (link != null && account.isProfileComplete) {
            navigation.openMainActivity(link)
        } else {
            navigation.openAccountOrDeepLink(account, null)
        }
        finish()
    }

    /** A session that the server no longer knows is cleared, and the app starts again without it. */
    private fun refused(error: BasicError) {
        if (error.errorCode != 401) return showMessage(getString(R.string.error_generic))
        startActivity(Intent(this, InvisibleLogoutActivityHelper::class.java))
        finish()
    }

    private fun pendingLink(): DeepLinkArguments? =
        intent.getStringExtra("PN")?.let { deepLinkExecutor.create(JsonParser.parseString(it).asJsonObject) }
            ?: intent.data?.let { deepLinkExecutor.create(it.toString(), false) }

    override fun onDestroy() {
        startup?.dispose()
        super.onDestroy()
    }
}
