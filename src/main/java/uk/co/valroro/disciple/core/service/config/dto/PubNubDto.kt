package uk.co.valroro.disciple.core.service.config.dto

import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto

/**
 * The pubnub channels' names, keyed by the channel in lower case ("control_v2").
 */
data class PubNubDto(val channels: Map<String, String> = emptyMap()) {
    fun getChannelName(channel: ChannelDto): String? = channels[channel.name.lowercase()]
}
