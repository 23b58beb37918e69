package app.client.core.data.source.repository.groups

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

interface GroupsRepository {
    /** The group with this key, as the signed-in user sees it: as last loaded, then as it is now. */
    fun getGroup(key: String): Observable<Result<BasicError, Group>>

    /** Forgets the groups loaded so far. */
    fun clearCache()

    /** Drops what is held, so the next load gives only what the server has. */
    fun invalidate()
}
