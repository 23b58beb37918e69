package uk.co.valroro.disciple.core.repository.startup.model

import uk.co.valroro.disciple.core.repository.account.model.value.SubscriptionStatus

data class StartupOwnedSubscription(
    val subscription_name: String,
    val status: String?
) {
    /**
     * Only an active subscription grants premium; a lapsed one stays listed as owned.
     */
    fun isValid(): Boolean = SubscriptionStatus.parse(status) == SubscriptionStatus.active
}
