/*
 * Declares paged reads of a member's follow graph in both directions by numeric user id. nextPage
 * continues from a URL and returns the same FriendsDto shape.
 */
package app.mobile.common.layers.domain.services.friends

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendsandfollowings.dto.FriendsDto

interface FriendsGraphApi {
    fun getFollowedUsers(userId: Long): Observable<Result<BasicError, FriendsDto>>

    fun getFollowingUsers(userId: Long): Observable<Result<BasicError, FriendsDto>>

    fun nextPage(url: String): Observable<Result<BasicError, FriendsDto>>
}
