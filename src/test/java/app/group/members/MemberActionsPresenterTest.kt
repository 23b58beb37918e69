package app.group.members

import app.client.core.data.source.common.events.AppEventBus
import app.client.core.data.source.common.events.GroupEvent.GroupEventMessage
import app.client.core.data.source.common.events.GroupEventType
import app.members.awaitMain
import app.members.useMainLooper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.BackendRule
import uk.co.valroro.disciple.core.kernel.model.value.Relationship

@RunWith(RobolectricTestRunner::class)
class MemberActionsPresenterTest {

    @get:Rule
    val backend = BackendRule()

    private val events = mutableListOf<Any>()
    private lateinit var presenter: MemberActionsPresenter
    private val rows get() = presenter.memberStore.items.value.orEmpty().map { entry ->
        when (entry) {
            is MemberListEntry.Header -> "#${entry.id}"
            is MemberListEntry.Request -> "?${entry.request.user.displayName}"
            is MemberListEntry.Friend -> entry.friend.displayName
            else -> "-"
        }
    }

    @Before
    fun community() {
        useMainLooper()
        val c = backend.community
        val admin = c.addUser("Admin")
        val ann = c.addUser("Ann")
        c.addUser("Bo")
        c.addUser("Cy")
        c.follows += admin.id to ann.id
        c.follows += ann.id to admin.id
        c.addGroup("runners", "Runners", "private").apply {
            admins += admin.id
            members[admin.id] = 0
            members[ann.id] = 0
            requests += listOf(3L, 4L)
        }
        backend.signIn(admin)
        val bus = AppEventBus().apply { events().subscribe { events += it } }
        presenter = MemberActionsPresenter(backend.api.provideMembersRepository(backend.retrofit),
                backend.api.provideFriendRequestsRepository(backend.retrofit), bus)
        presenter.memberStore.items.observeForever { }
        presenter.memberStore.loadGroupRequests("runners")
        awaitMain { rows.takeIf { "Ann" in it } }
    }

    @Test
    fun acceptingDecliningAndRemovingChangeTheList() {
        assertEquals(listOf("#requests", "?Bo", "?Cy", "#members", "Admin", "Ann"), rows)
        val (bo, cy) = presenter.memberStore.items.value!!.filterIsInstance<MemberListEntry.Request>()

        presenter.acceptRequest("runners", bo)
        awaitMain { rows.takeIf { "Bo" in it } }
        assertEquals(listOf("#requests", "?Cy", "#members", "Admin", "Ann", "Bo"), rows)

        presenter.declineRequest("runners", cy)
        awaitMain { rows.takeIf { "?Cy" !in it } }
        assertEquals(listOf("#members", "Admin", "Ann", "Bo"), rows)
        assertEquals(emptySet<Long>(), backend.community.group("runners").requests)
        assertEquals(listOf(GroupEventMessage(GroupEventType.ACCEPT, "runners", "3"),
                GroupEventMessage(GroupEventType.DECLINE, "runners", "4")), events)

        fun ann() = presenter.memberStore.items.value!!.filterIsInstance<MemberListEntry.Friend>().first { it.friend.displayName == "Ann" }
        val ann = ann()
        assertEquals(Relationship.FRIEND, ann.friend.relationship)
        presenter.removeFriend(ann)
        awaitMain { backend.community.follows.takeIf { it.isEmpty() } }
        awaitMain { ann().takeIf { it.friend.relationship == Relationship.NO_RELATION } }
    }

    @Test
    fun aRefusedActionIsShownAndChangesNothing() {
        val bo = presenter.memberStore.items.value!!.filterIsInstance<MemberListEntry.Request>().first()
        backend.community.group("runners").requests.clear()
        presenter.acceptRequest("runners", bo)
        awaitMain { presenter.message.value }
        assertEquals(listOf("#requests", "?Bo", "?Cy", "#members", "Admin", "Ann"), rows)
        assertEquals(emptyList<Any>(), events)
    }
}
