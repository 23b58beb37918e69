package uk.co.valroro.domain.livechat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.di.injection.InjectionHelper
import app.subscription.SubscriptionRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.repository.livestream.LiveStreamRepository2
import uk.co.valroro.disciple.core.repository.livestream.PlayerState
import uk.co.valroro.disciple.core.repository.livestream.converter.LiveStreamConverter
import uk.co.valroro.disciple.core.repository.livestream.model.value.LiveStreamState

/**
 * The viewer's live screen: the stream's state as the control channel announces it and
 * LiveStreamConverter maps it, its viewer count, and its chat. A member who may not see live
 * streams, or not those of the stream's group, is told so instead.
 */
class ViewLiveStreamFragment2 : Fragment() {
    lateinit var subscriptionRepository: SubscriptionRepository
    lateinit var liveStreamRepository: LiveStreamRepository2
    lateinit var appRepository: AppRepository
    private var playerState: PlayerState = PlayerState.ShowNothing
    private var states = Disposables.disposed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InjectionHelper.component(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_view_live_stream, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The configuration names the control channel and decides the gate; it may come after the
        // screen opens.
        states = appRepository.watchConfigurationUpdate().map { Unit }.startWith(Unit)
            .doOnNext { liveStreamRepository.subscribeToLiveStream() }
            // The stream that is already on shows at once, and its chat opens.
            .switchMap {
                liveStreamRepository.liveStreamStateSubject()
                    .mergeWith(liveStreamRepository.initLiveStream().subscribeOn(Schedulers.io()).ignoreElements().onErrorComplete())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { show(view, it) }
    }

    override fun onDestroyView() {
        states.dispose()
        liveStreamRepository.unsubscribeFromLiveStream()
        super.onDestroyView()
    }

    private fun show(view: View, stream: LiveStreamState) {
        // Without an id no stream was announced yet.
        if (stream.streamId != null) playerState = LiveStreamConverter.streamStateDtoToPlayerState(playerState, stream.state)
        val allowed = subscriptionRepository.canSeeLivestream() && liveStreamRepository.canWatchStream(stream.groupId)
        val shown = if (allowed) playerState else PlayerState.ShowNotAllowed
        view.findViewById<TextView>(R.id.live_stream_state).setText(when (shown) {
            PlayerState.ShowStreamSoon -> R.string.live_stream_soon
            PlayerState.ShowStream, PlayerState.ShowBuffering, PlayerState.ShowStreamReload -> R.string.live_stream_on
            PlayerState.ShowStreamFinish -> R.string.live_stream_finished
            PlayerState.ShowNotAllowed -> R.string.live_stream_not_allowed
            else -> R.string.live_stream_none
        })
        view.findViewById<TextView>(R.id.live_stream_viewers).text =
            if (!allowed) ""
            else resources.getQuantityString(R.plurals.live_viewers, stream.viewerCount.toInt(), stream.viewerCount)
    }
}
