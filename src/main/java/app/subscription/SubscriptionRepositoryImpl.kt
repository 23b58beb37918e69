/*
 * Decides whether the user counts as subscribed and derives chat, livestream and paywall access
 * from app configuration, account state and the startup response. isSubscribed is true for a free
 * application and false without a startup response or configuration. Otherwise it is true when
 * hasActiveSubscription finds an owned premium subscription or product or the Google flag is set,
 * or when the last recorded check is under five minutes old. refreshSubscriptionState recomputes
 * that value and pushes it to both subjects only when it changes. The Google flag and the last
 * check time are mutable fields set from outside.
 */
package app.subscription

import android.util.Log
import login.vault.AccountRepository
import app.startup.StartupRepository
import app.mobile.common.shared.core.util.logging.Logger
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import uk.co.valroro.disciple.core.repository.account.model.value.SubscriptionStatus
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.repository.startup.model.StartupOwnedProduct
import uk.co.valroro.disciple.core.repository.startup.model.StartupOwnedSubscription
import uk.co.valroro.disciple.core.repository.startup.model.StartupResponse
import uk.co.valroro.disciple.core.service.config.dto.IapDto

private const val TAG = "SubscriptionRepositoryImpl"

class SubscriptionRepositoryImpl(
        private val appRepository: AppRepository,
        private val accountRepository: AccountRepository,
        private val startupRepository: StartupRepository,
) : SubscriptionRepository {

    /**
     * Starts empty, so the first refresh always emits, because a null value differs from either
     * Boolean.
     */
    private val subscriptionStateSubject = BehaviorSubject.create<Boolean>()
    /**
     * With share(), only the subscriber that connects the shared stream gets the subject's latest
     * value replayed; subscribers that join while it is connected see only new values.
     */
    override val subscriptionState: Observable<Boolean> = subscriptionStateSubject.share()
    /**
     * Emits only the changes pushed by refreshSubscriptionState and replays nothing, so late
     * subscribers miss earlier events.
     */
    override val subscriptionEvents = PublishSubject.create<Boolean>()

    /**
     * Counts as owning premium in hasActiveSubscription and changes only through
     * setHasGoogleSubscriptions.
     */
    private var hasGoogleSubscriptions: Boolean = false

    /**
     * Epoch milliseconds of the last check; zero makes isSubscriptionCacheFresh false at any
     * current clock.
     */
    private var lastCheckTime: Long = 0

    override fun isSubscribed(): Boolean {
        // A free application counts as subscribed here, while hasActiveSubscription returns false
        // for the same case, so this check must stay first.
        if (appRepository.appRegistration().freeApplication()) {
            Logger.log(TAG, "IS SUBSCRIBED = true, free application")
            return true
        }

        if (startupRepository.startupResponse() == null || !appRepository.hasConfiguration()) {
            Logger.log(TAG, "IS SUBSCRIBED = false, missing configuration")
            return false
        }

        val subbed = hasActiveSubscription()


        Logger.log(TAG, "Has google subscriptions : $hasGoogleSubscriptions")
        // Because || short-circuits, isSubscriptionCacheFresh runs only when no premium ownership
        // was found, and that call may reset lastCheckTime to zero.
        val result = subbed || isSubscriptionCacheFresh()

        Logger.log(TAG, "IsSubscribed = $subbed result $result")

        return result
    }

    override fun refreshSubscriptionState() {
        val isSubscribed = isSubscribed()
        Log.d(
                SubscriptionRepositoryImpl::class.java.simpleName,
                "SUBSCRIPTION STATE Update $isSubscribed"
        )
        // Comparing with the subject's current value suppresses repeats; for example, two
        // refreshes that both yield true push only once.
        if (subscriptionStateSubject.value != isSubscribed) {
            Log.d(
                    SubscriptionRepositoryImpl::class.java.simpleName,
                    "SUBSCRIPTION STATE Pushed event $isSubscribed"
            )
            subscriptionStateSubject.onNext(isSubscribed)
            // Both streams get the same value, the state subject first and then the event subject.
            subscriptionEvents.onNext(isSubscribed)
        }
    }

    override fun setHasGoogleSubscriptions(hasGoogleSubscriptions: Boolean) {
        this.hasGoogleSubscriptions = hasGoogleSubscriptions
    }

    fun getHasGoogleSubscriptions(): Boolean = hasGoogleSubscriptions

    override fun canChat(): Boolean {
        if (!appRepository.hasConfiguration()) {
            Logger.log(TAG, "CAN'T CHAT MISSING CONFIGURATION")
            return false
        }

        // Chat is gated by the same livestreamPremiumRequired flag as canSeeLivestream, so a
        // subscribed user may chat even where premium is required.
        if (isSubscribed()) {
            Logger.log(TAG, "CAN CHAT IS SUBSCRIBED")
            return true
        }

        val chatRequiresPremium = appRepository.livestreamPremiumRequired()
        Logger.log(TAG, "CHAT IS PREM REQUIRED : $chatRequiresPremium")

        return !chatRequiresPremium
    }

    override fun shouldShowPaywall(): Boolean {
        // Without configuration the paywall is never shown, whatever the other flags say.
        if (!appRepository.hasConfiguration()) {
            Logger.log(TAG, "Dont show paywall, no configuration")
            return false
        }

        val currentAccount = accountRepository.currentAccount()
        val isFreeApplication = appRepository.appRegistration().freeApplication()
        val hasTrial = appRepository.appFeatures().forcedTrialEnabled()
        val isSubscriptionEnabled = appRepository.appFeatures().subscriptionsEnabled()

        val anyPremiumProducts = appRepository.iap().premiumProducts.isNotEmpty()
        val anyPremiumSubscription = appRepository.iap().premiumSubscriptions.isNotEmpty()

        val forcePremium = appRepository.appRegistration().forcePremium()

        // First path: a paid app with subscriptions and forced trial enabled and at least one
        // premium product or subscription configured.
        val result1 =
                !isFreeApplication &&
                        isSubscriptionEnabled &&
                        hasTrial &&
                        (anyPremiumProducts || anyPremiumSubscription)

        // Second path: forcePremium with no active account subscription; a null current account
        // also passes, since null differs from active.
        val result2 = forcePremium && currentAccount?.subscriptionStatus != SubscriptionStatus.active

        // For example, a free application with forcePremium set and no signed-in account gives
        // result1 false and result2 true, so the paywall shows.
        val result = result1 || result2

        Logger.log(TAG, "FreeApp $isFreeApplication")
        Logger.log(TAG, "TrialEnabled $hasTrial")
        Logger.log(TAG, "subscriptionEnabled $isSubscriptionEnabled")
        Logger.log(TAG, "Any Premium products $anyPremiumProducts, Any Premium Sub $anyPremiumSubscription ")
        Logger.log(TAG, "User active sub: ${currentAccount?.subscriptionStatus}")
        Logger.log(TAG, "Force premium: $forcePremium")

        Logger.log(TAG, "PAYWALL RESULT 1: $result1")
        Logger.log(TAG, "PAYWALL RESULT 2: $result2")
        Logger.log(TAG, "PAYWALL RESULT: $result")

        return result
    }

    override fun recordCheckTime() {
        // Opens a five-minute window from the current epoch milliseconds in which isSubscribed
        // returns true.
        setLastCheckTime(System.currentTimeMillis())
    }

    override fun setLastCheckTime(time: Long) {
        lastCheckTime = time
    }

    fun getLastCheckTime(): Long = lastCheckTime

    override fun canSeeLivestream(): Boolean {
        if (!appRepository.hasConfiguration()) {
            Logger.log(TAG, "CAN'T SEE LIVESTREAM MISSING CONFIGURATION")
            return false
        }

        if (isSubscribed()) {
            Logger.log(TAG, "CAN SEE LIVESTREAM IS SUBSCRIBED")
            return true
        }

        val liveRequiresPremium = appRepository.livestreamPremiumRequired()
        Logger.log(TAG, "LIVESTREAM IS PREM REQUIRED : $liveRequiresPremium")


        return !liveRequiresPremium
    }

    /**
     * Keeps the startup's owned products whose product_name is in the configured premium product
     * names, in startup order; duplicates in the startup list are kept.
     */
    fun getOwnedPremiumProducts(
            iap: IapDto,
            startupResponse: StartupResponse
    ): List<StartupOwnedProduct> {
        val ownedProducts = mutableListOf<StartupOwnedProduct>()
        val premProductsFromIap = mutableListOf<String>()
        for (prodName in iap.premiumProducts) {
            premProductsFromIap.add(prodName)
        }
        for (product in startupResponse.ownedProducts) {
            if (product.product_name in premProductsFromIap) {
                ownedProducts.add(product)
            }
        }
        return ownedProducts
    }

    /**
     * Applies the same name filter to owned subscriptions, with an extra validity check.
     */
    fun getOwnedPremiumSubscriptions(
            iap: IapDto,
            startupResponse: StartupResponse
    ): List<StartupOwnedSubscription> {
        val ownedSubscriptions = mutableListOf<StartupOwnedSubscription>()
        val premSubsFromIap = mutableListOf<String>()
        Logger.log(TAG, "prem sub from iap: ${iap.premiumSubscriptions.joinToString(" ")}")
        for (subName in iap.premiumSubscriptions) {
            premSubsFromIap.add(subName)
        }
        Logger.log(TAG, "prem sub from startup: ${startupResponse.ownedSubscriptions.joinToString(" ")}")
        for(sub in startupResponse.ownedSubscriptions) {
            // isValid is checked first, so an invalid subscription is dropped whatever its name.
            if (sub.isValid() && sub.subscription_name in premSubsFromIap) {
                ownedSubscriptions.add(sub)
            }
        }
        return ownedSubscriptions
    }

    fun hasActiveSubscription(): Boolean {
        // Returns false for a free application and leaves that case to isSubscribed.
        if (appRepository.appRegistration().freeApplication()) {
            Logger.log(TAG, "IS SUBSCRIBED = true, free application")
            return false
        }

        val startup = startupRepository.startupResponse()

        if (startup == null || !appRepository.hasConfiguration()) {
            Logger.log(TAG, "IS SUBSCRIBED = false, missing configuration")
            return false
        }

        // The premium names come from the current app configuration, so the same startup response
        // can give a different result after that configuration changes.
        val ownedSubscriptions = getOwnedPremiumSubscriptions(appRepository.iap(), startup)
        val ownedProducts = getOwnedPremiumProducts(appRepository.iap(), startup)

        Logger.log(TAG, "OWNED SUBS ${ownedSubscriptions.joinToString(", ") { it.subscription_name }}")
        Logger.log(TAG, "OWNED PROD ${ownedProducts.joinToString(", ") { it.product_name }}")

        // Any single source is enough; for example, no matched subscriptions or products but
        // hasGoogleSubscriptions true gives true.
        val hasOwnedPremium =
                ownedSubscriptions.isNotEmpty() || ownedProducts.isNotEmpty() ||
                        hasGoogleSubscriptions

        return hasOwnedPremium
    }

    // True while the last recorded check is under five minutes old; otherwise the check time is reset.
    fun isSubscriptionCacheFresh(): Boolean {
        // Five minutes is 300000 milliseconds; a check recorded 299999 ms ago is still fresh, and
        // one recorded 300000 ms ago is not.
        val fiveMinutes = 1000 * 60 * 5
        // A lastCheckTime later than the current clock gives a negative difference, which counts
        // as fresh.
        val millisecondsSinceLastCheck = System.currentTimeMillis() - lastCheckTime
        return if (millisecondsSinceLastCheck < fiveMinutes) {
            true
        } else {
            // After this reset every later call returns false until recordCheckTime or
            // setLastCheckTime sets a new time.
            setLastCheckTime(0)
            false
        }
    }
}
