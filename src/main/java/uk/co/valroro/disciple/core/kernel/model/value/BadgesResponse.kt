package uk.co.valroro.disciple.core.kernel.model.value

/**
 * Read by Gson from the server; a missing list is empty.
 */
data class BadgesResponse(
    val badges: List<Badge> = emptyList()
)
