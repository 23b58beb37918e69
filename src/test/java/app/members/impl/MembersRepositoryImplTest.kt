package app.members.impl

import app.mobile.common.layers.domain.result.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.BackendRule
import uk.co.valroro.disciple.backend.server.CustomField
import uk.co.valroro.disciple.backend.server.User
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership
import uk.co.valroro.disciple.core.repository.members.model.entity.FieldParam
import uk.co.valroro.disciple.core.repository.members.model.entity.FilterParam
import uk.co.valroro.disciple.core.repository.members.model.entity.MembersSearchParam

@RunWith(RobolectricTestRunner::class)
class MembersRepositoryImplTest {

    @get:Rule
    val backend = BackendRule()

    private val members by lazy { backend.api.provideMembersRepository(backend.retrofit) }
    private val community get() = backend.community
    private lateinit var admin: User
    private lateinit var ann: User
    private lateinit var bo: User

    @Before
    fun community() {
        community.now = { 100L * 24 * 3600 * 1000 }
        community.customFields += CustomField(1, "City", "enum", listOf("Oslo", "Bergen"))
        admin = community.addUser("Admin", joinedAt = 0)
        ann = community.addUser("Ann", joinedAt = community.now())
        bo = community.addUser("Bo", joinedAt = 0)
        community.addGroup("runners", "Runners", "private").apply {
            admins += admin.id
            members[admin.id] = 0
            members[ann.id] = community.now()
            requests += bo.id
        }
        community.addGroup("open", "Open")
    }

    private fun search(vararg filters: FilterParam) =
        members.searchMembers(MembersSearchParam(filters.toList()), null).blockingGet()

    @Test
    fun searchFiltersAndFollowsTheNextPage() {
        val found = search(FilterParam("query", "query", listOf(FieldParam("query", "an"))))
        assertEquals(listOf("Ann"), found.data.data.map { it.title })
        assertEquals("1 member", found.searchDescription)

        backend.server.pageSize = 2
        val first = search()
        assertEquals(3, first.totalCount)
        assertEquals(listOf("Bo"), members.searchMembers(MembersSearchParam(emptyList()), first.data.nextUrl()).blockingGet().data.data.map { it.title })
        assertEquals(listOf("Oslo", "Bergen"), members.getSearchFilters().blockingGet().filters[1].fields[0].options!!.map { it.label })
    }

    @Test
    fun groupListsAndTheirPages() {
        backend.server.pageSize = 1
        val page = members.getGroupMembers("runners").blockingFirst().getOrNull()!!
        assertEquals(listOf("Admin"), page.items.map { it.displayName })
        assertEquals(listOf("Ann"), members.getNextMembersPage(page.nextPageUrl!!).blockingFirst().getOrNull()!!.items.map { it.displayName })
        assertEquals(listOf("Admin"), members.getGroupAdminMembers("runners").blockingFirst().getOrNull()!!.items.map { it.displayName })
        assertEquals(listOf("Ann"), members.getGroupNewMembers("runners").blockingFirst().getOrNull()!!.items.map { it.displayName })
        assertEquals(listOf("Ann"), members.getAppNewMembers().blockingFirst().getOrNull()!!.items.map { it.displayName })
        community.postLikes["p1"] = mutableListOf(bo.id)
        assertEquals(listOf("Bo"), members.getPostLikedMembers("p1").blockingFirst().getOrNull()!!.items.map { it.displayName })
        community.rsvps[4] = mutableMapOf(ann.id to "going", bo.id to "not_going")
        assertEquals(listOf("Ann"), members.getEventMembers("4").blockingFirst().getOrNull()!!.items.map { it.displayName })
    }

    @Test
    fun requestsAreApprovedOrDeclinedByAnAdmin() {
        val cy = community.addUser("Cy")
        community.group("runners").requests += cy.id
        backend.server.pageSize = 1
        backend.signIn(admin)
        val requests = members.getGroupMembershipRequests("runners").blockingFirst().getOrNull()!!
        assertEquals("runners_${bo.id}", requests.items.single().id)
        assertEquals(listOf(cy.id.toString()), members.getNextGroupMembershipRequestsPage(requests.nextPageUrl!!).blockingFirst().getOrNull()!!.items.map { it.user.id })

        assertEquals(true, members.approveMembershipRequest("runners", bo.id.toString()).blockingFirst().getOrNull())
        assertEquals(true, members.declineMembershipRequest("runners", cy.id.toString()).blockingFirst().getOrNull())
        assertTrue(bo.id in community.group("runners").members)
        assertTrue(community.group("runners").requests.isEmpty())
    }

    @Test
    fun joiningRequestingCancellingAndLeaving() {
        backend.signIn(bo)
        val joined = members.joinGroup("open", emptyMap<String, Any>()).blockingFirst().getOrNull()!!
        assertEquals(UserMembership.MEMBER, joined.userMembership)
        assertTrue(members.leaveGroup("open").blockingFirst() is Result.Success)
        assertTrue(bo.id !in community.group("open").members)

        val cy = community.addUser("Cy")
        backend.signIn(cy)
        val requested = members.joinGroup("runners", emptyMap<String, Any>()).blockingFirst().getOrNull()!!
        assertEquals(UserMembership.REQUESTED, requested.userMembership)
        assertTrue(members.cancelMembershipRequest("runners").blockingFirst() is Result.Success)
        assertTrue(cy.id !in community.group("runners").requests)

        // A refused join is handed on as the failure.
        assertEquals(404, (members.joinGroup("nowhere", emptyMap<String, Any>()).blockingFirst() as Result.Error).error.errorCode)
    }

    @Test
    fun failedListsBecomeEmptyFailures() {
        val failure = members.getGroupMembers("nowhere").blockingFirst() as Result.Error
        // The service's error fails the mapper; this handler keeps that failure, the admins
        // handler drops it.
        assertTrue(failure.error.exception is NullPointerException)
        assertNull((members.getGroupAdminMembers("nowhere").blockingFirst() as Result.Error).error.exception)
    }
}
