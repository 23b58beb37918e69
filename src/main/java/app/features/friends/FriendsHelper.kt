/*
 * Declares FriendsHelper, an empty class with no members.
 */
package app.features.friends

class FriendsHelper
