/*
 * Builds the network stack and the remote repositories as a chain of factory methods. The
 * ActivityRouter feeds the OkHttpClient, and the client and the server URL feed the Retrofit.
 * Retrofit proxies of the service interfaces then feed the remote wrappers, and some repositories
 * take others, as the live stream and chat repositories do. The module keeps no fields, so every
 * call builds a new object. The caller must hold the ones marked keep one and pass the same
 * Retrofit, AccountRepository and MessagingService to each method that needs them.
 */
package uk.co.valroro.application

import android.content.Context
import android.content.SharedPreferences
import app.client.core.data.source.common.events.AppEventBus
import app.comments.loader.CommentMapper
import app.comments.loader.CommentsLoader
import app.comments.loader.CommentsServiceRetrofit
import app.client.core.data.source.repository.groups.GroupsRepository
import app.client.core.data.source.repository.groups.GroupsRepositoryImpl
import app.config.data.repository.conversations.ConversationRepository
import app.config.data.repository.conversations.ConversationRepositoryImpl
import app.config.data.repository.conversations.ConversationService
import app.core.service.activities.ActivitiesService
import app.core.service.analytics.AnalyticsService
import app.core.service.startup.StartupService
import app.core.service.stickers.StickersService
import app.events.remote.EventsRemoteRepository
import app.friends.account.FriendAccountRemoteRepository
import app.friends.graph.FriendsGraphRemoteRepository
import app.members.impl.MembersRepository
import app.members.impl.MembersRepositoryImpl
import app.mobile.client.domain.core.data.friends.FriendRequestsRepository
import app.mobile.client.domain.core.data.friends.FriendRequestsRepositoryImpl
import app.mobile.client.domain.core.data.friends.FriendRequestsService
import app.mobile.common.layers.data.sources.retrofit.RxCallAdapterFactory
import app.mobile.common.layers.domain.services.events.EventsApi
import app.mobile.common.layers.domain.services.friendaccount.FriendAccountApi
import app.mobile.common.layers.domain.services.friends.FriendsGraphApi
import app.remote.activities.ActivitiesRemote
import app.remote.analytics.AnalyticsRemote
import app.remote.startup.StartupRemote
import app.remote.stickers.StickersRemote
import app.service.members.MembersService
import app.stickers.StickerPackRepository
import app.stickers.StickerPackRepositoryImpl
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.startup.StartupRepository
import app.startup.StartupRepositoryImpl
import login.vault.AccountRepository
import login.vault.AccountRepositoryImpl
import login.vault.ActivityRouter
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.backend.service.account.AccountServiceRetrofit
import uk.co.valroro.disciple.backend.service.activities.ActivitiesServiceRetrofit
import uk.co.valroro.disciple.backend.service.analytics.AnalyticsServiceRetrofit
import uk.co.valroro.disciple.backend.service.config.ConfigurationServiceRetrofit
import uk.co.valroro.disciple.backend.service.events.EventsServiceRetrofit
import uk.co.valroro.disciple.backend.service.friendaccount.FriendAccountServiceRetrofit
import uk.co.valroro.disciple.backend.service.friendsandfollowings.FriendsAndFollowingsServiceRetrofit
import uk.co.valroro.disciple.backend.service.startup.StartupServiceRetrofit
import uk.co.valroro.disciple.backend.service.stickers.StickersServiceRetrofit
import uk.co.valroro.disciple.core.repository.analytics.AnalyticsRepositoryImpl
import uk.co.valroro.disciple.core.repository.app.AppRepositoryImpl
import uk.co.valroro.data.core.repository.archive.ArchiveRepository
import uk.co.valroro.data.core.repository.archive.ArchiveService
import uk.co.valroro.disciple.core.repository.comments.CommentsRepository
import uk.co.valroro.disciple.core.repository.posts.NavigationHost
import uk.co.valroro.disciple.core.repository.posts.PostsRepositoryImpl
import shared.app.common.domain.core.service.posts.PostsService
import app.chat.repository.ChatRepository
import app.chat.repository.ChatRepositoryImpl
import app.subscription.SubscriptionRepository
import service.messaging.ChatService
import service.messaging.MessagingService
import service.messaging.MessagingServiceImpl
import uk.co.valroro.disciple.backend.service.livestream.LiveStreamServiceRetrofit
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.repository.livestream.LiveStreamRepository2
import uk.co.valroro.disciple.core.repository.livestream.LiveStreamRepository2Impl

/**
 * The network: one Retrofit over OkHttp and Gson (snake_case on the wire) that talks to the
 * server named by the disciple_server string, and the remote repositories built on it.
 */
class ApiModule {

    /**
     * LOWER_CASE_WITH_UNDERSCORES maps a Kotlin field such as refreshToken to the JSON name
     * refresh_token in both directions. provideRetrofit and the live stream and chat repositories
     * each call this for a Gson of their own, all with the same naming.
     */
    fun provideGson(): Gson =
        GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    /** Every request carries the signed-in user's secret, when there is one. */
    fun provideOkHttpClient(vault: ActivityRouter): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val secret = vault.load()?.secret
            // The vault is read again for each request, so whatever load returns at the moment of
            // the call decides the header, with no need for a new client.
            val request = chain.request()
            // With no secret the request goes on unchanged. Otherwise a copy carries the header,
            // replacing any Authorization header it had; a stored secret abc, for example, gives
            // Authorization: Bearer abc.
            chain.proceed(if (secret == null) request else request.newBuilder().header("Authorization", "Bearer $secret").build())
        }
        .build()

    /**
     * Retrofit tries call adapter factories in the order they were added, so RxCallAdapterFactory
     * gets the first chance at each return type and RxJava2CallAdapterFactory takes what it
     * declines. Relative paths such as posts/{id} resolve against the base URL, which Retrofit
     * requires to end in a slash.
     */
    fun provideRetrofit(context: Context, client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(serverUrl(context))
        .client(client)
        .addCallAdapterFactory(RxCallAdapterFactory())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(provideGson()))
        .build()

    /**
     * Each remote wrapper below holds a proxy that retrofit.create builds from a service
     * interface, so all of them share this Retrofit's client, base URL and converters.
     */
    fun provideEventsApi(retrofit: Retrofit): EventsApi =
        EventsRemoteRepository(retrofit.create(EventsServiceRetrofit::class.java))

    fun provideFriendsGraphApi(retrofit: Retrofit): FriendsGraphApi =
        FriendsGraphRemoteRepository(retrofit.create(FriendsAndFollowingsServiceRetrofit::class.java))

    fun provideFriendAccountApi(retrofit: Retrofit): FriendAccountApi =
        FriendAccountRemoteRepository(retrofit.create(FriendAccountServiceRetrofit::class.java))

    fun provideActivitiesService(retrofit: Retrofit): ActivitiesService =
        ActivitiesRemote(retrofit.create(ActivitiesServiceRetrofit::class.java))

    /**
     * AnalyticsService here is the type imported from app.core.service.analytics; the remote
     * wrapper sends its calls through AnalyticsServiceRetrofit.
     */
    fun provideAnalyticsService(retrofit: Retrofit): AnalyticsService =
        AnalyticsRemote(retrofit.create(AnalyticsServiceRetrofit::class.java))

    fun provideStartupService(retrofit: Retrofit): StartupService =
        StartupRemote(retrofit.create(StartupServiceRetrofit::class.java))

    fun provideStickersService(retrofit: Retrofit): StickersService =
        StickersRemote(retrofit.create(StickersServiceRetrofit::class.java))

    /**
     * Takes the service rather than the Retrofit, so it can be handed the one from
     * provideStickersService or any other StickersService.
     */
    fun provideStickerPackRepository(stickersService: StickersService): StickerPackRepository =
        StickerPackRepositoryImpl(stickersService)

    /**
     * The loader gets a fresh CommentMapper on each call, together with the event bus it is given.
     */
    fun provideCommentsLoader(retrofit: Retrofit, eventBus: AppEventBus): CommentsLoader =
        CommentsLoader(retrofit.create(CommentsServiceRetrofit::class.java), CommentMapper(), eventBus)

    fun provideMembersRepository(retrofit: Retrofit): MembersRepository =
        MembersRepositoryImpl(retrofit.create(MembersService::class.java))

    /**
     * Built on the same MembersService interface as the members repository, through a proxy of its
     * own.
     */
    fun provideGroupsRepository(retrofit: Retrofit): GroupsRepository =
        GroupsRepositoryImpl(retrofit.create(MembersService::class.java))

    /**
     * Friend requests have a service interface of their own, unlike members and groups, which
     * share one.
     */
    fun provideFriendRequestsRepository(retrofit: Retrofit): FriendRequestsRepository =
        FriendRequestsRepositoryImpl(retrofit.create(FriendRequestsService::class.java))

    fun provideConversationRepository(retrofit: Retrofit): ConversationRepository =
        ConversationRepositoryImpl(retrofit.create(ConversationService::class.java))

    /** The posts repository, which the wall screens are also handed as NavigationHost. */
    fun providePostsRepository(retrofit: Retrofit): NavigationHost = PostsRepositoryImpl(retrofit.create(PostsService::class.java))

    /**
     * Takes whichever AnalyticsService it is given, such as the one from provideAnalyticsService.
     */
    fun provideAnalyticsRepository(analyticsService: AnalyticsService): AnalyticsRepositoryImpl =
        AnalyticsRepositoryImpl(analyticsService)

    /** Keep one: it holds the current account. */
    fun provideAccountRepository(retrofit: Retrofit, vault: ActivityRouter): AccountRepository =
        AccountRepositoryImpl(retrofit.create(AccountServiceRetrofit::class.java), vault)

    /**
     * provideAppRepository takes a StartupRepository, so the one made here can be passed on to it.
     */
    fun provideStartupRepository(startupService: StartupService): StartupRepository = StartupRepositoryImpl(startupService)

    /** Keep one: it holds the configuration, as AppRepository and as ConfigurationService. */
    fun provideAppRepository(retrofit: Retrofit, startupRepository: StartupRepository, store: SharedPreferences? = null): AppRepositoryImpl =
        AppRepositoryImpl(retrofit.create(ConfigurationServiceRetrofit::class.java), startupRepository, BUILD, store)

    /**
     * Returned as the bare proxy with no wrapper; the chat repository calls its endpoints itself.
     */
    fun provideChatService(retrofit: Retrofit): ChatService = retrofit.create(ChatService::class.java)

    /** Keep one: it holds the channels subscribed to. */
    fun provideMessagingService(): MessagingService = MessagingServiceImpl()

    /** Keep one: it holds the stream's state and lock, and follows the control channel from the start. */
    fun provideLiveStreamRepository(
        retrofit: Retrofit,
        messagingService: MessagingService,
        appRepository: AppRepository,
        accountRepository: AccountRepository
    ): LiveStreamRepository2 = LiveStreamRepository2Impl(
        retrofit.create(LiveStreamServiceRetrofit::class.java), messagingService, appRepository, accountRepository, provideGson()
    ).apply { attach() }

    /** Keep one: it holds the chat joined. */
    fun provideChatRepository(
        accountRepository: AccountRepository,
        appRepository: AppRepository,
        messagingService: MessagingService,
        chatService: ChatService,
        subscriptionRepository: SubscriptionRepository,
        liveStreamRepository: LiveStreamRepository2
    ): ChatRepository = ChatRepositoryImpl(
        accountRepository, appRepository, messagingService, chatService, subscriptionRepository, liveStreamRepository, provideGson()
    )

    /** Comments are written as the account's current user. */
    fun provideCommentsRepository(commentsLoader: CommentsLoader, accountRepository: AccountRepository): CommentsRepository =
        CommentsRepository(commentsLoader, accountRepository)

    /**
     * The archive repository maps each page itself, so it takes the service proxy directly.
     */
    fun provideArchiveRepository(retrofit: Retrofit): ArchiveRepository = ArchiveRepository(retrofit.create(ArchiveService::class.java))

    /**
     * provideAppRepository passes BUILD into AppRepositoryImpl, and provideRetrofit uses serverUrl
     * as its base URL.
     */
    companion object {
        /** A JVM system property that points the app at another server, such as the stand-in on this machine. */
        const val SERVER_PROPERTY = "disciple.server"

        /** The app's build number, which the configuration's supported builds are compared with. */
        const val BUILD = 22282

        // When the disciple.server property is set it wins; when it is unset, getProperty returns
        // null and the disciple_server string resource is used instead.
        fun serverUrl(context: Context): String =
            System.getProperty(SERVER_PROPERTY) ?: context.getString(R.string.disciple_server)
    }
}
