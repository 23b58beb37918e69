package app.config.domain.common.list.model

/**
 * One page of a list and the url of the next page, null on the last one.
 */
data class PagedList<T>(val data: List<T>, val nextPageUrl: String?) {
    val items: List<T>
        get() = data

    val nextPageKey: String?
        get() = nextPageUrl

    fun nextPage(): String? = nextPageUrl

    fun nextUrl(): String? = nextPageUrl
}
