package app.members.impl.mapper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import uk.co.valroro.disciple.core.kernel.model.value.MembershipType
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership
import uk.co.valroro.disciple.core.service.common.MetaPaginationDto
import uk.co.valroro.disciple.core.service.members.dto.GroupDto
import uk.co.valroro.disciple.core.service.members.dto.ParticipantDto
import uk.co.valroro.disciple.core.service.members.dto.SearchMemberDto
import uk.co.valroro.disciple.core.service.members.dto.SearchMembersResponseDto

class MembersMapperTest {

    @Test
    fun searchResponseBecomesAPageOfItems() {
        val dto = SearchMembersResponseDto(
            results = listOf(SearchMemberDto("Ann", "Oslo", "Lives in Oslo", ParticipantDto(id = 1, displayName = "Ann"))),
            meta = MetaPaginationDto(next = "p2", totalCount = 31),
            searchDescription = "31 members in Oslo"
        )
        val response = MembersMapper.toMembersSearchResponse(dto)

        val item = response.data.data.single()
        assertEquals("1", item.friend.id)
        assertEquals("Ann", item.title)
        assertEquals("Lives in Oslo" to "Oslo", item.longSubtitle to item.shortSubtitle)
        assertEquals("p2", response.data.nextUrl())
        assertEquals(31, response.totalCount)
        assertEquals("31 members in Oslo", response.searchDescription)
    }

    @Test
    fun groupNamesAreLookedUp() {
        val group = MembersMapper.toGroup(GroupDto(id = "3", key = "runners", membershipType = "private", userMembership = "requested"))
        assertEquals(MembershipType.PRIVATE, group.membershipType)
        assertEquals(UserMembership.REQUESTED, group.userMembership)
        assertNull(MembersMapper.toGroup(GroupDto(membershipType = "odd")).membershipType)
    }
}
