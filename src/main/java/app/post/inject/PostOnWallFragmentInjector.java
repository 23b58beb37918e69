/*
 * Static setters that fill the dependencies of a PostOnWallFragment by writing each argument into
 * the fragment's own public field. Each method touches exactly one field, so they share no state
 * and need no call order. Every object passed is stored by reference, null included, and a repeat
 * call overwrites the earlier value.
 */
package app.post.inject;

import app.analytics.events.AnalyticsEvents;
import app.postmedia.PostMediaHandler;
import app.posts.PostDraftStore;
import app.mobile.common.layers.domain.services.settings.LocalDataStorage;
import app.analytics.events.AnalyticsTracker;

import uk.co.valroro.disciple.core.repository.livestream.LiveStreamRepository2;
import uk.co.valroro.domain.wall.addpost.PostOnWallFragment;

/**
 * Field injectors for PostOnWallFragment.
 */
public final class PostOnWallFragmentInjector implements g.a<PostOnWallFragment> {

    /**
     * A null fragment makes this assignment throw NullPointerException, and the same holds for
     * every setter here.
     */
    public static void setLiveStreamRepository(PostOnWallFragment fragment, LiveStreamRepository2 liveStreamRepository) {
        fragment.liveStreamRepository = liveStreamRepository;
    }

    public static void setLocalDataStorage(PostOnWallFragment fragment, LocalDataStorage localDataStorage) {
        fragment.localDataStorage = localDataStorage;
    }

    /**
     * Fills analyticsTracker.
     */
    public static void setAnalyticsTracker(PostOnWallFragment fragment, AnalyticsTracker analyticsTracker) {
        fragment.analyticsTracker = analyticsTracker;
    }

    /**
     * AnalyticsEvents and AnalyticsTracker land in separate fields, so setting one leaves the
     * other unset.
     */
    public static void setAnalyticsEvents(PostOnWallFragment fragment, AnalyticsEvents analyticsEvents) {
        fragment.analyticsEvents = analyticsEvents;
    }

    public static void setPostDraftStore(PostOnWallFragment fragment, PostDraftStore postDraftStore) {
        fragment.postDraftStore = postDraftStore;
    }

    public static void setPostMediaHandler(PostOnWallFragment fragment, PostMediaHandler postMediaHandler) {
        fragment.postMediaHandler = postMediaHandler;
    }
}
