package uk.co.valroro.disciple.core.service.messaging.dto

/**
 * A message on the control channel: what happened to which stream of which group, and how many
 * watch it. An action the app does not know is read as null.
 */
data class ControlChannelDto(
    val streamId: String? = null,
    val groupId: String = "",
    val action: ControlChannelActionDto? = null,
    val viewerCount: Long = 0
)
