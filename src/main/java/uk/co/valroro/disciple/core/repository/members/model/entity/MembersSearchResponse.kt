/*
 * Bundles one page of search results with a total count and a search description.
 */
package uk.co.valroro.disciple.core.repository.members.model.entity

import app.config.domain.common.list.model.PagedList

data class MembersSearchResponse(
    val data: PagedList<MembersSearchItem>,
    val totalCount: Int,
    val searchDescription: String
)
