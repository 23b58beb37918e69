// Part of the backend stand-in (see BackendServer): the community that the server keeps in memory,
// and how its members and groups are sent to one viewer.
package uk.co.valroro.disciple.backend.server

import java.util.UUID
import java.util.concurrent.TimeUnit
import uk.co.valroro.disciple.core.kernel.model.value.Badge
import uk.co.valroro.disciple.core.service.account.dto.AgreedLegalDto
import uk.co.valroro.disciple.core.service.article.dto.ArticleAssetDto
import uk.co.valroro.disciple.core.repository.startup.model.StartupOwnedSubscription
import uk.co.valroro.disciple.core.service.config.dto.ConfigurationDto
import uk.co.valroro.disciple.core.service.conversation.dto.FriendDto
import uk.co.valroro.disciple.core.service.members.dto.GroupDto
import uk.co.valroro.disciple.core.service.stickers.dto.StickerPackDto

class User(val id: Long, var displayName: String, val email: String, var password: String, val joinedAt: Long) {
    /** The user's answers to the community's custom fields, by field id. */
    val customValues = mutableMapOf<Long, String>()

    /** The avatar image as the encoded payload that the app decodes. */
    var avatar: String? = null
    var verified = false

    /** The ids of the Facebook and Google profiles the user signed up with. */
    var facebookUid: String? = null
    var googleUid: String? = null
    var emailConfirmed = false

    /** Whether the user has given a profile; a sign-up without a display name has not. */
    var onboardingCompleted = true

    /** How many times the user asked for the confirmation email again. */
    var confirmationEmailsResent = 0

    /** The versions of the privacy policy and of the terms the user agreed to. */
    var agreedLegal: AgreedLegalDto? = null
}

/** What a Facebook or Google sign-in token stands for: network "facebook" or "google". */
class SocialProfile(val network: String, val uid: String, val email: String?)

class CommunityGroup(
    val id: String,
    val key: String,
    val name: String,
    /** "public" lets anyone join at once; other types take a request that an admin approves. */
    val membershipType: String = "public",
    val layout: String? = null
) {
    val admins = mutableSetOf<Long>()

    /** Members and the time each joined, in order of joining. */
    val members = linkedMapOf<Long, Long>()
    val requests = linkedSetOf<Long>()

    /** Whether the group's page shows its admins and its new members. */
    var showAdmins = false
    var showNewMembers = false
}

/** A custom profile field that members can be searched by: type "enum", "number" or "string". */
class CustomField(val id: Long, val label: String, val type: String, val options: List<String> = emptyList())

class Event(val id: Long, val title: String, val startsAt: Long, val location: String? = null)

class Activity(val id: String, val text: String, var seen: Boolean = false, val link: String? = null)

class Community {
    val users = mutableListOf<User>()
    val groups = mutableListOf<CommunityGroup>()

    /** The community's feed: its own group, whose wall holds every post made to no other group. */
    val feed = addGroup("community", "Community")
    val customFields = mutableListOf<CustomField>()

    /** Who follows whom: follower id to followed id. */
    val follows = linkedSetOf<Pair<Long, Long>>()
    val events = mutableListOf<Event>()

    /** Answers to events: event id to user id to "going", "interested" or "not_going". */
    val rsvps = mutableMapOf<Long, MutableMap<Long, String>>()
    val activities = mutableMapOf<Long, MutableList<Activity>>()
    val postLikes = mutableMapOf<String, MutableList<Long>>()

    /** Everything that the analytics endpoints received, as the path and body of each call. */
    val analytics = mutableListOf<Pair<String, String>>()
    val stickerPacks = mutableListOf<StickerPackDto>()
    val ownedProducts = mutableMapOf<Long, MutableList<String>>()
    val ownedSubscriptions = mutableMapOf<Long, MutableList<StartupOwnedSubscription>>()

    /** The app's configuration as the server sends it. */
    var configuration = ConfigurationDto()

    /** Session secrets to user ids. */
    val sessions = mutableMapOf<String, Long>()

    /** The Facebook and Google tokens the networks gave out, to their profiles. */
    val socialProfiles = mutableMapOf<String, SocialProfile>()

    /** Unused magic-link codes to the email each was sent to. */
    val magicLinkCodes = mutableMapOf<String, String>()

    /** The clock, settable so that "new" members can be told apart. */
    var now: () -> Long = System::currentTimeMillis

    fun user(id: Long): User = users.firstOrNull { it.id == id } ?: throw HttpError(404, "no such user")

    fun group(keyOrId: String): CommunityGroup =
        groups.firstOrNull { it.key == keyOrId || it.id == keyOrId } ?: throw HttpError(404, "no such group")

    fun addUser(displayName: String, email: String = "", password: String = "", joinedAt: Long = now()): User =
        User((users.maxOfOrNull { it.id } ?: 0) + 1, displayName, email, password, joinedAt).also { users += it }

    fun addGroup(key: String, name: String, membershipType: String = "public", layout: String? = null): CommunityGroup =
        CommunityGroup((groups.size + 1).toString(), key, name, membershipType, layout).also { groups += it }

    /** Opens a session for the user and gives its secret. */
    fun signIn(user: User): String = UUID.randomUUID().toString().also { sessions[it] = user.id }

    /** Joined within the last 30 days. */
    fun isNew(joinedAt: Long): Boolean = now() - joinedAt < TimeUnit.DAYS.toMillis(30)

    fun followers(user: User): List<User> = follows.filter { it.second == user.id }.map { user(it.first) }

    fun followed(user: User): List<User> = follows.filter { it.first == user.id }.map { user(it.second) }

    /** Friends follow each other. */
    fun friends(user: User): List<User> = followed(user).filter { (it.id to user.id) in follows }

    fun friendDto(user: User, viewer: User?): FriendDto = FriendDto(
        id = user.id,
        displayName = user.displayName,
        relationship = when {
            viewer == null -> "no_relation"
            viewer.id == user.id -> "self"
            friends(user).any { it.id == viewer.id } -> "friend"
            else -> "no_relation"
        },
        acceptsFriendsRequests = true,
        verified = user.verified,
        avatar = user.avatar,
        friendsCount = friends(user).size,
        followersCount = followers(user).size,
        followedUsersCount = followed(user).size,
        postsCount = posts.count { it.authorId == user.id },
        badges = badges[user.id]
    )

    fun groupDto(group: CommunityGroup, viewer: User?): GroupDto {
        val member = viewer != null && viewer.id in group.members
        return GroupDto(
            id = group.id,
            key = group.key,
            name = group.name,
            layout = group.layout,
            membershipType = group.membershipType,
            userMembership = when {
                member -> "member"
                viewer != null && viewer.id in group.requests -> "requested"
                else -> "not_member"
            },
            isAccessible = member || group.membershipType == "public",
            canPost = member
        )
    }

    /** Comments and replies in the order they were made, and uploaded media by id. */
    val comments = mutableListOf<PostComment>()
    val uploads = mutableMapOf<String, Upload>()
    val liveStreams = mutableListOf<LiveStream>()

    /** The walls' posts, and the badges each member earned by member id. */
    val posts = mutableListOf<WallPost>()
    val badges = mutableMapOf<Long, List<Badge>>()

    /** Pending friend requests: who asked, and whom. */
    val friendRequests = linkedSetOf<Pair<Long, Long>>()

    /** Conversations: id to the ids of their members. */
    val conversations = linkedMapOf<String, Set<Long>>()


    /** The archive's articles, which the article search looks through. */
    val articles = mutableListOf<ArticleAssetDto>()

    /** A small community for the start: confirmed members (password "password"), a group, follows and posts. */
    fun seed() {
        val (ana, ben, cleo) = listOf("Ana Silva" to "ana@example.com", "Ben Okafor" to "ben@example.com", "Cleo Marsh" to "cleo@example.com")
            .map { (name, email) -> addUser(name, email, "password").apply { emailConfirmed = true } }
        val fans = addGroup("fans", "Fan club").apply { members[ana.id] = now(); members[ben.id] = now() }
        follows += listOf(ana.id to ben.id, ben.id to ana.id, cleo.id to ana.id)
        addPost(ben, "Tickets for the autumn tour are out!", fans)
        addPost(cleo, "Who is going to the show on Friday?")
        addPost(ana, "Thanks for a great night, everyone.")
    }
}
