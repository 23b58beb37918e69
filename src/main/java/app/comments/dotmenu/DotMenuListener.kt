/*
 * Callbacks the menu view model forwards menu opening and item clicks to.
 */
package app.comments.dotmenu

interface DotMenuListener {
    fun onItemClick(vm: DotMenuViewModel, item: DotMenuItem, blocked: Boolean?, location: IntArray)
    fun onMenuOpen(vm: DotMenuViewModel)
}
