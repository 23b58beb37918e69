package uk.co.valroro.disciple.core.service.config.dto

/**
 * The realtime messaging settings: the pubnub channels and the prefix of the live streams'
 * channels.
 */
data class MessagingDto(
    val pubnub: PubNubDto? = null,
    val pubnubPrefix: String = ""
)
