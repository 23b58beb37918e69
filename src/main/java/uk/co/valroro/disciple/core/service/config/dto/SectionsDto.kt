package uk.co.valroro.disciple.core.service.config.dto

/**
 * The app's navigation sections.
 */
class SectionsDto(private val home: SectionDto? = null) {
    fun home() = home
}
