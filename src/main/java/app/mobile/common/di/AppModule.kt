/*
 * Builds the app-level objects that sit on top of the repositories: subscription and billing
 * wiring, analytics trackers, caches, the deep-link executor, member filters and view-model
 * providers. Every dependency arrives as a parameter except the Application, which only the draft
 * store uses. Methods that call a constructor build a new object on each call and keep nothing, so
 * the caller that holds the result decides whether it is shared.
 */
package app.mobile.common.di

import android.app.Application
import app.analytics.events.AnalyticsEvents
import app.analytics.events.AnalyticsTracker
import app.analytics.events.InviteTracker
import app.auth.register.RegisterViewModel
import app.auth.register.RepositoryPresenterFactory
import app.client.core.data.source.common.events.DiscipleEventBus
import app.client.core.platform.billing.AndroidBillingRepositoryFactory
import app.config.data.repository.conversations.ConversationRepository
import app.members.directory.MemberListItem
import app.members.directory.MembersDirectoryViewModel
import app.members.filters.FieldSource
import app.members.filters.FieldType
import app.members.filters.FilterSource
import app.members.filters.FiltersDataSource
import app.members.filters.MembersSearchParamFactory
import app.members.impl.MembersRepository
import app.mobile.common.di.tracking.TaplyticsTracker
import app.mobile.common.shared.core.util.logging.FilterItem
import app.posts.PostDraftStore
import uk.co.valroro.disciple.core.repository.posts.cache.PostsV2Cache
import app.service.members.MembersService
import app.startup.StartupRepository
import app.subscription.SubscriptionRepository
import app.subscription.SubscriptionRepositoryImpl
import javax.inject.Provider
import login.vault.AccountNotificationsRepository
import login.vault.AccountRepository
import shared.app.common.domain.core.service.posts.PostsService
import uk.co.valroro.application.ApiModule
import uk.co.valroro.config.ConfigRepository
import uk.co.valroro.data.core.service.billing.BillingService
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import uk.co.valroro.disciple.core.repository.analytics.AnalyticsRepositoryImpl
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.repository.app.AppRepositoryImpl

/**
 * The app's state over the repositories: subscription, billing, analytics, event buses, deep links
 * and the view models that screens ask for through a provider.
 */
class AppModule(private val application: Application) {

    fun provideSubscriptionRepository(
        appRepository: AppRepository,
        accountRepository: AccountRepository,
        startupRepository: StartupRepository
    ): SubscriptionRepository = SubscriptionRepositoryImpl(appRepository, accountRepository, startupRepository)

    /**
     * The factory gets a function, not the current iap() value, so iap() is read from
     * appRepository whenever the factory calls that function, not once here.
     */
    fun provideBillingRepositoryFactory(appRepository: AppRepository) = AndroidBillingRepositoryFactory({ appRepository.iap() })

    fun provideBillingService(startupRepository: StartupRepository) = BillingService(startupRepository)

    fun provideTaplyticsTracker() = TaplyticsTracker()

    /**
     * The single AnalyticsRepositoryImpl fills both the second and the third constructor
     * parameters, so AnalyticsEvents reaches the same instance through two roles.
     */
    fun provideAnalyticsEvents(tracker: AnalyticsTracker, repository: AnalyticsRepositoryImpl) =
        AnalyticsEvents(tracker, repository, repository)

    fun provideInviteTracker(tracker: AnalyticsTracker) = InviteTracker(tracker)

    fun provideLogFilter() = FilterItem()

    /** The app's one event bus, under each name that its users give it. */
    fun provideEventBus() = DiscipleEventBus()

    fun provideConfigRepository(appRepository: AppRepositoryImpl) = ConfigRepository(appRepository)

    fun providePostsV2Cache() = PostsV2Cache()

    /**
     * Draft storage gets the stored Application as its context.
     */
    fun providePostDraftStore() = PostDraftStore(application)

    /**
     * The two services and the two repositories come from the caller. The last argument is the
     * ApiModule.BUILD value turned into text with toString().
     */
    fun provideDeepLinkExecutor(
        postsService: PostsService,
        membersService: MembersService,
        accountNotificationsRepository: AccountNotificationsRepository,
        analyticsRepository: AnalyticsRepositoryImpl
    ) = DeepLinkExecutor(postsService, membersService, accountNotificationsRepository, analyticsRepository, ApiModule.BUILD.toString())

    /**
     * Builds the filter-source factory from the inside out: a new FieldType.Mapper goes into
     * FieldSource.Factory, which goes into FilterSource.Factory. A new MembersSearchParamFactory
     * is passed beside it.
     */
    fun provideFiltersDataSource(membersRepository: MembersRepository) = FiltersDataSource(
        membersRepository, FilterSource.Factory(FieldSource.Factory(FieldType.Mapper())), MembersSearchParamFactory()
    )

    /**
     * The repositories reach the factory as functions. The cast checks only that the result is a
     * Provider. Its type argument is erased, so a wrong view-model type would only fail where the
     * result of get() is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun provideRegisterViewModel(accountRepository: AccountRepository, appRepository: AppRepository) =
        RepositoryPresenterFactory.create({ accountRepository }, { appRepository }) as Provider<RegisterViewModel>

    /**
     * Returns a Provider, not a view model. Every get() runs the lambda and so builds a fresh
     * MembersDirectoryViewModel, while the three captured dependencies stay the same objects for
     * all of them.
     */
    fun provideMembersDirectoryViewModel(
        membersRepository: MembersRepository,
        filtersDataSource: FiltersDataSource,
        conversationRepository: ConversationRepository
    ) = Provider {
        // Each view model also gets its own new MemberListItemMapper.
        MembersDirectoryViewModel(membersRepository, filtersDataSource, conversationRepository, MemberListItem.MemberListItemMapper())
    }
}
