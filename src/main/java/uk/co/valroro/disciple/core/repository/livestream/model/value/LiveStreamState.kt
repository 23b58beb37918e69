package uk.co.valroro.disciple.core.repository.livestream.model.value

import uk.co.valroro.disciple.core.service.messaging.dto.LiveStreamStateDto

/**
 * The live stream as last announced: which one, at what stage, how many watch it and of which
 * group (none for a stream open to all).
 */
data class LiveStreamState(
    val streamId: String? = null,
    val state: LiveStreamStateDto = LiveStreamStateDto.OFF,
    val viewerCount: Long = 0,
    val groupId: String = ""
)
