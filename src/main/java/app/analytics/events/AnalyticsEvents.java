/*
 * Turns user actions into analytics payloads and sends each one along one of three paths.
 * Notification settings, notification prompt and search events are built as EventDto objects and
 * sent with an id through sendEvent. List clicks and folder views go through
 * repository.sendEventWithoutId with no id. Video playback events skip EventDto and give
 * repository.sendAnalyticsEvent a flat map plus the post id as text. Content creation only bumps
 * counters on the tracker, and flush passes straight to the flusher. The constructor sets the
 * three collaborators, the methods here only read them, no call checks them for null, and no call
 * order is required.
 */
package app.analytics.events;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import uk.co.valroro.application.ApiModule;
import uk.co.valroro.disciple.core.repository.analytics.AnalyticsRepository;
import uk.co.valroro.disciple.core.repository.analytics.model.EventType;
import uk.co.valroro.disciple.core.service.analytics.dto.EventDto;

/**
 * Builds event payloads and hands them to AnalyticsRepository or AnalyticsTracker. Every EventDto
 * here gets an empty first argument, the current time in milliseconds and the event type's value.
 * Both repository send paths also pass ApiModule.BUILD and Build.VERSION.SDK_INT, each as a decimal
 * string.
 */
public class AnalyticsEvents {
    /**
     * Read only by trackContentCreated.
     */
    public AnalyticsTracker tracker;
    /**
     * Receives every payload except the counters, through three different send methods.
     */
    public AnalyticsRepository repository;
    /**
     * Read only by flush.
     */
    public EventFlusher flusher;


    /**
     * Each constant's value is the text that trackListEvent writes under "feed_type".
     */
    public enum FeedSource {
        ACTIVITY_FEED("activity-feed"),
        GROUP("group");

        public String value;

        FeedSource(String value) {
            this.value = value;
        }

        /**
         * Reads the field directly, so a null source throws NullPointerException before any event
         * is built.
         */
        public static String getValue(FeedSource source) {
            return source.value;
        }
    }

    /**
     * Each constant's value is the text that trackListEvent writes under "location".
     */
    public enum ListSection {
        FEED("feed"),
        MORE_INFO("more-info"),
        SEE_ALL("see-all");

        public String value;

        ListSection(String value) {
            this.value = value;
        }

        public static String getValue(ListSection section) {
            return section.value;
        }
    }

    /**
     * Only GIF and Meme change a counter; the other constants are accepted by trackContentCreated
     * and do nothing.
     */
    public enum CreatedContentType {
        None,
        GIF,
        Meme,
        Photo,
        Video,
        Sticker
    }

    /**
     * The arguments come in the order tracker, flusher, repository, which differs from the field
     * order, so positional callers must follow this signature.
     */
    public AnalyticsEvents(AnalyticsTracker tracker, EventFlusher flusher, AnalyticsRepository repository) {
        this.tracker = tracker;
        this.flusher = flusher;
        this.repository = repository;
    }

    /**
     * Status goes in as "true" or "false" from Boolean.toString, and each call draws a fresh
     * random UUID, so separate calls get separate ids.
     */
    public void trackNotificationSettingsChanged(boolean isOn) {
        HashMap<String, String> data = new HashMap<>();
        data.put("key", "android");
        data.put("status", Boolean.toString(isOn));
        EventDto dto = new EventDto("", data, System.currentTimeMillis(), EventType.NOTIFICATIONNS_SETTINGS_CHANGED.getValue());

        sendEvent(UUID.randomUUID().toString(), dto);
    }

    /**
     * The payload carries only the platform key, and, like the settings change, the method makes
     * its own random id.
     */
    public void trackNotificationSettingsOpened() {
        HashMap<String, String> data = new HashMap<>();
        data.put("key", "android");

        EventDto dto = new EventDto("", data, System.currentTimeMillis(), EventType.NOTIFICATIONNS_SETTINGS_OPENED.getValue());

        sendEvent(UUID.randomUUID().toString(), dto);
    }

    /**
     * This method and the next three differ only in the EventType they forward to trackListEvent.
     */
    public void trackListGroupAdminAvatarClick(FeedSource type, ListSection section) {
        trackListEvent(EventType.LIST_GROUP_ADMIN_AVATAR_CLICK, type, section);
    }

    public void trackListNewMembersViewAllClick(FeedSource type, ListSection section) {
        trackListEvent(EventType.LIST_NEW_MEMBERS_VIEW_ALL_CLICK, type, section);
    }
    
    public void trackListGroupAdminViewAllClick(FeedSource type, ListSection section) {
        trackListEvent(EventType.LIST_GROUP_ADMIN_VIEW_ALL_CLICK, type, section);
    }
    
    public void trackListNewMembersAvatarClick(FeedSource type, ListSection section) {
        trackListEvent(EventType.LIST_NEW_MEMBERS_AVATAR_CLICK, type, section);
    }

    /**
     * Builds three entries and sends them without an id. For example, FeedSource.GROUP with
     * ListSection.SEE_ALL gives feed_type=group, type=android and location=see-all. A null type or
     * section throws NullPointerException in getValue before anything is sent. The platform goes
     * under "type" here, not under "key" as in the notification events.
     */
    public final void trackListEvent(EventType eventType, FeedSource type, ListSection section) {
        HashMap<String, String> data = new HashMap<>();
        data.put("feed_type", FeedSource.getValue(type));
        data.put("type", "android");
        data.put("location", ListSection.getValue(section));

        EventDto dto = new EventDto("", data, System.currentTimeMillis(), eventType.getValue());

        repository.sendEventWithoutId(dto, Integer.toString(ApiModule.BUILD), Integer.toString(Build.VERSION.SDK_INT));
    }

    /**
     * folderId is stored as given; HashMap allows a null value, so a null id reaches the
     * repository as a null entry.
     */
    public void trackFolderView(String folderId){
        HashMap<String, String> data = new HashMap<>();
        data.put("folder_id",folderId);

        EventDto dto = new EventDto("",data,System.currentTimeMillis(),EventType.FOLDER_VIEW.getValue());

        repository.sendEventWithoutId(dto, Integer.toString(ApiModule.BUILD), Integer.toString(Build.VERSION.SDK_INT));

    }


    /**
     * Shared by the notification and search trackers; the uuid passes through unchanged, so the
     * repository gets exactly the id the caller supplied.
     */
    public final void sendEvent(String uuid, EventDto dto) {
        repository.sendEvent(uuid, dto, Integer.toString(ApiModule.BUILD), Integer.toString(Build.VERSION.SDK_INT));
    }


    /**
     * Only delegates; what flushing does is up to EventFlusher.
     */
    public void flush() {
        flusher.flush();
    }

    /**
     * Switching on a null contentType throws NullPointerException. GIF and Meme each add 1 to
     * their own named counter, while None, Photo, Sticker and Video reach a case that does
     * nothing.
     */
    public void trackContentCreated(CreatedContentType contentType) {
        switch (contentType) {
            case GIF:
                tracker.incrementCounter("Total GIFs Posted", 1);
                break;
            case None:
                break;
            case Meme:
                tracker.incrementCounter("Total Memes Created", 1);
                break;
            case Photo:
                break;
            case Sticker:
                break;
            case Video:
                break;

        }
    }

    /**
     * Unlike the settings events, the five prompt events take their id from the caller, so passing
     * one value to several of them gives them all the same id.
     */
    public void trackNotificationPromptAgreed(String uuid) {
        HashMap<String, String> data = new HashMap<>();
        data.put("key", "android");

        EventDto dto = new EventDto("", data, System.currentTimeMillis(), EventType.NOTIFICATIONNS_PROMPT_AGREED.getValue());

        sendEvent(uuid, dto);
    }

    public void trackNotificationPromptEnabled(String uuid) {
        HashMap<String, String> data = new HashMap<>();
        data.put("key", "android");

        EventDto dto = new EventDto("", data, System.currentTimeMillis(), EventType.NOTIFICATIONNS_PROMPT_ENABLED.getValue());

        sendEvent(uuid, dto);
    }

    public void trackNotificationPromptNotEnabled(String uuid) {
        HashMap<String, String> data = new HashMap<>();
        data.put("key", "android");

        EventDto dto = new EventDto("", data, System.currentTimeMillis(), EventType.NOTIFICATIONNS_PROMPT_NOT_ENABLED.getValue());

        sendEvent(uuid, dto);
    }

    public void trackNotificationPromptShown(String uuid) {
        HashMap<String, String> data = new HashMap<>();
        data.put("key", "android");

        EventDto dto = new EventDto("", data, System.currentTimeMillis(), EventType.NOTIFICATIONNS_PROMPT_SHOWN.getValue());

        sendEvent(uuid, dto);
    }

    public void trackNotificationPromptSnoozed(String uuid) {
        HashMap<String, String> data = new HashMap<>();
        data.put("key", "android");

        EventDto dto = new EventDto("", data, System.currentTimeMillis(), EventType.NOTIFICATIONNS_PROMPT_SNOOZED.getValue());

        sendEvent(uuid, dto);
    }

    /**
     * Takes articleId before query, while trackSearchArticleViewAll takes query first; both write
     * the same two keys, so swapped arguments compile without complaint.
     */
    public void trackSearchArticleClick(String uuid, String articleId, String query) {
        HashMap<String, String> data = new HashMap<>();
        data.put("article_id", articleId);
        data.put("query", query);

        EventDto dto = new EventDto("", data, System.currentTimeMillis(), EventType.SEARCH_ARTICLE_CLICK.getValue());

        sendEvent(uuid, dto);
    }

    public void trackSearchArticleViewAll(String uuid, String query, String articleId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("article_id", articleId);
        data.put("query", query);

        EventDto dto = new EventDto("", data, System.currentTimeMillis(), EventType.SEARCH_ARTICLE_VIEW_ALL.getValue());

        sendEvent(uuid, dto);
    }

    public void trackSearchHashtagClick(String uuid, String query, String hashtag) {
        HashMap<String, String> data = new HashMap<>();
        data.put("query", query);
        data.put("hashtag", hashtag);

        EventDto dto = new EventDto("", data, System.currentTimeMillis(), EventType.SEARCH_HASHTAG_CLICK.getValue());

        sendEvent(uuid, dto);
    }

    /**
     * The member id goes under "user_id". The order is memberId then query here, but query then
     * memberId in trackSearchMemberViewAll.
     */
    public void trackSearchMemberClick(String uuid, String memberId, String query) {
        HashMap<String, String> data = new HashMap<>();
        data.put("user_id", memberId);
        data.put("query", query);

        EventDto dto = new EventDto("", data, System.currentTimeMillis(), EventType.SEARCH_MEMBER_CLICK.getValue());

        sendEvent(uuid, dto);
    }

    public void trackSearchMemberViewAll(String uuid, String query, String memberId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("user_id", memberId);
        data.put("query", query);

        EventDto dto = new EventDto("", data, System.currentTimeMillis(), EventType.SEARCH_MEMBER_VIEW_ALL.getValue());

        sendEvent(uuid, dto);
    }

    /**
     * Sends an empty map rather than null, so the payload has no entries.
     */
    public void trackSearchOpen(String uuid) {
        HashMap<String, String> data = new HashMap<>();

        EventDto dto = new EventDto("", data, System.currentTimeMillis(), EventType.SEARCH_OPEN.getValue());

        sendEvent(uuid, dto);
    }

    /**
     * postId is a boxed Long and the comparison unboxes it, so null throws NullPointerException. A
     * negative id leaves out metadata[post_id] but is still passed as text. For example, postId
     * -1, videoId 42, intendedVideoId 42 and preroll false yield video_id "42", intended_video_id
     * "42", preroll "false" and event_source "Android", with "-1" as the second argument.
     */
    public void trackVideoPlayFinish(Long postId, long videoId, long intendedVideoId, boolean preroll) {
        Map<String, String> data = new HashMap<>();
        if (postId >= 0) {
            data.put("metadata[post_id]", String.valueOf(postId));
        }
        data.put("metadata[video_id]", String.valueOf(videoId));
        data.put("metadata[intended_video_id]", String.valueOf(intendedVideoId));
        data.put("metadata[preroll]", String.valueOf(preroll));
        // The source here is written "Android" with a capital, while the other payloads use
        // "android".
        data.put("metadata[event_source]", "Android");
        repository.sendAnalyticsEvent(EventType.VIDEO_PLAY_FINISH, String.valueOf(postId), data);
    }

    /**
     * Same map and same null and negative-id rules as trackVideoPlayFinish, sent under
     * VIDEO_PLAY_START.
     */
    public void trackVideoPlayStart(Long postId, long videoId, long intendedVideoId, boolean preroll) {
        Map<String, String> data = new HashMap<>();
        if (postId >= 0) {
            data.put("metadata[post_id]", String.valueOf(postId));
        }
        data.put("metadata[video_id]", String.valueOf(videoId));
        data.put("metadata[intended_video_id]", String.valueOf(intendedVideoId));
        data.put("metadata[preroll]", String.valueOf(preroll));
        data.put("metadata[event_source]", "Android");
        repository.sendAnalyticsEvent(EventType.VIDEO_PLAY_START, String.valueOf(postId), data);
    }

    /**
     * Same map as the start and finish events, plus metadata[abort_time] holding abortTime as
     * decimal text.
     */
    public void trackVideoPlayAbort(Long postId, long videoId, long intendedVideoId, boolean preroll, long abortTime) {
        Map<String, String> data = new HashMap<>();
        if (postId >= 0) {
            data.put("metadata[post_id]", String.valueOf(postId));
        }
        data.put("metadata[video_id]", String.valueOf(videoId));
        data.put("metadata[intended_video_id]", String.valueOf(intendedVideoId));
        data.put("metadata[preroll]", String.valueOf(preroll));
        data.put("metadata[event_source]", "Android");
        data.put("metadata[abort_time]", String.valueOf(abortTime));
        repository.sendAnalyticsEvent(EventType.VIDEO_PLAY_ABORT, String.valueOf(postId), data);
    }

}
