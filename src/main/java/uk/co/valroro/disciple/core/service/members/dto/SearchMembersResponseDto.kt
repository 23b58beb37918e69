/*
 * One page of member search results with pagination metadata and a text describing the search;
 * results defaults to an empty list.
 */
package uk.co.valroro.disciple.core.service.members.dto

import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

data class SearchMembersResponseDto(
    val results: List<SearchMemberDto> = emptyList(),
    val meta: MetaPaginationDto,
    val searchDescription: String
)
