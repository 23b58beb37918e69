/*
 * Declares FriendsTracker, an empty class with no members.
 */
package app.main.core.data.layer.repository.friends

class FriendsTracker
