package profile.widget

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.kernel.model.entity.FriendRequest
import uk.co.valroro.disciple.core.kernel.model.value.Relationship

@RunWith(RobolectricTestRunner::class)
class FriendViewModelTest {

    private var messaged: FriendViewModel? = null
    private val vm = FriendViewModel("9", object : AuthorWidgetListener {
        override fun onMessageAction(vm: FriendViewModel) { messaged = vm }
    })

    private fun friend(relationship: Relationship) = Friend("1", "A", relationship, true, false, null, 0, 0, 0, 0)

    private fun update(relationship: Relationship?, request: FriendRequest?): FriendState {
        vm.updateFriend("9", "b@x", "Bo", null, true, false, false, true, 3, 4, ArrayList(), 5, 6,
            isSelf = false, isConnected = true, relationship = relationship, friendRequest = request)
        return vm.userState.value!!
    }

    @Test
    fun theHeaderOffersTheActionsThatFitTheRelationship() {
        val stranger = update(Relationship.NO_RELATION, null)
        assertTrue(stranger.canAddFriend)
        assertFalse(stranger.canMessage)

        val sent = update(Relationship.NO_RELATION, FriendRequest("pending", friend(Relationship.SELF), friend(Relationship.NO_RELATION)))
        assertTrue(sent.isAwaitingApproval)
        assertTrue(sent.canCancelRequest)
        assertFalse(sent.canAddFriend)

        val received = update(Relationship.NO_RELATION, FriendRequest("pending", friend(Relationship.NO_RELATION), friend(Relationship.SELF)))
        assertTrue(received.hasRequestedFriend)
        assertFalse(received.canAddFriend)

        val friendState = update(Relationship.FRIEND, FriendRequest("accepted", friend(Relationship.SELF), null))
        assertTrue(friendState.canMessage && friendState.canUnfriend)
        assertEquals("9", vm.getId())

        vm.notifyMessageAction()
        assertSame(vm, messaged)
    }
}
