/*
 * Lets a caller be told when a paywall has been dismissed.
 */
package app.subscription

interface PaywallListener {
    fun onPaywallDismissed()
}
