package uk.co.valroro.disciple.core.service.activities.dto

/**
 * How many activities the signed-in user has not seen yet.
 */
data class ActivitiesTotalCountDto(
    val count: Int = 0
)
