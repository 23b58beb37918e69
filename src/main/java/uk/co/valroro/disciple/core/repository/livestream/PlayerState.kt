/*
 * What the live stream player can show: fixed screens as singleton objects, and an error that
 * carries its BasicError. Because the class is sealed, a when over it can be exhaustive.
 */
package uk.co.valroro.disciple.core.repository.livestream

import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/**
 * What the live stream player shows.
 */
sealed class PlayerState {
    object ShowNothing : PlayerState()
    object ShowNoStream : PlayerState()
    object ShowGoLive : PlayerState()
    object ShowStreamSoon : PlayerState()
    object ShowStream : PlayerState()
    object ShowStreamReload : PlayerState()
    object ShowBuffering : PlayerState()
    object ShowStreamFinish : PlayerState()
    object ShowNotAllowed : PlayerState()
    class ShowError(val error: BasicError) : PlayerState()
}
