package uk.co.valroro.disciple.core.repository.livestream.model.value

import uk.co.valroro.disciple.core.service.messaging.dto.LiveStreamStateDto

/**
 * The live stream as last announced: which one, at what stage and how many watch it.
 */
data class LiveStreamState(
    val streamId: String? = null,
    val state: LiveStreamStateDto = LiveStreamStateDto.OFF,
    val viewerCount: Long = 0
)
