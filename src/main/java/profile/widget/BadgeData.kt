/*
 * Display values for one badge; icon and description may be null.
 */
package profile.widget

data class BadgeData(val name: String, val iconUrl: String?, val description: String?)
