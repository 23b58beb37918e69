/*
 * Holds the search filters that Gson reads from the JSON key "filters".
 */
package uk.co.valroro.disciple.core.service.members.dto

import com.google.gson.annotations.SerializedName

data class SearchFiltersResponse(
    @SerializedName("filters") val filters: List<SearchFilter>
)
