/*
 * Snapshot a menu view model publishes: enablement, progress, blocked flag and entries.
 */
package app.comments.dotmenu

data class DotMenuData (
    val enabled: Boolean,
    val showProgress: Boolean,
    val blocked: Boolean?,
    val openMenu: List<DotMenuItem>
)
