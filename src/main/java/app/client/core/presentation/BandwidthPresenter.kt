/*
 * Declares a class with no members, state or constructor parameters.
 */
package app.client.core.presentation

class BandwidthPresenter
