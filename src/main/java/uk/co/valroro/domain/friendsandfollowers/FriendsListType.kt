package uk.co.valroro.domain.friendsandfollowers

/** The list a friends screen opens on. */
enum class FriendsListType {
    FOLLOWERS,
    FOLLOWING
}
