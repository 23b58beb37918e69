package app.client.core.data.source.repository.groups

import app.mobile.common.layers.domain.result.Result
import i.c.i_2
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

interface GroupsRepository {
    /** The group with this key, as the signed-in user sees it. */
    fun getGroup(key: String): i_2<Result<BasicError, Group>>

    /** Forgets the groups loaded so far. */
    fun clearCache()

    /** Marks what is held as out of date, so the next load asks the server. */
    fun invalidate()
}
