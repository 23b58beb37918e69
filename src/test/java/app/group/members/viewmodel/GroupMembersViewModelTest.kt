package app.group.members.viewmodel

import app.analytics.events.AnalyticsEvents
import app.client.core.data.source.common.events.AppEventBus
import app.client.core.data.source.common.events.GroupEvent.GroupEventMessage
import app.client.core.data.source.common.events.GroupEventType
import app.members.awaitMain
import app.members.useMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.BackendRule
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership
import uk.co.valroro.domain.members.list.MembersFragment.MemberListType

@RunWith(RobolectricTestRunner::class)
class GroupMembersViewModelTest {

    @get:Rule
    val backend = BackendRule()

    private val events = mutableListOf<Any>()
    private lateinit var viewModel: GroupMembersViewModel

    @Before
    fun community() {
        useMainLooper()
        val c = backend.community
        val admin = c.addUser("Admin")
        val ann = c.addUser("Ann", joinedAt = 0)
        c.addGroup("runners", "Runners", "private").apply {
            admins += admin.id
            members[admin.id] = c.now()
            showAdmins = true
            showNewMembers = true
        }
        c.addGroup("open", "Open")
        backend.signIn(ann)
        val bus = AppEventBus().apply { events().subscribe { events += it } }
        viewModel = GroupMembersViewModel(backend.api.provideMembersRepository(backend.retrofit),
                backend.api.provideGroupsRepository(backend.retrofit), AnalyticsEvents(null, null, null), bus)
    }

    @Test
    fun joinRequestCancelAndLeave() {
        viewModel.loadGroup("runners")
        assertEquals(UserMembership.NOT_MEMBER, awaitMain { viewModel.selectedGroup.value }.userMembership)
        val admins = awaitMain { viewModel.adminsResult.value }
        assertEquals(MemberListType.ADMINS, admins.listType)
        assertEquals(listOf("1"), admins.avatars.map { it.key })
        awaitMain { viewModel.newMembersResult.value }
        assertNull(viewModel.membersResult.value)

        viewModel.joinGroup("runners")
        assertEquals(UserMembership.REQUESTED, awaitMain { viewModel.joinedGroup.value }.userMembership)
        viewModel.cancelMembershipRequest("runners")
        assertEquals("runners", awaitMain { viewModel.cancelledGroupKey.value })
        viewModel.cancelMembershipRequest("runners")
        assertEquals(true, awaitMain { viewModel.actionFailed.value })

        viewModel.joinGroup("open")
        assertEquals(UserMembership.MEMBER, awaitMain { viewModel.joinedGroup.value?.takeIf { it.key == "open" } }.userMembership)
        viewModel.leaveGroup("open")
        assertEquals("open", awaitMain { viewModel.leftGroupKey.value })
        awaitMain { viewModel.selectedGroup.value?.takeIf { it.key == "open" } }
        assertEquals(listOf(GroupEventType.JOIN, GroupEventType.CANCEL, GroupEventType.JOIN, GroupEventType.LEAVE, GroupEventType.LEAVE),
                events.map { (it as GroupEventMessage).type })
        assertEquals(emptySet<Long>(), backend.community.group("open").members.keys)
    }
}
