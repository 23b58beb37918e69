package uk.co.valroro.disciple.core.service.config.dto

/**
 * A section of the app's navigation. Which of wallId, archiveFolderId, folderId, url and link is
 * set depends on the type; a type the app does not know is read as null.
 */
data class SectionDto(
    val type: SectionType? = null,
    val wallId: String? = null,
    val archiveFolderId: String? = null,
    val folderId: Long? = null,
    val url: String? = null,
    val link: String? = null
) {

    /**
     * The constants are named as the server spells them.
     */
    enum class SectionType {
        onefeed,
        fanwall,
        wall,
        home,
        immersive_wall,
        music,
        friends,
        live,
        events,
        archive,
        web,
        support,
        merchandise,
        deeplink
    }
}
