/*
 * Declares two sort orders; HOTTEST has ordinal 0 and LATEST has ordinal 1.
 */
package app.wall.sort

enum class SortOrder {
    HOTTEST, LATEST
}
