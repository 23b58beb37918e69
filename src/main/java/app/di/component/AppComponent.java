/*
 * Declares the injection entry points for the many types listed. Each void inject overload takes
 * an object created elsewhere, and the implementing class decides what it fills in on that object.
 * The interface holds no state and imposes no call order; it fixes only which parameter types can
 * be passed. Because every method shares the name inject, Java chooses the overload at compile
 * time from the argument's static type, and that choice decides what a call site reaches.
 */
package app.di.component;

import app.analytics.config.AnalyticsConfig;
import app.analytics.events.AppDataSource;
import app.comments.loadmore.LoadMoreHelper;
import app.events.DeepLinkNavigator;
import app.events.NavigationHandler;
import app.feature.addcomment.AddCommentFragment;
import app.core.CoreHelper;
import app.core.holder.HelperHolder;
import app.core.holder.HolderHelper;
import app.ui.dialog.ArticleActionsSheet;
import app.ui.dialog.EmailConfirmationFragment;
import app.ui.dialog.ForceUpgradeDialog;
import app.ui.dialog.PostSettingsDialogFragment;
import app.client.core.data.source.common.events.AppEventBus;
import uk.co.valroro.domain.upload.AvatarUploadHelper;
import app.features.common.CommonHelper;
import app.features.extras.ExtrasHelper;
import app.features.friends.FriendsHelper;
import app.features.live.guest.LiveGuestHelper;
import app.features.live.host.LiveHostHelper;
import app.features.views.PrimaryViewHelper;
import app.features.views.SecondaryViewHelper;
import app.inject.paywall.SubscriptionDialog;
import app.main.ComponentHelper;
import app.media.MediaHelper;
import app.media.MediaSessionHelper;
import app.search.BaseSearchFragment;
import app.search.SearchDataManager;
import app.transfer.background.TransferHelper;
import app.ui.injection.BaseActivity;
import app.ui.injection.BaseFragment;
import app.views.BaseViewHelper;
import app.views.ViewHelper;

import uk.co.valroro.activity.InvisibleLogoutActivityHelper;
import uk.co.valroro.activity.MagicLinkCodeActivity;
import uk.co.valroro.activity.MagicLinkEmailActivity;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.activity.PasswordresetActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.analytics.AnalyticsEventsFacade;
import uk.co.valroro.analytics.AnalyticsService;
import uk.co.valroro.api.MessageServiceInstantiate;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.dialog.BandwidthDialogFragment;
import uk.co.valroro.domain.account.EditAccountActivity;
import uk.co.valroro.domain.account.UpdateAccountActivity;
import uk.co.valroro.domain.archive.ArchiveFolderFragment;
import uk.co.valroro.domain.article.ArticleFragment;
import uk.co.valroro.domain.events.EventListFragment;
import uk.co.valroro.domain.events.EventViewFragment;
import uk.co.valroro.domain.friendsandfollowers.FriendsPagerFragment;
import uk.co.valroro.domain.giphy.GiphyActivity;
import uk.co.valroro.domain.groupInfo.GroupInfoFragment;
import uk.co.valroro.domain.groups.GroupsFragment;
import uk.co.valroro.domain.groupselect.SelectGroupActivity;
import uk.co.valroro.domain.invite.InviteFragment;
import uk.co.valroro.domain.livechat.ArtistBroadcastActivity2;
import uk.co.valroro.domain.livechat.ArtistLiveStreamChatFragment;
import uk.co.valroro.domain.livechat.ExoPlayerFragment2;
import uk.co.valroro.domain.livechat.ViewLiveStreamChatFragment;
import uk.co.valroro.domain.livechat.ViewLiveStreamFragment2;
import uk.co.valroro.domain.members.directory.MembersDirectoryFragment;
import uk.co.valroro.domain.members.filters.FiltersActivity;
import uk.co.valroro.domain.members.list.MembersFragment;
import uk.co.valroro.domain.messages.ChatFragment2;
import uk.co.valroro.domain.messages.ConversationCreateFragment;
import uk.co.valroro.domain.messages.ConversationsFragment;
import uk.co.valroro.domain.music.albums.MusicAlbumsFragment;
import uk.co.valroro.domain.music.player.service.MediaPlayerService3;
import uk.co.valroro.domain.music.trackview.MusicTrackFragment;
import uk.co.valroro.domain.notificationcentre.NotificationCentreFragment;
import uk.co.valroro.domain.paywall.PayWallActivityV2;
import uk.co.valroro.domain.paywall.PrePayWallActivity;
import uk.co.valroro.domain.player.ExoPlayerVODFragment2;
import uk.co.valroro.domain.post.CommentsFragmentV2;
import uk.co.valroro.domain.register.RegisterUserActivity;
import uk.co.valroro.domain.search.SearchArticlesFragment;
import uk.co.valroro.domain.search.SearchFragment;
import uk.co.valroro.domain.search.SearchMembersFragment;
import uk.co.valroro.domain.settings.NotificationSettingsFragment;
import uk.co.valroro.domain.settings.UserSettingsFragment2;
import uk.co.valroro.domain.settings.email.EmailsSettingsFragment;
import uk.co.valroro.domain.video.MediaViewActivity2;
import uk.co.valroro.domain.video.VideoPlayerFragment2;
import uk.co.valroro.domain.wall.WallFragmentV2;
import uk.co.valroro.domain.wall.account.AccountWallFragmentV2;
import uk.co.valroro.domain.wall.addpost.PostOnWallFragment;
import uk.co.valroro.domain.wall.immersive.WallPagerImmersiveFragment;
import uk.co.valroro.domain.webview.WebViewFragment;
import uk.co.valroro.domain.welcome.OnboardingWebActvity;
import uk.co.valroro.domain.welcome.TermsPolicyActivity;
import uk.co.valroro.domain.welcome.WelcomeImageActivity;
import uk.co.valroro.domain.welcome.WelcomeVideoActivity;
import uk.co.valroro.fragment.MenuFragment;
import uk.co.valroro.gcm.GcmReceiverNew;

/**
 * Every overload needs a distinct parameter type, so a second declaration for a type already
 * listed will not compile. Removing an overload breaks its callers, unless an overload for a
 * supertype also applies; in that case the call quietly moves to that overload.
 */
public interface AppComponent {
    void inject(EventListFragment fragment);
    void inject(PostOnWallFragment fragment);
    void inject(ComponentHelper component);
    void inject(StartupActivity startupActivity);
    void inject(SearchDataManager manager);
    void inject(LiveHostHelper liveHostHelper);
    void inject(LiveGuestHelper liveGuestHelper);
    void inject(InvisibleLogoutActivityHelper invisibleLogoutActivityHelper);
    /**
     * Parameter names such as rootActivity play no part in choosing an overload; only the declared
     * type MainActivity does.
     */
    void inject(MainActivity rootActivity);
    /**
     * Like every overload here it returns nothing, so the implementation works on the very object
     * the caller passes in.
     */
    void inject(DiscipleApplication app);
    void inject(TransferHelper transferHelper);
    void inject(ViewLiveStreamChatFragment viewLiveStreamChatFragment);
    void inject(ViewLiveStreamFragment2 viewLiveStreamFragment2);
    void inject(AppEventBus eventBus);
    /**
     * Nested classes are separate types, so the primary and secondary holders each need an
     * overload of their own.
     */
    void inject(HelperHolder.PrimaryHolder primaryHolder);
    void inject(HelperHolder.SecondaryHolder secondaryHolder);
    /**
     * A subtype of BaseActivity that has no overload of its own resolves here when passed to
     * inject, since this is then the most specific match.
     */
    void inject(BaseActivity baseActivity);
    void inject(BaseViewHelper baseViewHelper);
    void inject(ConversationCreateFragment conversationCreateFragment);
    void inject(EmailsSettingsFragment emailsSettingsFragment);
    void inject(ViewHelper viewHelper);
    void inject(UserSettingsFragment2 userSettingsFragment2);
    void inject(AvatarUploadHelper avatarUploadHelper);
    void inject(ExoPlayerVODFragment2 vodFragment);
    void inject(ArtistLiveStreamChatFragment artistLiveStreamChatFragment);
    void inject(MediaPlayerService3 mediaPlayerService3);
    void inject(SecondaryViewHelper secondaryViewHelper);
    void inject(ExtrasHelper extrasHelper);
    void inject(PrimaryViewHelper primaryViewHelper);
    void inject(FriendsHelper friendsHelper);
    void inject(ArticleActionsSheet articleActionsSheet);
    void inject(EmailConfirmationFragment emailConfirmationFragment);
    void inject(ForceUpgradeDialog forceUpgradeDialog);
    void inject(PostSettingsDialogFragment postSettingsDialogFragment);
    void inject(InviteFragment inviteFragment);
    void inject(SearchMembersFragment searchMembersFragment);
    void inject(ExoPlayerFragment2 exoPlayerFragment);
    void inject(MusicAlbumsFragment fragment);
    void inject(ArchiveFolderFragment fragment);
    void inject(MusicTrackFragment fragment);
    void inject(SearchArticlesFragment fragment);
    void inject(SelectGroupActivity activity);
    /**
     * Call sites whose static type is BaseSearchFragment reach this overload exactly, whatever its
     * subclasses declare.
     */
    void inject(BaseSearchFragment baseSearchFragment);
    void inject(NotificationCentreFragment notificationCentreFragment);
    void inject(WelcomeImageActivity welcomeImageActivity);
    void inject(VideoPlayerFragment2 videoPlayerFragment);
    void inject(HolderHelper holderHelper);
    void inject(LoadMoreHelper loadMoreHelper);
    void inject(CoreHelper coreHelper);
    void inject(WallPagerImmersiveFragment wallPagerImmersiveFragment);
    void inject(EditAccountActivity editAccountActivity);
    void inject(NotificationSettingsFragment notificationSettingsFragment);
    void inject(ConversationsFragment conversationsFragment);
    void inject(SearchFragment searchFragment);
    void inject(WallFragmentV2 wallFragmentV2);
    void inject(AccountWallFragmentV2 accountWallFragmentV2);
    void inject(ArticleFragment articleFragment);
    void inject(EventViewFragment eventViewFragment);
    void inject(ChatFragment2 chatFragment);
    void inject(FiltersActivity filtersActivity);
    void inject(MembersFragment membersFragment);
    void inject(MembersDirectoryFragment membersDirectoryFragment);
    void inject(FriendsPagerFragment friendsPagerFragment);
    void inject(MenuFragment menuFragment);
    /**
     * The same fallback holds for subtypes of BaseFragment. An argument whose static type matches
     * two overloads, neither of whose types is a subtype of the other, makes the call ambiguous
     * and fails to compile until a cast picks one.
     */
    void inject(BaseFragment baseFragment);
    void inject(UpdateAccountActivity accountActivity);
    void inject(GcmReceiverNew gcmReceiverNew);
    void inject(CommentsFragmentV2 commentsFragment);
    void inject(WebViewFragment webViewFragment);
    //bandwidht dialog
    void inject(BandwidthDialogFragment bandwidthDialogFragment);

    /**
     * AppDataSource is also the type whose repository and config fields SourceMembersInjector
     * assigns.
     */
    void inject(AppDataSource appDataSource);

    void inject(PasswordresetActivity passwordresetActivity);
    void inject(MessageServiceInstantiate messageServiceInstantiate);

    void inject(OnboardingWebActvity onboardingWebActvity);
    void inject(MagicLinkCodeActivity magicLinkCodeActivity);
    void inject(RegisterUserActivity registerUserActivity);
    void inject(WelcomeVideoActivity welcomeVideoActivity);
    void inject(AnalyticsEventsFacade analyticsEventsFacade);
    void inject(TermsPolicyActivity termsPolicyActivity);
    void inject(MagicLinkEmailActivity magicLinkEmailActivity);
    void inject(GiphyActivity giphyActivity);
    void inject(ArtistBroadcastActivity2 activity);
    void inject(PrePayWallActivity prePayWallActivity);
    void inject(PayWallActivityV2 payWallActivityV2);
    void inject(AnalyticsService analyticsService);
    void inject(MediaHelper mediaHelper);
    void inject(GroupsFragment fragment);
    void inject(GroupInfoFragment fragment);
    void inject(MediaSessionHelper mediaSessionHelper);
    void inject(CommonHelper commonHelper);


    /**
     * The order of declaration carries no meaning for overload resolution, so new overloads can go
     * anywhere in the interface.
     */
    void inject(MediaViewActivity2 mediaViewActivity);
    void inject(DeepLinkNavigator deepLinkNavigator);
    void inject(NavigationHandler navigationHandler);
    void inject(AddCommentFragment addCommentFragment);
    /**
     * A type missing from this interface cannot be passed to inject unless one of its supertypes
     * is listed, and then only that supertype's overload runs.
     */
    void inject(SubscriptionDialog subscriptionDialog);

}
