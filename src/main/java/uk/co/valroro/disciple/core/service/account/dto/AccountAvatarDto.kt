package uk.co.valroro.disciple.core.service.account.dto

/**
 * The avatar image, its versions keyed by version name. An avatar without an id counts as none.
 */
data class AccountAvatarDto(
    val id: Long? = null,
    val versions: Map<String, AccountImageVersionDto> = emptyMap()
)
