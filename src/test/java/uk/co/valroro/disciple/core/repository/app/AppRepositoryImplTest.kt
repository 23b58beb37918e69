package uk.co.valroro.disciple.core.repository.app

import app.mobile.common.layers.domain.result.Result
import app.startup.StartupRepositoryImpl
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.BackendRule
import uk.co.valroro.disciple.backend.service.config.ConfigurationServiceRetrofit
import uk.co.valroro.disciple.core.repository.app.ForceUpgradeListener.ForceUpgradeType
import uk.co.valroro.disciple.core.service.config.dto.SectionDto
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto

@RunWith(RobolectricTestRunner::class)
class AppRepositoryImplTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * Lazy, because BackendRule sets retrofit in before(), after this instance's fields are
     * initialized.
     */
    private val startup by lazy { StartupRepositoryImpl(backend.api.provideStartupService(backend.retrofit)) }

    @Before
    fun runBackgroundWorkInPlace() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    /** The repository of an app at [build], fed from the stand-in. */
    private fun repository(build: Int = 22282) =
        AppRepositoryImpl(backend.retrofit.create(ConfigurationServiceRetrofit::class.java), startup, build)

    @Test
    fun configurationFetchedIsReadThroughTheRepository() {
        backend.configure(
            """{"registration": {"force_premium": true, "legal": {"terms_conditions": {"version": 3}, "privacy_policy": {"version": 2}}},
                "features": {"email_confirmation_enabled": false, "subscriptions_enabled": true},
                "sections": {"home": {"type": "onefeed"}},
                "messaging": {"pubnub": {"channels": {"control_v2": "c.control"}}, "pubnub_prefix": "c."},
                "livestream_premium_required": false, "store_url": "https://shop.test", "enterprise_url": "https://dl.test",
                "enterprise_distribution": true, "enterprise_version": {"minimum_build": 22000, "latest_build": 22300}}"""
        )
        val repository = repository()
        val updates = repository.watchConfigurationUpdate().test()
        // Nothing has been fetched yet.
        assertFalse(repository.hasConfiguration())

        repository.reload()

        assertTrue(repository.hasConfiguration())
        // The first successful reload emits once.
        updates.assertValueCount(1)
        val registration = repository.appRegistration()
        // free_application isn't in the JSON, so it reads false.
        assertFalse(registration.freeApplication())
        assertTrue(registration.forcePremium())
        assertEquals(3, registration.legal()?.termsConditions?.version)
        assertEquals(2, registration.legal()?.privacyPolicy?.version)
        assertFalse(repository.appFeatures().isEmailConfirmationEnabled)
        assertTrue(repository.appFeatures().subscriptionsEnabled())
        assertFalse(repository.livestreamPremiumRequired())
        assertEquals(SectionDto.SectionType.onefeed, repository.appSections().home()?.type)
        assertEquals("c.control", repository.appPubNub().pubnub?.getChannelName(ChannelDto.CONTROL_V2))
        assertEquals("c.", repository.appPubNub().pubnubPrefix)
        assertEquals("https://shop.test", repository.storeUrl())
        assertEquals("https://dl.test", repository.enterpriseUrl())
        assertTrue(repository.getConfiguration().getEnterpriseDistribution())
        // A newer enterprise build is offered; the store distribution has no builds set.
        assertEquals(ForceUpgradeType.SOFT, repository.getForceUpdateType(repository.getEnterpriseDistribution()))
        assertEquals(ForceUpgradeType.NONE, repository.getForceUpdateType(false))

        repository.reload()
        // Reloading again emits again, so every successful fetch notifies, even with unchanged
        // content.
        updates.assertValueCount(2)
    }

    @Test
    fun upgradeIsForcedBelowTheMinimumBuildAndOfferedBelowTheLatest() {
        backend.configure("""{"android_version": {"minimum_build": 22000, "latest_build": 22300}}""")
        // Trace: 21999 is below 22000, giving HARD; 22000 meets the minimum but is below 22300,
        // giving SOFT; 22300 equals the latest, giving NONE.
        val types = listOf(21999, 22000, 22300).map { build -> repository(build).also { it.reload() }.getForceUpdateType(false) }

        assertEquals(listOf(ForceUpgradeType.HARD, ForceUpgradeType.SOFT, ForceUpgradeType.NONE), types)
    }

    @Test
    fun withoutConfigurationEveryCheckStaysStrict() {
        backend.configure("""{"registration": {"free_application": true}}""")
        // With the server down the fetch fails, so free_application never arrives.
        backend.server.shutdown()
        val repository = repository(build = 1)
        val updates = repository.watchConfigurationUpdate().test()

        repository.reload()

        assertFalse(repository.hasConfiguration())
        // A failed reload emits nothing.
        updates.assertNoValues()
        assertFalse(repository.appRegistration().freeApplication())
        assertTrue(repository.appFeatures().isEmailConfirmationEnabled())
        assertTrue(repository.livestreamPremiumRequired())
        assertTrue(repository.iap().premiumProducts.isEmpty() && repository.iap().premiumSubscriptions.isEmpty())
        // Even build 1 isn't asked to upgrade when no configuration has arrived.
        assertEquals(ForceUpgradeType.NONE, repository.getForceUpdateType(false))
    }

    @Test
    fun startupKeepsWhatTheSignedInUserOwns() {
        val ann = backend.community.addUser("Ann")
        // Owned products are kept by the user's id.
        backend.community.ownedProducts[ann.id] = mutableListOf("gold")
        val repository = repository()

        // Before sign-in the request carries no session, so the fetch gives Result.Error and
        // nothing is kept.
        assertTrue(repository.fetchStartup().blockingFirst() is Result.Error)
        assertNull(startup.startupResponse())
        backend.signIn(ann)
        // signIn puts a token in the vault that the shared client was built over, so the same
        // repository now succeeds.
        repository.fetchStartup().blockingFirst()

        assertEquals(listOf("gold"), startup.startupResponse()?.ownedProducts?.map { it.product_name })
    }
}
