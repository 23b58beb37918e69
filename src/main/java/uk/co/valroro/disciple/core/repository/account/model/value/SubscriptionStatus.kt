package uk.co.valroro.disciple.core.repository.account.model.value

/**
 * The constants are named as the server spells them.
 */
enum class SubscriptionStatus {
    active,
    inactive;

    companion object {
        /**
         * A missing or unknown status counts as inactive.
         */
        fun parse(value: String?): SubscriptionStatus =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: inactive
    }
}
