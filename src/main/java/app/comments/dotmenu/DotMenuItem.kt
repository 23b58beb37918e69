/*
 * One menu entry; only visible entries are shown, and message labels the block entry.
 */
package app.comments.dotmenu

data class DotMenuItem(
        val id: DotMenuAction,
        val visible: Boolean,
        val enabled : Boolean = true,
        val message: String? = null
)
