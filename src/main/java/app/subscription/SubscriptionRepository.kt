/*
 * Declares subscription state as an Observable and a PublishSubject of subscribed flags, plus
 * checks for chat, paywall and livestream access and setters for a Google subscriptions flag and a
 * last check time.
 */
package app.subscription

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

interface SubscriptionRepository {

    val subscriptionState: Observable<Boolean>

    val subscriptionEvents: PublishSubject<Boolean>

    fun isSubscribed(): Boolean

    fun refreshSubscriptionState()

    fun setHasGoogleSubscriptions(hasGoogleSubscriptions: Boolean)

    fun canChat(): Boolean

    fun shouldShowPaywall(): Boolean

    fun recordCheckTime()

    fun setLastCheckTime(time: Long)

    fun canSeeLivestream(): Boolean
}
