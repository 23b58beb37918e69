/*
 * Names the analytics events the app records. AnalyticsRepositoryImpl.sendAnalyticsEvent sends a
 * constant's value, not its name, so renaming a constant changes nothing the server receives,
 * while changing a value sends a different event name.
 */
package uk.co.valroro.disciple.core.repository.analytics.model

/**
 * The value is the event name the server records.
 */
enum class EventType(val value: String) {
    NOTIFICATIONNS_OPENED("notifications_opened"),
    NOTIFICATIONNS_SETTINGS_CHANGED("notifications_settings_changed"),
    NOTIFICATIONNS_SETTINGS_OPENED("notifications_settings_opened"),
    NOTIFICATIONNS_PROMPT_AGREED("notifications_prompt_agreed"),
    NOTIFICATIONNS_PROMPT_ENABLED("notifications_prompt_enabled"),
    NOTIFICATIONNS_PROMPT_NOT_ENABLED("notifications_prompt_not_enabled"),
    NOTIFICATIONNS_PROMPT_SHOWN("notifications_prompt_shown"),
    NOTIFICATIONNS_PROMPT_SNOOZED("notifications_prompt_snoozed"),
    LIST_GROUP_ADMIN_AVATAR_CLICK("list_group_admin_avatar_click"),
    LIST_GROUP_ADMIN_VIEW_ALL_CLICK("list_group_admin_view_all_click"),
    LIST_NEW_MEMBERS_AVATAR_CLICK("list_new_members_avatar_click"),
    LIST_NEW_MEMBERS_VIEW_ALL_CLICK("list_new_members_view_all_click"),
    /**
     * The search events record opening search and taps on its article, hashtag and member results
     * or their view-all rows.
     */
    FOLDER_VIEW("folder_view"),
    SEARCH_OPEN("search_open"),
    SEARCH_ARTICLE_CLICK("search_article_click"),
    SEARCH_ARTICLE_VIEW_ALL("search_article_view_all"),
    SEARCH_HASHTAG_CLICK("search_hashtag_click"),
    SEARCH_MEMBER_CLICK("search_member_click"),
    SEARCH_MEMBER_VIEW_ALL("search_member_view_all"),
    VIDEO_PLAY_START("video_play_start"),
    VIDEO_PLAY_FINISH("video_play_finish"),
    VIDEO_PLAY_ABORT("video_play_abort")
}
