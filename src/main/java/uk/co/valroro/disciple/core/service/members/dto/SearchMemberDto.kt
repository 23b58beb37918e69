/*
 * One member search result: display title, short and long subtitles, and the matching participant.
 */
package uk.co.valroro.disciple.core.service.members.dto

data class SearchMemberDto(
    val title: String,
    val shortSubtitle: String,
    val longSubtitle: String,
    val user: ParticipantDto
)
