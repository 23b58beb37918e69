/*
 * Wires the application's object graph by hand. It keeps the three modules, turns each module
 * result or direct constructor call into a lazy property, and hands those properties to the
 * screens, services and helpers passed to the inject overloads. A lazy property runs its
 * initializer on first read and returns that same instance afterwards. So every target that
 * receives, say, accountRepository gets one shared object, and reading a property first builds the
 * properties its initializer reads, such as retrofit and loginVault. Each inject overload either
 * assigns fields directly, goes through a members-injector helper, or leaves its target untouched.
 * Builder must be given AppModule and ApplicationModule, and no graph object is created until an
 * inject call or another property reads it.
 */
package app.mobile.common.di.component

import login.vault.AccountNotificationsRepository
import uk.co.valroro.disciple.core.repository.hashtags.HashtagsRepository
import android.graphics.Typeface
import app.analytics.MediaResultHandler
import app.analytics.config.AnalyticsConfig
import app.analytics.events.AnalyticsEvents
import app.analytics.events.AppDataSource
import app.analytics.events.SourceMembersInjector
import app.article.ArticlePresenter
import app.article.inject.ArticleFragmentInjector
import app.auth.register.RegisterUserActivityMembersInjector
import app.client.core.analytics.Analytics
import app.client.core.analytics.events.EventTracker
import app.client.core.data.source.common.events.AppEventBus
import app.client.core.domain.services.repository.cache.CacheStore
import app.client.core.domain.services.repository.errors.ErrorReporter
import app.client.core.domain.services.repository.mapping.Mapper
import app.client.core.domain.services.storage.format.Formatter
import app.client.core.presentation.BandwidthPresenter
import app.comments.loadmore.LoadMoreHelper
import app.core.CoreHelper
import app.core.holder.HelperHolder
import app.core.holder.HolderHelper
import app.core.platform.common.filter.FilterItem
import app.core.platform.repository.paywall.PayWallController
import app.di.component.AppComponent
import app.events.DeepLinkNavigator
import app.events.ImagePickerLauncher
import app.events.NavigationHandler
import app.events.ShareHelper
import app.feature.addcomment.AddCommentFragment
import app.feature.addcomment.CardMembersInjector
import app.feature.addcomment.CommentsFragmentMembersInjector
import uk.co.valroro.domain.upload.AvatarUploadHelper
import app.features.common.CommonHelper
import app.features.extras.ExtrasHelper
import app.features.friends.FriendsHelper
import app.features.live.guest.LiveGuestHelper
import app.features.live.host.LiveHostHelper
import app.features.views.PrimaryViewHelper
import app.features.views.SecondaryViewHelper
import app.group.members.viewmodel.GroupInfoFragmentInjector
import app.image.ImageLoader
import app.inject.paywall.PayWallActivityMembersInjector
import app.inject.paywall.PresenterMembersInjector
import app.inject.paywall.SubscriptionDialog
import app.inject.player.ExoPlayerVODFragmentMembersInjector
import app.injection.events.EventListFragmentInjector
import app.injection.events.EventViewFragmentInjector
import app.injection.friends.FriendsPagerFragmentInjector
import app.injection.giphy.GiphyActivityInjector
import app.injection.wallpager.WallPagerImmersiveFragmentInjector
import app.injection.webview.WebViewFragmentInjector
import app.injection.welcome.OnboardingWebActivityInjector
import app.injection.welcome.TermsPolicyActivityInjector
import app.injection.welcome.WelcomeImageActivityInjector
import app.injection.welcome.WelcomeVideoActivityInjector
import app.main.ComponentHelper
import app.main.core.data.layer.repository.events.EventDataSource
import app.main.core.data.layer.repository.friends.FriendsTracker
import app.main.core.data.layer.repository.giphy.GiphyPresenter
import app.main.core.data.layer.repository.wall.WallPagerDelegate
import app.media.MediaHelper
import app.media.MediaSessionHelper
import app.media.playback.MediaPlaybackState
import app.mobile.common.di.AppModule
import app.mobile.common.di.ApplicationModule
import app.post.inject.PostOnWallFragmentInjector
import app.postmedia.PostMediaHandler
import app.search.BaseSearchFragment
import app.search.SearchDataManager
import app.service.members.MembersService
import app.transfer.background.TransferHelper
import app.ui.dialog.AppRepositoryMembersInjector
import app.ui.dialog.ArticleActionsSheet
import app.ui.dialog.BandwidthDialogMembersInjector
import app.ui.dialog.ComponentMembersInjector
import app.ui.dialog.EmailConfirmationFragment
import app.ui.dialog.ForceUpgradeDialog
import app.ui.dialog.PostSettingsDialogFragment
import app.ui.dialog.PostSettingsMembersInjector
import app.ui.dialog.ViewMembersInjector
import app.ui.injection.ActionBarHost
import app.ui.injection.BaseActivity
import app.ui.injection.BaseActivityMembersInjector
import app.ui.injection.BaseFragment
import app.ui.injection.HomeFragmentMembersInjector
import app.ui.injection.InvisibleLogoutActivityHelperMembersInjector
import app.ui.injection.MainActivityMembersInjector
import app.ui.injection.StartupActivityMembersInjector
import app.video.inject.MediaViewActivityInjector
import app.video.inject.VideoPlayerFragmentInjector
import app.views.BaseViewHelper
import app.views.ViewHelper
import app.wall.inject.WallFragmentInjector
import shared.app.common.domain.core.service.posts.PostsService
import uk.co.valroro.activity.InvisibleLogoutActivityHelper
import uk.co.valroro.activity.MagicLinkCodeActivity
import uk.co.valroro.activity.MagicLinkEmailActivity
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.activity.PasswordresetActivity
import uk.co.valroro.activity.StartupActivity
import uk.co.valroro.analytics.AnalyticsEventsFacade
import uk.co.valroro.analytics.AnalyticsService
import uk.co.valroro.api.MessageServiceInstantiate
import uk.co.valroro.application.ApiModule
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.dialog.BandwidthDialogFragment
import uk.co.valroro.disciple.core.repository.precard.PreviewCardRepository2
import uk.co.valroro.disciple.core.repository.video.cache.VideoCache
import uk.co.valroro.domain.account.EditAccountActivity
import uk.co.valroro.domain.account.UpdateAccountActivity
import uk.co.valroro.domain.archive.ArchiveFolderFragment
import uk.co.valroro.domain.article.ArticleFragment
import uk.co.valroro.domain.events.EventListFragment
import uk.co.valroro.domain.events.EventViewFragment
import uk.co.valroro.domain.friendsandfollowers.FriendsPagerFragment
import uk.co.valroro.domain.giphy.GiphyActivity
import uk.co.valroro.domain.groupInfo.GroupInfoFragment
import uk.co.valroro.domain.groups.GroupsFragment
import uk.co.valroro.domain.groupselect.SelectGroupActivity
import uk.co.valroro.domain.invite.InviteFragment
import uk.co.valroro.domain.livechat.ArtistBroadcastActivity2
import uk.co.valroro.domain.livechat.ArtistLiveStreamChatFragment
import uk.co.valroro.domain.livechat.ExoPlayerFragment2
import uk.co.valroro.domain.livechat.ViewLiveStreamChatFragment
import uk.co.valroro.domain.livechat.ViewLiveStreamFragment2
import uk.co.valroro.domain.members.directory.MembersDirectoryFragment
import uk.co.valroro.domain.members.filters.FiltersActivity
import uk.co.valroro.domain.members.list.MembersFragment
import uk.co.valroro.domain.messages.ChatFragment2
import uk.co.valroro.domain.messages.ConversationCreateFragment
import uk.co.valroro.domain.messages.ConversationsFragment
import uk.co.valroro.domain.music.albums.MusicAlbumsFragment
import uk.co.valroro.domain.music.player.service.MediaPlayerService3
import uk.co.valroro.domain.music.trackview.MusicTrackFragment
import uk.co.valroro.domain.notificationcentre.NotificationCentreFragment
import uk.co.valroro.domain.paywall.PayWallActivityV2
import uk.co.valroro.domain.paywall.PrePayWallActivity
import uk.co.valroro.domain.player.ExoPlayerVODFragment2
import uk.co.valroro.domain.post.CommentsFragmentV2
import uk.co.valroro.domain.register.RegisterUserActivity
import uk.co.valroro.domain.search.SearchArticlesFragment
import uk.co.valroro.domain.search.SearchFragment
import uk.co.valroro.domain.search.SearchMembersFragment
import uk.co.valroro.domain.settings.NotificationSettingsFragment
import uk.co.valroro.domain.settings.UserSettingsFragment2
import uk.co.valroro.domain.settings.email.EmailsSettingsFragment
import uk.co.valroro.domain.video.MediaViewActivity2
import uk.co.valroro.domain.video.VideoPlayerFragment2
import uk.co.valroro.domain.wall.WallFragmentV2
import uk.co.valroro.domain.wall.account.AccountWallFragmentV2
import uk.co.valroro.domain.wall.addpost.PostOnWallFragment
import uk.co.valroro.domain.wall.immersive.WallPagerImmersiveFragment
import uk.co.valroro.domain.webview.WebViewFragment
import uk.co.valroro.domain.welcome.OnboardingWebActvity
import uk.co.valroro.domain.welcome.TermsPolicyActivity
import uk.co.valroro.domain.welcome.WelcomeImageActivity
import uk.co.valroro.domain.welcome.WelcomeVideoActivity
import uk.co.valroro.fragment.MenuFragment
import uk.co.valroro.gcm.GcmReceiverNew

/**
 * The application's component: it creates each object once, when it is first asked for, from the
 * three modules, and fills the members of what is handed to inject.
 */
class DaggerAppComponent private constructor(
    private val appModule: AppModule,
    private val apiModule: ApiModule,
    private val applicationModule: ApplicationModule
) : AppComponent {

    /**
     * The default lazy mode locks while it initializes, so two threads reading at once still get
     * one vault. That single vault feeds the HTTP client, the account repository, the data
     * clearer, the startup activity and the web view screen.
     */
    private val loginVault by lazy { applicationModule.provideLoginVault() }
    /**
     * The same storage instance is injected into screens and also held by appDataClearer.
     */
    private val localDataStorage by lazy { applicationModule.provideLocalDataStorage() }
    private val resourceStrings by lazy { applicationModule.provideResourceStrings() }
    /**
     * Reading this loads the font from the app's assets on first access, which here happens on the
     * first wall or live-stream chat injection.
     */
    private val typeface: Typeface by lazy { applicationModule.provideTypeface() }
    /**
     * Built once and injected only through injectActionBarHost. The module gives it a purchases
     * listener that ignores every update.
     */
    private val billingClient by lazy { applicationModule.provideBillingClient() }
    private val haptics by lazy { applicationModule.provideHaptics() }
    private val appPreferences by lazy { applicationModule.provideAppPreferences() }
    /**
     * Reads loginVault and localDataStorage, so the first access to the clearer also builds those
     * two if nothing has read them yet.
     */
    private val appDataClearer by lazy { applicationModule.provideAppDataClearer(loginVault, localDataStorage) }
    private val alertDialogBuilder by lazy { applicationModule.provideAlertDialogBuilder() }

    /**
     * The OkHttp client is made inside this initializer with the vault and is not kept as its own
     * property. Every API-backed repository below reaches the network through this one Retrofit
     * instance.
     */
    private val retrofit by lazy { apiModule.provideRetrofit(applicationModule.provideContext(), apiModule.provideOkHttpClient(loginVault)) }
    private val accountRepository by lazy { apiModule.provideAccountRepository(retrofit, loginVault) }
    /**
     * The startup service is created inline and kept only inside the repository.
     */
    private val startupRepository by lazy { apiModule.provideStartupRepository(apiModule.provideStartupService(retrofit)) }
    /**
     * The configuration SharedPreferences are fetched once, at the first read of appRepository.
     * The same appRepository later also serves as configurationService and as the source for
     * configRepository.
     */
    private val appRepository by lazy { apiModule.provideAppRepository(retrofit, startupRepository, applicationModule.provideConfigurationStore()) }
    private val analyticsRepository by lazy { apiModule.provideAnalyticsRepository(apiModule.provideAnalyticsService(retrofit)) }
    private val membersRepository by lazy { apiModule.provideMembersRepository(retrofit) }
    private val stickerPackRepository by lazy { apiModule.provideStickerPackRepository(apiModule.provideStickersService(retrofit)) }
    /**
     * One messaging service shared by the live-stream and chat repositories.
     */
    private val messagingService by lazy { apiModule.provideMessagingService() }
    /**
     * The first read builds retrofit, the messaging service, appRepository and accountRepository,
     * if nothing has built them yet.
     */
    private val liveStreamRepository by lazy {
        apiModule.provideLiveStreamRepository(retrofit, messagingService, appRepository, accountRepository)
    }
    /**
     * The initializer reads subscriptionRepository, which is declared further down. This works
     * only because a lazy lambda runs after construction has finished. A read of these properties
     * from an initializer during construction would reach a delegate that is not yet set. Building
     * chatRepository also builds the live-stream repository.
     */
    private val chatRepository by lazy {
        apiModule.provideChatRepository(
            accountRepository, appRepository, messagingService, apiModule.provideChatService(retrofit), subscriptionRepository, liveStreamRepository
        )
    }
    private val groupsRepository by lazy { apiModule.provideGroupsRepository(retrofit) }
    private val friendRequestsRepository by lazy { apiModule.provideFriendRequestsRepository(retrofit) }
    private val conversationRepository by lazy { apiModule.provideConversationRepository(retrofit) }
    private val friendAccountRepository by lazy { apiModule.provideFriendAccountApi(retrofit) }
    private val friendsGraphApi by lazy { apiModule.provideFriendsGraphApi(retrofit) }
    private val activitiesService by lazy { apiModule.provideActivitiesService(retrofit) }
    private val postsRepository by lazy { apiModule.providePostsRepository(retrofit) }
    /**
     * Not a separate object: the getter returns postsRepository, so the wall and comments screens
     * get the same posts repository under the navigation-host setters.
     */
    private val navigationHost get() = postsRepository
    /**
     * Built with its own constructor rather than through a module, and shared by the wall, the
     * wall pager, search and ActionBarHost screens.
     */
    private val hashtagsRepository by lazy { HashtagsRepository() }
    private val accountNotificationsRepository by lazy { AccountNotificationsRepository() }
    /**
     * The comments loader takes eventBus, so the first read of the comments repository also
     * creates the shared event bus.
     */
    private val commentsRepository by lazy { apiModule.provideCommentsRepository(apiModule.provideCommentsLoader(retrofit, eventBus), accountRepository) }
    private val archiveRepository by lazy { apiModule.provideArchiveRepository(retrofit) }

    /**
     * A single subscription repository, handed to the application, the startup activity,
     * navigation, walls, comments and the live-stream screens, so all of them read the same
     * instance.
     */
    private val subscriptionRepository by lazy {
        appModule.provideSubscriptionRepository(appRepository, accountRepository, startupRepository)
    }
    private val billingRepositoryFactory by lazy { appModule.provideBillingRepositoryFactory(appRepository) }
    private val billingService by lazy { appModule.provideBillingService(startupRepository) }
    private val taplyticsTracker by lazy { appModule.provideTaplyticsTracker() }
    /**
     * The tracker here is taplyticsTracker, which also goes to the invite tracker and straight to
     * several targets. Those targets therefore reach one tracker both directly and through
     * analyticsEvents.
     */
    private val analyticsEvents by lazy { appModule.provideAnalyticsEvents(taplyticsTracker, analyticsRepository) }
    private val inviteTracker by lazy { appModule.provideInviteTracker(taplyticsTracker) }
    private val logFilter by lazy { appModule.provideLogFilter() }
    /**
     * One DiscipleEventBus. injectActionBarHost passes it to two setters, and walls, comments,
     * group info and members screens receive the same object.
     */
    private val eventBus by lazy { appModule.provideEventBus() }
    private val configRepository by lazy { appModule.provideConfigRepository(appRepository) }
    private val postsV2Cache by lazy { appModule.providePostsV2Cache() }
    private val postDraftStore by lazy { appModule.providePostDraftStore() }
    /**
     * The posts and members services are created from retrofit inline and kept only inside the
     * executor. The executor itself also goes to GcmReceiverNew as pnManager and to
     * EventViewFragment as its deep-link navigator.
     */
    private val deepLinkExecutor by lazy {
        appModule.provideDeepLinkExecutor(
            retrofit.create(PostsService::class.java), retrofit.create(MembersService::class.java),
            accountNotificationsRepository, analyticsRepository
        )
    }
    /**
     * One filters data source, shared by the directory view-model provider, the filters activity,
     * the walls, group info and the members directory screen.
     */
    private val filtersDataSource by lazy { appModule.provideFiltersDataSource(membersRepository) }
    /**
     * What is cached is the provider returned by the module, not a view model.
     */
    private val registerViewModelProvider by lazy { appModule.provideRegisterViewModel(accountRepository, appRepository) }
    /**
     * The provider is built once, but each get() on it creates a new view model around these
     * shared dependencies.
     */
    private val membersDirectoryViewModelProvider by lazy {
        appModule.provideMembersDirectoryViewModel(membersRepository, filtersDataSource, conversationRepository)
    }

    /**
     * The objects from here on are built with their constructors, without the modules, and each
     * becomes one shared instance for the life of the component.
     */
    private val shareHelper by lazy { ShareHelper() }
    private val mediaResultHandler by lazy { MediaResultHandler() }
    private val imagePickerLauncher by lazy { ImagePickerLauncher() }
    private val analyticsConfig by lazy { AnalyticsConfig() }
    private val articlePresenter by lazy { ArticlePresenter() }
    private val payWallController by lazy { PayWallController() }
    /**
     * The events API comes from retrofit. The list and detail event screens share this one data
     * source.
     */
    private val eventDataSource by lazy { EventDataSource(apiModule.provideEventsApi(retrofit)) }
    private val friendsTracker by lazy { FriendsTracker() }
    private val giphyPresenter by lazy { GiphyPresenter() }
    private val wallPagerDelegate by lazy { WallPagerDelegate() }
    private val videoCache by lazy { VideoCache() }
    private val postMediaHandler by lazy { PostMediaHandler() }
    /**
     * A single playback state, shared by the video-on-demand fragment, the video player fragment
     * and the media view activity.
     */
    private val mediaPlaybackState by lazy { MediaPlaybackState() }
    private val bandwidthPresenter by lazy { BandwidthPresenter() }
    private val cacheStore by lazy { CacheStore() }
    private val errorReporter by lazy { ErrorReporter() }
    private val mapper by lazy { Mapper() }
    private val formatter by lazy { Formatter() }
    private val analytics by lazy { Analytics() }
    private val eventTracker by lazy { EventTracker() }
    /**
     * A different FilterItem type from the one provideLogFilter returns. Only the video-on-demand
     * fragment receives this one.
     */
    private val filterItem by lazy { FilterItem() }
    private val previewCardRepository by lazy { PreviewCardRepository2() }

    /**
     * The same taplyticsTracker fills both tracker fields and the same appRepository fills both
     * appRepository and configurationService. Reading subscriptionRepository here also builds
     * appRepository, accountRepository and startupRepository.
     */
    override fun inject(app: DiscipleApplication) {
        app.analyticsTracker = taplyticsTracker
        app.taplyticsTracker = taplyticsTracker
        app.eventBus = eventBus
        app.subscriptionRepository = subscriptionRepository
        app.appRepository = appRepository
        app.configurationService = appRepository
        app.startupRepository = startupRepository
        app.paperTrailLogger = logFilter
    }

    /**
     * Reading deepLinkExecutor and subscriptionRepository here builds retrofit and the
     * repositories they read, if this is their first use.
     */
    override fun inject(startupActivity: StartupActivity) {
        StartupActivityMembersInjector.injectAccountRepository(startupActivity, accountRepository)
        StartupActivityMembersInjector.injectActivityRouter(startupActivity, loginVault)
        StartupActivityMembersInjector.injectDeepLinkExecutor(startupActivity, deepLinkExecutor)
        StartupActivityMembersInjector.injectStartupRepository(startupActivity, startupRepository)
        StartupActivityMembersInjector.injectSubscriptionRepository(startupActivity, subscriptionRepository)
        startupActivity.configRepository = configRepository
    }

    /**
     * The main activity gets only the conversations repository and the billing service.
     */
    override fun inject(rootActivity: MainActivity) {
        MainActivityMembersInjector.injectConversationRepository(rootActivity, conversationRepository)
        rootActivity.billingService = billingService
    }

    /**
     * appPreferences goes in as the session manager, and the billing repository factory as the
     * lifecycle factory.
     */
    override fun inject(baseActivity: BaseActivity) {
        BaseActivityMembersInjector.injectSessionManager(baseActivity, appPreferences)
        BaseActivityMembersInjector.injectAppRepository(baseActivity, appRepository)
        BaseActivityMembersInjector.injectLifecycleFactory(baseActivity, billingRepositoryFactory)
    }

    /** The members that every screen on ActionBarHost shares. */
    private fun injectActionBarHost(host: ActionBarHost) {
        // Any screen passed here gets the same shared instances, so a change made through one of
        // these objects is seen by every other screen holding it.
        HomeFragmentMembersInjector.injectAccountNotificationsRepository(host, accountNotificationsRepository)
        HomeFragmentMembersInjector.injectAccountRepository(host, accountRepository)
        // The only place the billing client is handed out.
        HomeFragmentMembersInjector.injectBillingClient(host, billingClient)
        HomeFragmentMembersInjector.injectMediaResultHandler(host, mediaResultHandler)
        HomeFragmentMembersInjector.injectAppPreferences(host, appPreferences)
        HomeFragmentMembersInjector.injectAppDataClearer(host, appDataClearer)
        HomeFragmentMembersInjector.injectAppRepository(host, appRepository)
        HomeFragmentMembersInjector.injectAndroidBillingRepositoryFactory(host, billingRepositoryFactory)
        HomeFragmentMembersInjector.injectDeepLinkExecutor(host, deepLinkExecutor)
        // The same eventBus object goes in under both bus setters.
        HomeFragmentMembersInjector.injectEventBus(host, eventBus)
        HomeFragmentMembersInjector.injectDiscipleEventBus(host, eventBus)
        HomeFragmentMembersInjector.injectConfigRepository(host, configRepository)
        HomeFragmentMembersInjector.injectHashtagsRepository(host, hashtagsRepository)
        HomeFragmentMembersInjector.injectLiveStreamRepository(host, liveStreamRepository)
        HomeFragmentMembersInjector.injectLocalDataStorage(host, localDataStorage)
        HomeFragmentMembersInjector.injectFormatter(host, formatter)
        HomeFragmentMembersInjector.injectErrorReporter(host, errorReporter)
        HomeFragmentMembersInjector.injectImagePickerLauncher(host, imagePickerLauncher)
        HomeFragmentMembersInjector.injectCacheStore(host, cacheStore)
        HomeFragmentMembersInjector.injectMapper(host, mapper)
        HomeFragmentMembersInjector.injectShareHelper(host, shareHelper)
        HomeFragmentMembersInjector.injectStartupRepository(host, startupRepository)
        HomeFragmentMembersInjector.injectResourceStrings(host, resourceStrings)
        HomeFragmentMembersInjector.injectSubscriptionRepository(host, subscriptionRepository)
    }

    /**
     * The magic-link and account-editing screens get only the shared ActionBarHost members.
     */
    override fun inject(magicLinkCodeActivity: MagicLinkCodeActivity) = injectActionBarHost(magicLinkCodeActivity)

    override fun inject(magicLinkEmailActivity: MagicLinkEmailActivity) = injectActionBarHost(magicLinkEmailActivity)

    override fun inject(editAccountActivity: EditAccountActivity) = injectActionBarHost(editAccountActivity)

    /**
     * The shared members go in first. Then the alert dialog builder goes in as the toast helper,
     * along with the cached register view-model provider.
     */
    override fun inject(registerUserActivity: RegisterUserActivity) {
        injectActionBarHost(registerUserActivity)
        RegisterUserActivityMembersInjector.injectToastHelper(registerUserActivity, alertDialogBuilder)
        RegisterUserActivityMembersInjector.injectViewModelProvider(registerUserActivity, registerViewModelProvider)
    }

    /**
     * Besides the shared members, this screen gets the filters data source, the same one the wall
     * and the members directory use.
     */
    override fun inject(filtersActivity: FiltersActivity) {
        injectActionBarHost(filtersActivity)
        filtersActivity.filtersDataSource = filtersDataSource
    }

    /**
     * Gets the same data clearer that ActionBarHost screens receive.
     */
    override fun inject(invisibleLogoutActivityHelper: InvisibleLogoutActivityHelper) =
        InvisibleLogoutActivityHelperMembersInjector.injectAppDataClearer(invisibleLogoutActivityHelper, appDataClearer)

    /**
     * The deep-link executor is assigned as the push-notification manager.
     */
    override fun inject(gcmReceiverNew: GcmReceiverNew) {
        gcmReceiverNew.pnManager = deepLinkExecutor
    }

    override fun inject(deepLinkNavigator: DeepLinkNavigator) {
        deepLinkNavigator.appRepository = appRepository
        deepLinkNavigator.subscriptionRepository = subscriptionRepository
    }

    /**
     * Navigation gets the deep-link executor plus the app, account and subscription repositories,
     * which are the same instances the screens hold.
     */
    override fun inject(navigationHandler: NavigationHandler) {
        navigationHandler.deepLinkExecutor = deepLinkExecutor
        navigationHandler.appRepository = appRepository
        navigationHandler.accountRepository = accountRepository
        navigationHandler.subscriptionRepository = subscriptionRepository
    }

    override fun inject(emailConfirmationFragment: EmailConfirmationFragment) =
        ViewMembersInjector.inject(emailConfirmationFragment, accountRepository)

    override fun inject(forceUpgradeDialog: ForceUpgradeDialog) = AppRepositoryMembersInjector.inject(forceUpgradeDialog, appRepository)

    override fun inject(postSettingsDialogFragment: PostSettingsDialogFragment) =
        PostSettingsMembersInjector.inject(postSettingsDialogFragment, accountRepository)

    /**
     * The bandwidth presenter is one shared instance, so every bandwidth dialog gets the same
     * presenter.
     */
    override fun inject(bandwidthDialogFragment: BandwidthDialogFragment) = BandwidthDialogMembersInjector.inject(bandwidthDialogFragment, bandwidthPresenter)

    /**
     * This sheet gets the billing factory and the two analytics helpers, not the tracker used
     * elsewhere.
     */
    override fun inject(articleActionsSheet: ArticleActionsSheet) {
        ComponentMembersInjector.injectBillingRepositoryFactory(articleActionsSheet, billingRepositoryFactory)
        ComponentMembersInjector.injectAnalytics(articleActionsSheet, analytics)
        ComponentMembersInjector.injectEventTracker(articleActionsSheet, eventTracker)
    }

    /**
     * appRepository is the repository and analyticsConfig is the config, both shared.
     */
    override fun inject(appDataSource: AppDataSource) {
        SourceMembersInjector.injectRepository(appDataSource, appRepository)
        SourceMembersInjector.injectConfig(appDataSource, analyticsConfig)
    }

    /**
     * The list screen gets the executor and the shared event data source.
     */
    override fun inject(fragment: EventListFragment) {
        EventListFragmentInjector.injectDeepLinkExecutor(fragment, deepLinkExecutor)
        EventListFragmentInjector.injectDataSource(fragment, eventDataSource)
    }

    override fun inject(eventViewFragment: EventViewFragment) {
        EventViewFragmentInjector.injectDeepLinkExecutor(eventViewFragment, deepLinkExecutor)
        EventViewFragmentInjector.injectDataSource(eventViewFragment, eventDataSource)
        // The deep-link executor is passed a second time, as the navigator.
        EventViewFragmentInjector.injectDeepLinkNavigator(eventViewFragment, deepLinkExecutor)
    }

    /**
     * Gets taplyticsTracker directly and analyticsEvents, which wraps that same tracker.
     */
    override fun inject(fragment: PostOnWallFragment) {
        PostOnWallFragmentInjector.setLiveStreamRepository(fragment, liveStreamRepository)
        PostOnWallFragmentInjector.setLocalDataStorage(fragment, localDataStorage)
        PostOnWallFragmentInjector.setAnalyticsTracker(fragment, taplyticsTracker)
        PostOnWallFragmentInjector.setAnalyticsEvents(fragment, analyticsEvents)
        PostOnWallFragmentInjector.setPostDraftStore(fragment, postDraftStore)
        PostOnWallFragmentInjector.setPostMediaHandler(fragment, postMediaHandler)
    }

    override fun inject(vodFragment: ExoPlayerVODFragment2) {
        ExoPlayerVODFragmentMembersInjector.injectHaptics(vodFragment, haptics)
        ExoPlayerVODFragmentMembersInjector.injectLocalDataStorage(vodFragment, localDataStorage)
        ExoPlayerVODFragmentMembersInjector.injectFilterItem(vodFragment, filterItem)
        ExoPlayerVODFragmentMembersInjector.injectPostDraftStore(vodFragment, postDraftStore)
        // ImageLoader is passed by its name, not as a property of this component.
        ExoPlayerVODFragmentMembersInjector.injectImageLoader(vodFragment, ImageLoader)
        ExoPlayerVODFragmentMembersInjector.injectMediaPlaybackState(vodFragment, mediaPlaybackState)
    }

    /**
     * The player shares the playback state with the video-on-demand fragment and the media view
     * activity.
     */
    override fun inject(videoPlayerFragment: VideoPlayerFragment2) {
        VideoPlayerFragmentInjector.setAnalyticsEvents(videoPlayerFragment, analyticsEvents)
        VideoPlayerFragmentInjector.setPostsV2Cache(videoPlayerFragment, postsV2Cache)
        VideoPlayerFragmentInjector.setMediaState(videoPlayerFragment, mediaPlaybackState)
    }

    override fun inject(mediaViewActivity: MediaViewActivity2) = MediaViewActivityInjector.setPlaybackState(mediaViewActivity, mediaPlaybackState)

    /**
     * The groups and hashtags repositories here are the same ones the wall and search screens use.
     */
    override fun inject(wallPagerImmersiveFragment: WallPagerImmersiveFragment) {
        WallPagerImmersiveFragmentInjector.injectGroupsRepository(wallPagerImmersiveFragment, groupsRepository)
        WallPagerImmersiveFragmentInjector.injectHashtagsRepository(wallPagerImmersiveFragment, hashtagsRepository)
        WallPagerImmersiveFragmentInjector.injectDelegate(wallPagerImmersiveFragment, wallPagerDelegate)
        WallPagerImmersiveFragmentInjector.injectPostDraftStore(wallPagerImmersiveFragment, postDraftStore)
    }

    /**
     * The article screen gets one shared presenter, haptics, the share helper and the resource
     * strings.
     */
    override fun inject(articleFragment: ArticleFragment) {
        ArticleFragmentInjector.setArticlePresenter(articleFragment, articlePresenter)
        ArticleFragmentInjector.setHaptics(articleFragment, haptics)
        ArticleFragmentInjector.setShareHelper(articleFragment, shareHelper)
        ArticleFragmentInjector.setResourceStrings(articleFragment, resourceStrings)
    }

    /**
     * The friend requests repository here is the same one the walls and the members screen get.
     * The graph API and account repository are assigned as fields after the injector calls.
     */
    override fun inject(friendsPagerFragment: FriendsPagerFragment) {
        FriendsPagerFragmentInjector.injectFriendAccountRepository(friendsPagerFragment, friendAccountRepository)
        FriendsPagerFragmentInjector.injectFriendRequestsRepository(friendsPagerFragment, friendRequestsRepository)
        FriendsPagerFragmentInjector.injectTracker(friendsPagerFragment, friendsTracker)
        friendsPagerFragment.friendsGraphApi = friendsGraphApi
        friendsPagerFragment.accountRepository = accountRepository
    }

    override fun inject(giphyActivity: GiphyActivity) = GiphyActivityInjector.injectPresenter(giphyActivity, giphyPresenter)

    override fun inject(webViewFragment: WebViewFragment) = WebViewFragmentInjector.injectActivityRouter(webViewFragment, loginVault)

    override fun inject(onboardingWebActvity: OnboardingWebActvity) = OnboardingWebActivityInjector.injectTracker(onboardingWebActvity, taplyticsTracker)

    override fun inject(termsPolicyActivity: TermsPolicyActivity) = TermsPolicyActivityInjector.injectTracker(termsPolicyActivity, taplyticsTracker)

    override fun inject(welcomeImageActivity: WelcomeImageActivity) = WelcomeImageActivityInjector.injectTracker(welcomeImageActivity, taplyticsTracker)

    /**
     * The welcome video screen gets the shared video cache.
     */
    override fun inject(welcomeVideoActivity: WelcomeVideoActivity) = WelcomeVideoActivityInjector.injectVideoCache(welcomeVideoActivity, videoCache)

    /**
     * The paywall controller goes through the injector, and the billing factory is assigned as a
     * field.
     */
    override fun inject(payWallActivityV2: PayWallActivityV2) {
        PayWallActivityMembersInjector.injectPaywallController(payWallActivityV2, payWallController)
        payWallActivityV2.billingRepositoryFactory = billingRepositoryFactory
    }

    /**
     * Only the subscription repository is injected.
     */
    override fun inject(subscriptionDialog: SubscriptionDialog) = PresenterMembersInjector.injectSubscriptionRepository(subscriptionDialog, subscriptionRepository)

    /** The wall's members, for the wall and the screens built on it. */
    private fun injectWall(fragment: WallFragmentV2) {
        // analyticsEvents goes in as the post tracker.
        WallFragmentInjector.setPostTracker(fragment, analyticsEvents)
        WallFragmentInjector.setAccountNotificationsRepository(fragment, accountNotificationsRepository)
        WallFragmentInjector.setAccountRepository(fragment, accountRepository)
        WallFragmentInjector.setAndroidBillingRepositoryFactory(fragment, billingRepositoryFactory)
        WallFragmentInjector.setAppRepository(fragment, appRepository)
        WallFragmentInjector.setConversationsRepository(fragment, conversationRepository)
        WallFragmentInjector.setDeepLinkExecutor(fragment, deepLinkExecutor)
        WallFragmentInjector.setDiscipleEventBus(fragment, eventBus)
        WallFragmentInjector.setFiltersDataSource(fragment, filtersDataSource)
        WallFragmentInjector.setFriendAccountRepository(fragment, friendAccountRepository)
        WallFragmentInjector.setFriendRequestsRepository(fragment, friendRequestsRepository)
        WallFragmentInjector.setGroupsRepository(fragment, groupsRepository)
        WallFragmentInjector.setHashtagsRepository(fragment, hashtagsRepository)
        // Haptics go in through the setter named setHeptic.
        WallFragmentInjector.setHeptic(fragment, haptics)
        WallFragmentInjector.setInviteTracker(fragment, inviteTracker)
        WallFragmentInjector.setLocalDataStorage(fragment, localDataStorage)
        // navigationHost resolves to postsRepository, so the wall's posts repository is that
        // shared instance.
        WallFragmentInjector.setPostsRepositoryV2(fragment, navigationHost)
        WallFragmentInjector.setPostsV2Cache(fragment, postsV2Cache)
        WallFragmentInjector.setSubscriptionRepository(fragment, subscriptionRepository)
        // The first wall injected reads the typeface and so loads the font asset.
        WallFragmentInjector.setTypeface(fragment, typeface)
    }

    /**
     * The plain wall and the account wall get exactly the same members.
     */
    override fun inject(wallFragmentV2: WallFragmentV2) = injectWall(wallFragmentV2)

    /**
     * AccountWallFragmentV2 is accepted by injectWall, so it must be a WallFragmentV2. Anything
     * added to injectWall reaches both walls.
     */
    override fun inject(accountWallFragmentV2: AccountWallFragmentV2) = injectWall(accountWallFragmentV2)

    /**
     * Reading commentsRepository here also creates the event bus.
     */
    override fun inject(commentsFragment: CommentsFragmentV2) {
        CommentsFragmentMembersInjector.injectAccountRepository(commentsFragment, accountRepository)
        CommentsFragmentMembersInjector.injectAndroidBillingRepositoryFactory(commentsFragment, billingRepositoryFactory)
        CommentsFragmentMembersInjector.injectAppRepository(commentsFragment, appRepository)
        CommentsFragmentMembersInjector.injectCommentsRepository(commentsFragment, commentsRepository)
        CommentsFragmentMembersInjector.injectDeepLinkExecutor(commentsFragment, deepLinkExecutor)
        CommentsFragmentMembersInjector.injectDiscipleEventBus(commentsFragment, eventBus)
        CommentsFragmentMembersInjector.injectHeptic(commentsFragment, haptics)
        CommentsFragmentMembersInjector.injectPostsCache(commentsFragment, postsV2Cache)
        // The posts repository reaches this fragment twice: here as the navigation host and again
        // as postsRepository below.
        CommentsFragmentMembersInjector.injectNavigationHost(commentsFragment, navigationHost)
        CommentsFragmentMembersInjector.injectSubscriptionRepository(commentsFragment, subscriptionRepository)
        commentsFragment.postsRepository = postsRepository
    }

    override fun inject(addCommentFragment: AddCommentFragment) {
        CardMembersInjector.injectAccountRepository(addCommentFragment, accountRepository)
        // The media result handler goes in as the activity result router, the same instance the
        // ActionBarHost screens hold.
        CardMembersInjector.injectActivityResultRouter(addCommentFragment, mediaResultHandler)
        CardMembersInjector.injectAppRepository(addCommentFragment, appRepository)
        CardMembersInjector.injectBillingRepositoryFactory(addCommentFragment, billingRepositoryFactory)
        CardMembersInjector.injectBillingService(addCommentFragment, billingService)
        CardMembersInjector.injectCommentsRepositoryV2(addCommentFragment, commentsRepository)
        CardMembersInjector.injectEventBus(addCommentFragment, eventBus)
        CardMembersInjector.injectPostsV2Cache(addCommentFragment, postsV2Cache)
        // The stickers repository and the preview card repository are shared with nothing else
        // here.
        CardMembersInjector.injectPreviewCardRepository(addCommentFragment, previewCardRepository)
        CardMembersInjector.injectStickersRepository(addCommentFragment, stickerPackRepository)
        CardMembersInjector.injectSubscriptionRepository(addCommentFragment, subscriptionRepository)
    }

    /**
     * Fields are assigned directly, and analyticsEvents goes in as the post tracker.
     */
    override fun inject(fragment: SearchArticlesFragment) {
        fragment.hashtagsRepository = hashtagsRepository
        fragment.groupsRepository = groupsRepository
        fragment.archiveRepository = archiveRepository
        fragment.conversationRepository = conversationRepository
        fragment.billingService = billingService
        fragment.postTracker = analyticsEvents
    }

    /**
     * Group info gets the shared bus, filters, groups and members repositories, post tracker and
     * strings.
     */
    override fun inject(fragment: GroupInfoFragment) {
        GroupInfoFragmentInjector.injectDiscipleEventBus(fragment, eventBus)
        GroupInfoFragmentInjector.injectFiltersDataSource(fragment, filtersDataSource)
        GroupInfoFragmentInjector.injectGroupsRepository(fragment, groupsRepository)
        GroupInfoFragmentInjector.injectMembersRepository(fragment, membersRepository)
        GroupInfoFragmentInjector.injectPostTracker(fragment, analyticsEvents)
        GroupInfoFragmentInjector.injectResourceStrings(fragment, resourceStrings)
    }

    /**
     * The friend requests repository goes in under the field friendsRepository.
     */
    override fun inject(membersFragment: MembersFragment) {
        membersFragment.membersRepository = membersRepository
        membersFragment.friendsRepository = friendRequestsRepository
        membersFragment.discipleEventBus = eventBus
    }

    /**
     * A base fragment gets only the account and app repositories.
     */
    override fun inject(baseFragment: BaseFragment) {
        baseFragment.accountRepository = accountRepository
        baseFragment.appRepository = appRepository
    }

    override fun inject(baseSearchFragment: BaseSearchFragment) {
        baseSearchFragment.subscriptionRepository = subscriptionRepository
    }

    override fun inject(analyticsEventsFacade: AnalyticsEventsFacade) {
        analyticsEventsFacade.analyticsEvents = analyticsEvents
    }

    /**
     * The fragment gets the provider, so each view model it asks for is new while the filters data
     * source is shared with it.
     */
    override fun inject(membersDirectoryFragment: MembersDirectoryFragment) {
        membersDirectoryFragment.viewModelProvider = membersDirectoryViewModelProvider
        membersDirectoryFragment.filtersDataSource = filtersDataSource
    }

    /**
     * These overrides leave their targets untouched. The class still has to implement each
     * AppComponent overload, so calling inject on these targets has no effect.
     */
    override fun inject(component: ComponentHelper) = Unit
    override fun inject(manager: SearchDataManager) = Unit
    override fun inject(liveHostHelper: LiveHostHelper) = Unit
    override fun inject(liveGuestHelper: LiveGuestHelper) = Unit
    override fun inject(transferHelper: TransferHelper) = Unit
    /**
     * Reading chatRepository first builds the subscription and live-stream repositories, as well
     * as the messaging service.
     */
    override fun inject(viewLiveStreamChatFragment: ViewLiveStreamChatFragment) {
        viewLiveStreamChatFragment.chatRepository = chatRepository
        viewLiveStreamChatFragment.subscriptionRepository = subscriptionRepository
        viewLiveStreamChatFragment.accountRepository = accountRepository
        viewLiveStreamChatFragment.appRepository = appRepository
        viewLiveStreamChatFragment.typeface = typeface
    }
    /**
     * The live-stream viewer gets the same live-stream repository as the chat, the broadcast
     * activity and ActionBarHost screens.
     */
    override fun inject(viewLiveStreamFragment2: ViewLiveStreamFragment2) {
        viewLiveStreamFragment2.subscriptionRepository = subscriptionRepository
        viewLiveStreamFragment2.liveStreamRepository = liveStreamRepository
        viewLiveStreamFragment2.appRepository = appRepository
    }
    /**
     * No members are set for the event bus or the holder and view helpers.
     */
    override fun inject(appEventBus: AppEventBus) = Unit
    override fun inject(primaryHolder: HelperHolder.PrimaryHolder) = Unit
    override fun inject(secondaryHolder: HelperHolder.SecondaryHolder) = Unit
    override fun inject(baseViewHelper: BaseViewHelper) = Unit
    override fun inject(conversationCreateFragment: ConversationCreateFragment) = Unit
    override fun inject(emailsSettingsFragment: EmailsSettingsFragment) = Unit
    override fun inject(viewHelper: ViewHelper) = Unit
    override fun inject(userSettingsFragment2: UserSettingsFragment2) = Unit
    override fun inject(avatarUploadHelper: AvatarUploadHelper) = Unit
    override fun inject(artistLiveStreamChatFragment: ArtistLiveStreamChatFragment) = Unit
    override fun inject(mediaPlayerService3: MediaPlayerService3) = Unit
    override fun inject(secondaryViewHelper: SecondaryViewHelper) = Unit
    override fun inject(extrasHelper: ExtrasHelper) = Unit
    override fun inject(primaryViewHelper: PrimaryViewHelper) = Unit
    override fun inject(friendsHelper: FriendsHelper) = Unit
    override fun inject(inviteFragment: InviteFragment) = Unit
    override fun inject(searchMembersFragment: SearchMembersFragment) = Unit
    override fun inject(exoPlayerFragment: ExoPlayerFragment2) = Unit
    override fun inject(fragment: MusicAlbumsFragment) = Unit
    override fun inject(fragment: ArchiveFolderFragment) = Unit
    override fun inject(fragment: MusicTrackFragment) = Unit
    override fun inject(activity: SelectGroupActivity) = Unit
    /**
     * The notification centre gets only the activities service, built from retrofit on first use.
     */
    override fun inject(notificationCentreFragment: NotificationCentreFragment) { notificationCentreFragment.activitiesService = activitiesService }
    override fun inject(holderHelper: HolderHelper) = Unit
    override fun inject(loadMoreHelper: LoadMoreHelper) = Unit
    override fun inject(coreHelper: CoreHelper) = Unit
    override fun inject(notificationSettingsFragment: NotificationSettingsFragment) = Unit
    override fun inject(conversationsFragment: ConversationsFragment) = Unit
    override fun inject(searchFragment: SearchFragment) = Unit
    override fun inject(chatFragment: ChatFragment2) = Unit
    override fun inject(menuFragment: MenuFragment) = Unit
    /**
     * Only the account repository is assigned.
     */
    override fun inject(accountActivity: UpdateAccountActivity) { accountActivity.accountRepository = accountRepository }
    override fun inject(passwordresetActivity: PasswordresetActivity) = Unit
    override fun inject(messageServiceInstantiate: MessageServiceInstantiate) = Unit
    /**
     * The broadcast activity gets the shared live-stream repository.
     */
    override fun inject(activity: ArtistBroadcastActivity2) { activity.liveStreamRepository = liveStreamRepository }
    override fun inject(prePayWallActivity: PrePayWallActivity) = Unit
    override fun inject(analyticsService: AnalyticsService) = Unit
    override fun inject(mediaHelper: MediaHelper) = Unit
    override fun inject(fragment: GroupsFragment) = Unit
    override fun inject(mediaSessionHelper: MediaSessionHelper) = Unit
    override fun inject(commonHelper: CommonHelper) = Unit

    /**
     * Each setter stores its module and returns this same builder, so the calls can be chained in
     * any order. Calling one twice keeps the last value.
     */
    class Builder {
        private var appModule: AppModule? = null
        private var apiModule: ApiModule? = null
        private var applicationModule: ApplicationModule? = null

        fun appModule(appModule: AppModule) = apply { this.appModule = appModule }

        fun apiModule(apiModule: ApiModule) = apply { this.apiModule = apiModule }

        fun applicationModule(applicationModule: ApplicationModule) = apply { this.applicationModule = applicationModule }

        /**
         * A missing AppModule or ApplicationModule makes checkNotNull throw an
         * IllegalStateException with the given message. A missing ApiModule is replaced by a new
         * one. Only the module references are used here, because every graph object is lazy.
         */
        fun build(): AppComponent = DaggerAppComponent(
            checkNotNull(appModule) { "AppModule must be set" },
            apiModule ?: ApiModule(),
            checkNotNull(applicationModule) { "ApplicationModule must be set" }
        )
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
