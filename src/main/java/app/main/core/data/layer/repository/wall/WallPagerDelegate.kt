/*
 * Declares WallPagerDelegate, an empty class with no members.
 */
package app.main.core.data.layer.repository.wall

class WallPagerDelegate
