/*
 * Holds one member search result: the Friend, a title and two optional subtitles.
 */
package uk.co.valroro.disciple.core.repository.members.model.entity

import uk.co.valroro.disciple.core.kernel.model.entity.Friend

data class MembersSearchItem(
    val friend: Friend,
    val title: String,
    val longSubtitle: String?,
    val shortSubtitle: String?
)
