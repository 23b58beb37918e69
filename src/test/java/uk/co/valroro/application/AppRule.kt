package uk.co.valroro.application

import android.os.Looper
import app.mobile.common.di.ApplicationModule
import devicekeystore.AndroidKeyStoreStandIn
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.valroro.disciple.backend.server.User
import uk.co.valroro.disciple.core.repository.account.model.entity.AuthenticationToken

/**
 * The app as it runs on a device, over the backend stand-in: the application builds its own
 * component again once the server is up. Background work runs in place, so a screen's calls are
 * answered before the next line.
 */
class AppRule : TestRule {
    val backend = BackendRule()
    val app get() = RuntimeEnvironment.getApplication() as DiscipleApplication

    override fun apply(base: Statement, description: Description): Statement = backend.apply(object : Statement() {
        override fun evaluate() {
            AndroidKeyStoreStandIn.install()
            RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
            try {
                app.initComponent()
                base.evaluate()
            } finally {
                RxJavaPlugins.reset()
            }
        }
    }, description)

    /** Signs [user] in on this device: the session's token in the app's vault, as after a log-in. */
    fun signIn(user: User) =
        ApplicationModule(app).provideLoginVault().save(AuthenticationToken(secret = backend.community.signIn(user)))

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
