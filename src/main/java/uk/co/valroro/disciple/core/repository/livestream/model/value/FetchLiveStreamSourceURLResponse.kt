package uk.co.valroro.disciple.core.repository.livestream.model.value

/**
 * Where a player reads the live stream from.
 */
data class FetchLiveStreamSourceURLResponse(val sourceUrl: String = "")
