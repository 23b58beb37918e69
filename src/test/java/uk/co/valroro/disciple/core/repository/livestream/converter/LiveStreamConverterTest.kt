/*
 * Checks how LiveStreamConverter.streamStateDtoToPlayerState picks the next player state from the
 * current one and an incoming stream-state message. A private helper passes each pair to the
 * converter, and one test asserts seven pairs.
 */
package uk.co.valroro.disciple.core.repository.livestream.converter

import org.junit.Assert.assertEquals
import org.junit.Test
import uk.co.valroro.disciple.core.repository.livestream.PlayerState
import uk.co.valroro.disciple.core.service.messaging.dto.LiveStreamStateDto

class LiveStreamConverterTest {

    private fun convert(old: PlayerState, state: LiveStreamStateDto) =
        LiveStreamConverter.streamStateDtoToPlayerState(old, state)

    @Test
    fun startedAndFinishedMoveThePlayerByWhatItShows() {
        assertEquals(PlayerState.ShowStreamSoon, convert(PlayerState.ShowNothing, LiveStreamStateDto.Started))
        assertEquals(PlayerState.ShowNothing, convert(PlayerState.ShowNothing, LiveStreamStateDto.Finished))
        assertEquals(PlayerState.ShowStream, convert(PlayerState.ShowStreamSoon, LiveStreamStateDto.LIVE))
        assertEquals(PlayerState.ShowStreamFinish, convert(PlayerState.ShowBuffering, LiveStreamStateDto.Finished))
        // LIVE turns ShowStreamSoon into ShowStream on the line above, but here it leaves
        // ShowBuffering as it is.
        assertEquals(PlayerState.ShowBuffering, convert(PlayerState.ShowBuffering, LiveStreamStateDto.LIVE))
        // From ShowNotAllowed, Started gives ShowNoStream while Finished keeps ShowNotAllowed, so
        // the result depends on both arguments.
        assertEquals(PlayerState.ShowNoStream, convert(PlayerState.ShowNotAllowed, LiveStreamStateDto.Started))
        assertEquals(PlayerState.ShowNotAllowed, convert(PlayerState.ShowNotAllowed, LiveStreamStateDto.Finished))
    }
}
