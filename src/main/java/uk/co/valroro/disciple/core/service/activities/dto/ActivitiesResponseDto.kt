package uk.co.valroro.disciple.core.service.activities.dto

/**
 * The signed-in user's notification activities, newest first.
 */
data class ActivitiesResponseDto(
    val activities: List<ActivityDto> = emptyList()
)

data class ActivityDto(
    val id: String = "",
    val text: String = "",
    val seen: Boolean = false,
    /** The deep link that the activity opens, if any. */
    val link: String? = null
)
