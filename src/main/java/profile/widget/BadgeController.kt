/*
 * Contract for reacting when a badge is chosen in a badges section.
 */
package profile.widget

interface BadgeController {
    fun onBadgeSelected(vm: BadgesViewModel, badge: BadgeData)
}
