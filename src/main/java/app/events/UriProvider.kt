/*
 * Declares the single call that turns a Uri string into a cached copy's Uri string.
 */
package app.events

interface UriProvider {
    fun getCachedUri(uriString: String?): String?
}
