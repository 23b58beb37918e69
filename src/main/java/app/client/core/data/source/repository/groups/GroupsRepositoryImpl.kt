/*
 * Serves groups from the members service and remembers each mapped group by key. A later request
 * first replays the remembered copy, then the fresh result. The service call runs on the io
 * scheduler, and a failure becomes Result.Error without touching the remembered copy. clearCache
 * and invalidate both empty the memory.
 */
package app.client.core.data.source.repository.groups

import app.members.impl.mapper.MembersMapper
import app.mobile.common.layers.domain.result.Result
import app.service.members.MembersService
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/** A group is given as last loaded, if it was, and then as the server has it now. */
class GroupsRepositoryImpl(private val membersService: MembersService) : GroupsRepository {

    private val groups = ConcurrentHashMap<String, Group>()

    override fun getGroup(key: String): Observable<Result<BasicError, Group>> {
        val fresh = membersService.getGroup(key)
            .subscribeOn(Schedulers.io())
            .map<Result<BasicError, Group>> { result ->
                result.fold({ Result.Error(it) }, { Result.Success(MembersMapper.toGroup(it).also { group -> groups[key] = group }) })
            }
        // The cache is read when getGroup is called, not on subscription, so a group stored in
        // between isn't replayed by this stream.
        val cached = groups[key] ?: return fresh
        return fresh.startWith(Result.Success(cached))
    }

    override fun clearCache() = groups.clear()

    override fun invalidate() = clearCache()
}
