/*
 * Kinds of media an archive item can hold: video, image or audio.
 */
package uk.co.valroro.disciple.core.repository.archive.model

enum class ArchiveItemType {
    VIDEO,
    IMAGE,
    AUDIO
}
