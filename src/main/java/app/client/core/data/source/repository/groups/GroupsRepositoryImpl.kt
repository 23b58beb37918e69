package app.client.core.data.source.repository.groups

import app.members.impl.mapper.MembersMapper
import app.mobile.common.layers.domain.result.Result
import app.service.members.MembersService
import i.c.i_2
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/** Groups by key, each fetched once until the cache is cleared. */
class GroupsRepositoryImpl(private val membersService: MembersService) : GroupsRepository {

    private val groups = ConcurrentHashMap<String, Group>()

    override fun getGroup(key: String): i_2<Result<BasicError, Group>> {
        groups[key]?.let { return i_2.F(Result.Success(it)) }
        return membersService.getGroup(key)
            .W(Schedulers.io())
            .G { result -> result.fold({ Result.Error(it) }, { Result.Success(MembersMapper.toGroup(it).also { group -> groups[key] = group }) }) }
    }

    override fun clearCache() = groups.clear()

    override fun invalidate() = clearCache()
}
