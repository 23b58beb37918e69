package uk.co.valroro.disciple.core.deeplink

/**
 * What a link opens, told by the first segment of its path (the host of a deeplink:// link).
 * HTTP and SEARCH_MEMBERS are told apart by DeepLinkArguments, not by a segment of their own.
 */
enum class DeepLinkRequestType(private vararg val segments: String) {
    LIVE("live"),
    HTTP,
    POSTS("posts", "post"),
    WALLS("walls", "wall"),
    ONEFEED("onefeed"),
    FAN_WALLS("fanwalls", "fanwall"),
    GROUPS("groups", "group"),
    IMMERSIVE("immersive", "groupImmersive"),
    PURCHASES_PREMIUM("premium", "purchases"),
    PROFILE("profile"),
    MUSIC("music"),
    ARCHIVE("archive"),
    EVENTS("events", "event"),
    FRIENDS("friends"),
    MESSAGES("messages"),
    MEMBERS("members"),
    ARTICLES("articles", "article"),
    HASH_TAGS("hashtags", "hashtag"),
    USERS("users", "user"),
    GROUP_DASHBOARD("groupdashboard", "dashboard"),
    LANDING_SECTION("landing"),
    SEARCH("search"),
    SEARCH_MEMBERS,
    UNKNOWN;

    companion object {
        fun of(segment: String?): DeepLinkRequestType =
            values().firstOrNull { type -> type.segments.any { it.equals(segment, ignoreCase = true) } } ?: UNKNOWN
    }
}
