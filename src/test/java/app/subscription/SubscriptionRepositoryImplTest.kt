/*
 * Tests SubscriptionRepositoryImpl against a fake backend, driving it only through app
 * configuration JSON and the owned products and subscriptions the backend reports for one
 * signed-in user. Each test first calls configure, which pushes the JSON and refreshes the app,
 * startup and account repositories the subject reads from, then asserts its gates. The lazy
 * repositories share one backend, so what a test changes on the backend shows up after its next
 * configure. The last test runs SubscriptionGate over the same repositories and records the
 * dialogs it asks for.
 */
package app.subscription

import app.subscription2.SubscriptionDialogType
import app.subscription2.SubscriptionGate
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.BackendRule
import uk.co.valroro.disciple.backend.server.User
import uk.co.valroro.disciple.core.repository.startup.model.StartupOwnedSubscription

@RunWith(RobolectricTestRunner::class)
class SubscriptionRepositoryImplTest {

    @get:Rule
    val backend = BackendRule()

    private val api get() = backend.api
    /**
     * Lazy, so each repository is built on first use inside a test, once the rule is in force,
     * rather than when the class is constructed.
     */
    private val startup by lazy { api.provideStartupRepository(api.provideStartupService(backend.retrofit)) }
    private val app by lazy { api.provideAppRepository(backend.retrofit, startup) }
    private val accounts by lazy { api.provideAccountRepository(backend.retrofit, backend.vault) }
    private val subscriptions by lazy { SubscriptionRepositoryImpl(app, accounts, startup) }
    private lateinit var ann: User

    /** A paid app whose premium is the product "gold" or the subscription "monthly". */
    private val paidApp = """{"iap": {"premium_products": ["gold"], "premium_subscriptions": ["monthly"]}}"""

    @Before
    fun signedIn() {
        // A trampoline io scheduler runs io work on the calling thread, so blockingFirst returns
        // with results at once; the reset after each test keeps this from reaching other tests.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        ann = backend.community.addUser("Ann", "ann@example.com")
        backend.signIn(ann)
    }

    @After
    fun schedulers() = RxJavaPlugins.reset()

    /**
     * The order matters: the backend gets the JSON first, the app repository reloads it, and only
     * then are startup and account fetched, so owned items and email state match the new
     * configuration.
     */
    private fun configure(json: String) {
        backend.configure(json)
        app.reload()
        startup.fetchStartup().blockingFirst()
        accounts.fetchAccount().blockingFirst()
    }

    @Test
    fun withoutConfigurationEveryGateIsShut() {
        startup.fetchStartup().blockingFirst()
        assertFalse(subscriptions.isSubscribed())
        assertFalse(subscriptions.canChat())
        assertFalse(subscriptions.canSeeLivestream())
        assertFalse(subscriptions.shouldShowPaywall())

        // A free application counts as subscribed although no subscription is active.
        configure("""{"registration": {"free_application": true}}""")
        assertTrue(subscriptions.isSubscribed())
        assertFalse(subscriptions.hasActiveSubscription())
        assertTrue(subscriptions.canChat())
    }

    @Test
    fun onlyPremiumThatTheConfigurationNamesCounts() {
        configure(paidApp)
        assertFalse(subscriptions.isSubscribed())

        // "silver" is owned but not named as premium, so it does not count.
        backend.community.ownedProducts[ann.id] = mutableListOf("silver")
        configure(paidApp)
        assertFalse(subscriptions.isSubscribed())

        // "monthly" is named, but its status is inactive, so it does not count either.
        backend.community.ownedSubscriptions[ann.id] = mutableListOf(StartupOwnedSubscription("monthly", "inactive"))
        configure(paidApp)
        assertFalse(subscriptions.isSubscribed())

        backend.community.ownedProducts[ann.id] = mutableListOf("silver", "gold")
        configure(paidApp)
        assertTrue(subscriptions.isSubscribed())

        backend.community.ownedProducts.clear()
        backend.community.ownedSubscriptions[ann.id] = mutableListOf(StartupOwnedSubscription("monthly", "active"))
        configure(paidApp)
        assertTrue(subscriptions.isSubscribed())
    }

    @Test
    fun aRecentCheckKeepsTheUserSubscribedForFiveMinutes() {
        configure(paidApp)
        subscriptions.recordCheckTime()
        assertTrue(subscriptions.isSubscribed())

        // Six minutes back is past the five-minute window, and the expired check is cleared to 0.
        subscriptions.setLastCheckTime(System.currentTimeMillis() - 6 * 60 * 1000)
        assertFalse(subscriptions.isSubscribed())
        assertEquals(0L, subscriptions.getLastCheckTime())

        // The Google subscriptions flag makes the user subscribed again even with no recent check.
        subscriptions.setHasGoogleSubscriptions(true)
        assertTrue(subscriptions.isSubscribed())
    }

    @Test
    fun paywallForTrialsAndForcedPremium() {
        configure("""{"features": {"subscriptions_enabled": true, "forced_trial_enabled": true}, "iap": {"premium_products": ["gold"]}}""")
        assertTrue(subscriptions.shouldShowPaywall())

        // Without forced_trial_enabled, enabling subscriptions alone shows no paywall.
        configure("""{"features": {"subscriptions_enabled": true}, "iap": {"premium_products": ["gold"]}}""")
        assertFalse(subscriptions.shouldShowPaywall())

        configure("""{"registration": {"free_application": true, "force_premium": true}}""")
        assertTrue(subscriptions.shouldShowPaywall())
        // force_premium shows the paywall even in a free app until an active subscription is
        // owned.
        backend.community.ownedSubscriptions[ann.id] = mutableListOf(StartupOwnedSubscription("monthly", "active"))
        configure("""{"registration": {"free_application": true, "force_premium": true}}""")
        assertFalse(subscriptions.shouldShowPaywall())
    }

    @Test
    fun chatAndLiveNeedPremiumOnlyWhenTheConfigurationSaysSo() {
        configure(paidApp)
        assertFalse(subscriptions.canChat())
        assertFalse(subscriptions.canSeeLivestream())

        // With no iap section and livestream_premium_required false, chat and livestream open to
        // all.
        configure("""{"livestream_premium_required": false}""")
        assertTrue(subscriptions.canChat())
        assertTrue(subscriptions.canSeeLivestream())
    }

    @Test
    fun onlyChangesArePushed() {
        configure(paidApp)
        val events = subscriptions.subscriptionEvents.test()
        subscriptions.refreshSubscriptionState()
        subscriptions.refreshSubscriptionState()
        subscriptions.setHasGoogleSubscriptions(true)
        subscriptions.refreshSubscriptionState()
        // Repeated refreshes with the state unchanged push nothing more; only the flip to true
        // adds a value.
        events.assertValues(false, true)
    }

    @Test
    fun theGateAsksForASubscriptionThenForAConfirmedEmail() {
        val dialogs = mutableListOf<SubscriptionDialogType>()
        val gate = SubscriptionGate(subscriptions, accounts, app) { dialogs += it }
        var ran = 0
        configure(paidApp)

        // Refused: returns false and runs the else action, adding 10.
        assertFalse(gate.runIfSubscribedOrElse({ ran++ }, { ran += 10 }, requiresSubscription = true, requiresEmailConfirmation = false))
        assertEquals(10, ran)
        assertTrue(gate.runIfSubscribed({ ran++ }, requiresSubscription = false, requiresEmailConfirmation = false))
        assertEquals(11, ran)

        // Subscribed, but the email is not confirmed yet: the action waits for it.
        configure("""{"registration": {"free_application": true}}""")
        assertTrue(gate.runIfSubscribed({ ran++ }, requiresSubscription = true, requiresEmailConfirmation = true))
        assertEquals(11, ran)
        // The subscription dialog comes from the refused call above, the email dialog from this
        // one.
        assertEquals(listOf(SubscriptionDialogType.SUBSCRIPTION_DIALOG, SubscriptionDialogType.CONFIRM_EMAIL_DIALOG), dialogs)

        ann.emailConfirmed = true
        // configure fetches the account again, so the gate sees the confirmed email and the action
        // runs.
        configure("""{"registration": {"free_application": true}}""")
        assertTrue(gate.runIfSubscribed({ ran++ }, requiresSubscription = true, requiresEmailConfirmation = true))
        assertEquals(12, ran)
    }
}
