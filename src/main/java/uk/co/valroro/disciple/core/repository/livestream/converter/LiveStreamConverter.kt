/*
 * Works out the next player state from the current one and an incoming stream state message. The
 * outer when groups player states, and inside each group Started, Finished or any other message
 * decides whether to move to a new state or keep oldState.
 */
package uk.co.valroro.disciple.core.repository.livestream.converter

import uk.co.valroro.disciple.core.repository.livestream.PlayerState
import uk.co.valroro.disciple.core.service.messaging.dto.LiveStreamStateDto
import uk.co.valroro.disciple.core.service.messaging.dto.LiveStreamStateDto.Finished
import uk.co.valroro.disciple.core.service.messaging.dto.LiveStreamStateDto.Started

object LiveStreamConverter {

    /**
     * The when is the returned expression and has no else, so it must cover every PlayerState, and
     * a new state will not compile until it gets a branch here.
     */
    fun streamStateDtoToPlayerState(oldState: PlayerState, state: LiveStreamStateDto): PlayerState {

        return when (oldState) {
            PlayerState.ShowStreamFinish,
            PlayerState.ShowGoLive,
            PlayerState.ShowNothing,
            PlayerState.ShowNoStream -> {
                // From an idle state, Started gives ShowStreamSoon, while Finished keeps it, so
                // ShowGoLive plus Finished stays ShowGoLive.
                when (state) {
                    Started ->
                        PlayerState.ShowStreamSoon
                    Finished ->
                        oldState
                    else ->
                        PlayerState.ShowStream
                }
            }
            PlayerState.ShowStreamSoon -> {
                // ShowStreamSoon plus Started stays put, and plus Finished becomes
                // ShowStreamFinish.
                when (state) {
                    Started ->
                        oldState
                    Finished ->
                        PlayerState.ShowStreamFinish
                    else ->
                        PlayerState.ShowStream
                }
            }
            PlayerState.ShowStreamReload,
            PlayerState.ShowStream,
            PlayerState.ShowBuffering -> {
                // While playing, any message other than Started or Finished keeps the state, so
                // ShowBuffering stays ShowBuffering.
                when (state) {
                    Started ->
                        PlayerState.ShowStreamSoon
                    Finished ->
                        PlayerState.ShowStreamFinish
                    else ->
                        oldState
                }
            }
            PlayerState.ShowNotAllowed -> {
                // Only Started moves this on, to ShowNoStream, and a second Started then reaches
                // ShowStreamSoon through the idle group.
                when (state) {
                    Started ->
                        PlayerState.ShowNoStream
                    else ->
                        oldState
                }
            }
            is PlayerState.ShowError -> {
                // Matched with is, so every ShowError instance lands here and reacts like the idle
                // group.
                when (state) {
                    Started ->
                        PlayerState.ShowStreamSoon
                    Finished ->
                        oldState
                    else ->
                        PlayerState.ShowStream
                }
            }
        }
    }
}
