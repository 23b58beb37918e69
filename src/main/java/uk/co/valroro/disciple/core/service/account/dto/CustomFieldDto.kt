package uk.co.valroro.disciple.core.service.account.dto

/**
 * A custom profile field; valueType is the server's name of its kind. The JSON key "public" is
 * read through getPublic().
 */
data class CustomFieldDto(
    val id: Long = 0,
    val title: String = "",
    val shortTitle: String? = null,
    val valueType: String = "",
    val mandatory: Boolean = false,
    val showOnOnboarding: Boolean = false,
    private val public: Boolean = false,
    val searchable: Boolean = false,
    val choices: List<ChoiceDto> = emptyList()
) {
    fun getPublic(): Boolean = public
}
