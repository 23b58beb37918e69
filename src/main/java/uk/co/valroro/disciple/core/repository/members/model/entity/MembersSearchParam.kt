/*
 * Holds the FilterParam filters that make up one member search.
 */
package uk.co.valroro.disciple.core.repository.members.model.entity

data class MembersSearchParam(
    val filters: List<FilterParam>
)
