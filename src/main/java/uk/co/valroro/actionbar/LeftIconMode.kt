/*
 * Enumerates three left icon modes: back, close and none.
 */
package uk.co.valroro.actionbar

enum class LeftIconMode {
    BACK,
    CLOSE,
    NONE
}
