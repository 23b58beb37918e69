package uk.co.valroro.disciple.core.repository.livestream.model.value

/**
 * The live stream just created for the broadcaster.
 */
data class CreateStreamResponse(val id: Long = 0)
