package uk.co.valroro.application

import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import login.vault.ActivityRouter
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import uk.co.valroro.disciple.backend.server.BackendServer
import uk.co.valroro.disciple.backend.server.User
import uk.co.valroro.disciple.core.repository.account.model.entity.AuthenticationToken
import uk.co.valroro.disciple.core.service.config.dto.ConfigurationDto

/**
 * Runs the backend stand-in on this machine, points the app at it and builds the app's Retrofit
 * as ApiModule does. The main thread's scheduler runs in place, so calls can be awaited.
 */
class BackendRule : ExternalResource() {
    val server = BackendServer()
    val community get() = server.community
    val api = ApiModule()

    /** Holds the token in memory, as the encrypted vault does on a device. */
    val vault = object : ActivityRouter {
        var token: AuthenticationToken? = null
        override fun save(authToken: AuthenticationToken) { token = authToken }
        override fun load() = token
        override fun clear() { token = null }
    }

    lateinit var retrofit: Retrofit

    override fun before() {
        System.setProperty(ApiModule.SERVER_PROPERTY, server.start())
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        retrofit = api.provideRetrofit(RuntimeEnvironment.getApplication(), api.provideOkHttpClient(vault))
    }

    override fun after() {
        server.shutdown()
        System.clearProperty(ApiModule.SERVER_PROPERTY)
        RxAndroidPlugins.reset()
    }

    fun signIn(user: User) = vault.save(AuthenticationToken(secret = community.signIn(user)))

    /** Serves the configuration as the server writes it. */
    fun configure(json: String) {
        community.configuration = server.gson.fromJson(json, ConfigurationDto::class.java)
    }

    /** The app's Retrofit on another member's device, signed in as that member. */
    fun retrofitOf(user: User): Retrofit {
        val token = AuthenticationToken(secret = community.signIn(user))
        return api.provideRetrofit(RuntimeEnvironment.getApplication(), api.provideOkHttpClient(object : ActivityRouter {
            override fun save(authToken: AuthenticationToken) {}
            override fun load() = token
            override fun clear() {}
        }))
    }
}
