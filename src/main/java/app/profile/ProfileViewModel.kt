/*
 * Drives a profile wall that shows one account, its custom fields, its badges and its posts, on
 * top of the shared wall view model. Each fetch runs on the io scheduler, delivers on the main
 * thread and fills a LiveData holder. Derived LiveData turn those holders into wall items that are
 * inserted into the post list from the wall repository. Widget callbacks and upload results go out
 * through PublishSubjects, which reach only subscribers attached when the event is emitted. Every
 * Rx subscription made here is added to trash.
 */
package app.profile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.analytics.events.AnalyticsEvents as PostTracker
import app.mobile.common.layers.domain.result.Result
import app.mobile.client.core.base.common.combine
import app.mobile.client.core.base.common.hasNoValue
import uk.co.valroro.disciple.core.common.rx.DisposableHost
import app.client.core.data.source.common.events.AppEventBus
import app.messaging.MessagePipe
import login.vault.AccountNotificationsRepository
import login.vault.AccountRepository
import app.client.core.data.source.repository.groups.GroupsRepository
import uk.co.valroro.disciple.core.repository.hashtags.HashtagsRepository
import uk.co.valroro.disciple.core.repository.posts.PostsRepository
import uk.co.valroro.disciple.core.repository.posts.cache.PostsV2Cache
import app.subscription.SubscriptionRepository
import app.mobile.common.layers.domain.services.settings.LocalDataStorage
import app.config.core.data.upload.ProgressCallback as UploadProgressListener
import app.haptics.Haptics
import uk.co.valroro.domain.wall.BaseWallViewModel
import app.mobile.client.ui.wall.items.WallItem
import app.mobile.client.ui.wall.items.insertItem
import app.post.author.getSvgUrl
import profile.widget.AuthorWidgetListener
import profile.widget.BadgeController
import profile.widget.BadgeData
import profile.widget.BadgesViewModel
import profile.widget.CustomFieldListener
import profile.widget.CustomFieldsWidget
import profile.widget.FriendViewModel
import io.reactivex.subjects.PublishSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.actionbar.LeftIconMode
import uk.co.valroro.analytics.AnalyticsEventsFacade
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.kernel.model.entity.Account
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.Badge
import uk.co.valroro.disciple.core.kernel.model.value.BadgesResponse
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.repository.conversation.model.Conversation
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFileType
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarResponseDto

/**
 * Passes every argument except badgeKey to the base wall. When badgeKey is set, the first badge
 * whose key matches it is selected as soon as badges load.
 */
open class ProfileViewModel(
    context: Context,
    analyticsEventsFacade: AnalyticsEventsFacade,
    postsV2Cache: PostsV2Cache,
    private val heptic: Haptics,
    private val subscriptionRepository: SubscriptionRepository,
    private val appRepository: AppRepository,
    private val postsRepository: PostsRepository,
    groupsRepository: GroupsRepository,
    private val accountRepository: AccountRepository,
    accountNotificationsRepository: AccountNotificationsRepository,
    discipleEventBus: AppEventBus,
    hashtagsRepository: HashtagsRepository,
    localDataStorage: LocalDataStorage,
    groupKey: String,
    group: Group?,
    hashTagColor: Int,
    typeface: Typeface,
    leftIconMode: LeftIconMode?,
    inviteMemberFeatureActive: Boolean,
    isTopLevel: Boolean,
    postTracker: PostTracker,
    private val badgeKey: String?

) : BaseWallViewModel(context, analyticsEventsFacade, postsV2Cache, heptic, subscriptionRepository, appRepository, postsRepository, groupsRepository, accountRepository, accountNotificationsRepository, discipleEventBus, hashtagsRepository, localDataStorage, groupKey, group, hashTagColor, typeface, leftIconMode, inviteMemberFeatureActive, isTopLevel, postTracker),
    MessagePipe, DisposableHost
{
    val followingsOpenSubject: PublishSubject<Pair<String, String>> = PublishSubject.create()

    val followersOpenSubject: PublishSubject<Pair<String, String>> = PublishSubject.create()

    // Emits the loaded account when the author widget's message action fires.
    val accountSubject: PublishSubject<Account> = PublishSubject.create()

    // Emits a cleared custom-field value, but only while an account is loaded.
    val customFieldValueSubject: PublishSubject<String> = PublishSubject.create()

    // Starts at 1 when an upload begins, then carries each positive progress value the upload
    // reports.
    val avatarProgressSubject: PublishSubject<Int> = PublishSubject.create()

    val avatarBitmapSubject: PublishSubject<Bitmap> = PublishSubject.create()

    val errorSubject: PublishSubject<Throwable> = PublishSubject.create()

    val conversationSubject: PublishSubject<Conversation> = PublishSubject.create()

    // Fed both by badge taps and by the automatic badgeKey match in loadBadges.
    val badgeSelectedSubject: PublishSubject<BadgeData> = PublishSubject.create()

    // Carries a (field name, new value) pair for each edit made in the custom-fields widget.
    val customFieldSaveSubject: PublishSubject<Pair<String, String>> = PublishSubject.create()

    val customFieldNameSubject: PublishSubject<String> = PublishSubject.create()

    val customFieldTitleSubject: PublishSubject<String> = PublishSubject.create()

    val customFieldErrorSubject: PublishSubject<String> = PublishSubject.create()

    // Single source for the header item and the custom-fields item, since both derived holders
    // read from it.
    private val accountLiveData = MutableLiveData<Account>()
    val customFieldsLiveData = MutableLiveData<ArrayList<CustomUserField>>()
    val badgesLiveData = MutableLiveData<BadgesResponse>()

    // Returns a new empty list when no account is loaded, so additions to that list are not kept
    // anywhere.
    val accountCustomValues: ArrayList<CustomValue>
        get() = accountLiveData.value?.customValues ?: ArrayList()

    val customFieldsList: ArrayList<CustomUserField>
        get() = customFieldsLiveData.value ?: ArrayList()

    // Fetches the account from the server. On failure it shows the load error. On success it
    // stores the account and chains custom fields, badges and the first 20 posts using the fetched
    // id.
    open fun loadAccount() {
        trash.add(accountRepository.fetchAccount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                result.fold({
                    // Fail
                    showErrorMessage(R.string.cant_load_user_profile)
                }, { acc ->
                    this.accountLiveData.value = acc
                    loadCustomFields()
                    loadBadges(acc.id)
                    loadPosts(acc.id, 20)

                })
            })
        )
    }

    // Load failures are ignored, so an earlier badges value stays in place.
    fun loadBadges(userId : String){
        trash.add(accountRepository.getBadges(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    result.fold(
                        {},
                        { badges ->
                            badgesLiveData.value = badges
                            // The match ignores case and skips badges with a null key. For
                            // example, badgeKey "gold" matches a badge keyed "GOLD", and a null
                            // badgeKey matches nothing.
                            val badge = badges.badges.firstOrNull { it.key?.equals(badgeKey, true) == true }
                            if (badge != null) {
                                badgeSelectedSubject.onNext(BadgeData(badge.name ?:"", badge.getSvgUrl(), badge.description))
                            }
                        })
                }
            )
        )
    }

    // Delegates to the base wall repository, which fills postItems() with the user's posts.
    fun loadPosts(userId : String, size: Int) {
        wallRepository.loadUserPosts(userId, size)
    }

    // A failed fetch leaves the previous list unchanged, and loadData will retry only if no list
    // was ever stored.
    fun loadCustomFields() {
        trash.add(accountRepository.fetchCustomFields()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    result.fold({}, { fields -> customFieldsLiveData.value = fields})
                }
            )
        )
    }

    // Reuses the repository's current account without a fetch. A null account leaves the shown
    // account as it is.
    fun refreshAccount(){
        accountRepository.currentAccount()?.let {
            accountLiveData.value = it
        }
    }

    fun uploadAvatar(bitmap: Bitmap, name: String) {
        avatarProgressSubject.onNext(1)
        // The upload receives the encoder rather than encoded bytes, so JPEG encoding happens
        // whenever the upload invokes it.
        val generator = BitmapJpegSupplier(bitmap)
        trash.add(accountRepository.uploadAvatar(UploadMediaFile(UploadMediaFileType.IMAGE, null, name, generator, null, null), object: UploadProgressListener {
            override fun onProgress(progress: Int) {
                // Drops zero reports, so progress never falls back below the initial 1.
                if (progress > 0) {
                    avatarProgressSubject.onNext(progress)
                }
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: Result<BasicError, CreateAvatarResponseDto> ->
                result.fold({ error ->
                    // Fail
                    errorSubject.onNext(error.exception!!)
                }, {
                    // On success the local bitmap is shown directly instead of reloading the
                    // account, and the existing header item's avatar is updated in place.
                    avatarBitmapSubject.onNext(bitmap)
                    (accountItemLiveData.value as? WallItem.AccountWallItem)?.setAvatar(bitmap)
                })
            }, { error: Throwable ->
                errorSubject.onNext(error)
            }))
    }

    // Its lambda reads authorListener, which is declared further down the class. accountLiveData
    // must therefore get its first value only after construction has finished.
    private val accountItemLiveData = accountLiveData.map { account ->
        createAccountItem(account)
    }
    // Yields null until both the account and the field definitions are present. It also records
    // whether any fields exist before the item is built.
    private val accountItemsMerged = accountLiveData.combine(customFieldsLiveData) { account, list ->
        if (account != null && list != null) {
            hasCustomFields.set(list.size > 0)
            createCustomFieldsItem(account.customValues, list)
        } else null
    }
    // Yields null instead of an item when the response has an empty badge list.
    val badgesItemLiveData = badgesLiveData.map { badges ->
        if(badges.badges.isNotEmpty()) {
            createBadgesItem(badges.badges)
        }else null
    }
    // Places the account header at index 0 and aims both the custom-fields item and the badges
    // item at index 1, ahead of the posts from the wall repository.
    private val wallItemsLiveData: LiveData<List<WallItem>> =
        wallRepository.postItems()
            .insertItem(accountItemLiveData, 0, false)
            .insertItem(accountItemsMerged, 1)
            .insertItem(badgesItemLiveData, 1)

    fun createBadgesItem(badges: List<Badge>): WallItem {
        return WallItem.BadgesWallItem(BadgesViewModel(badgesListener).apply {
            setBadges(badges)
        })
    }

    // Whether messaging is enabled is read once, when the item is built, so it is checked again
    // only when the account value changes.
    private fun createAccountItem(account: Account): WallItem {
        return WallItem.AccountWallItem(FriendViewModel(account.id, authorListener)).apply {
            bind(account, appRepository.isMessagingEnabled())
        }
    }

    // Binds the field definitions together with the account's stored values and the app's icon
    // URLs.
    fun createCustomFieldsItem(values: ArrayList<CustomValue>, fields: ArrayList<CustomUserField>): WallItem.CustomFieldsWallItem {
        return WallItem.CustomFieldsWallItem(CustomFieldsWidget(customFieldsListener)).apply {
            bind(fields, values, appRepository.urlIcons())
        }
    }

    override fun wallItems(): LiveData<List<WallItem>> {
        return wallItemsLiveData
    }

    override fun isProfileWall(): Boolean {
        return true
    }

    private val authorListener = object: AuthorWidgetListener {
        // Does nothing if no account is loaded yet.
        override fun onMessageAction(authorWidgetVM: FriendViewModel) {
            accountLiveData.value?.let {
                accountSubject.onNext(it)
            }
        }

        // Sends the shown account's id and display name on followingsOpenSubject.
        override fun onUnfriendAction(authorWidgetVM: FriendViewModel) {
            accountLiveData.value?.let {
                followingsOpenSubject.onNext(Pair(it.id, it.displayName))
            }
        }

        // Sends the shown account's id and display name on followersOpenSubject.
        override fun onShareAction(authorWidgetVM: FriendViewModel) {
            accountLiveData.value?.let {
                followersOpenSubject.onNext(Pair(it.id, it.displayName))
            }
        }
    }

    private val customFieldsListener = object: CustomFieldListener {
        // The cleared value is sent only while an account is loaded. The widget argument is not
        // used.
        override fun onValueCleared(customFieldsWidgetVM: CustomFieldsWidget, value: String) {
            accountLiveData.value?.let {
                customFieldValueSubject.onNext(value)
            }
        }

        // Forwards the edit even when no account is loaded.
        override fun onValueChanged(customFieldsWidgetVM: CustomFieldsWidget, name: String, value: String) {
            customFieldSaveSubject.onNext(name to value)
        }
    }

    private val badgesListener = object : BadgeController {
        override fun onBadgeSelected(badgesSectionWidgetVM: BadgesViewModel, badge: BadgeData) {
            badgeSelectedSubject.onNext(badge)
        }
    }

    // Uses the repository's current account right away when there is one, then fetches its posts
    // and badges. Custom fields are not loaded in that branch.
    override fun loadData() {
        loadingLiveData.value = true
        val account = accountRepository.currentAccount()
        if(account != null){
            accountLiveData.value = account
            loadPosts(account.id, 20)
            loadBadges(account.id)
        }else{
            // The server fetch happens only if nothing is shown yet. Its success path also loads
            // custom fields, badges and posts.
            if (accountLiveData.hasNoValue()) {
                loadAccount()
            }
        }
        // Custom field definitions are fetched once and kept for later calls to loadData.
        if (customFieldsLiveData.hasNoValue()) {
            loadCustomFields()
        }
    }

    // Always refetches from the server, whatever is already loaded.
    override fun refresh() {
        loadAccount()
        loadCustomFields()
    }
}
