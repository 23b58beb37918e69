package app.events

interface UriProvider {
    /**
     * The shown implementation returns null when the source cannot be opened.
     */
    fun getCachedUri2(uriString: String?): String?
}
