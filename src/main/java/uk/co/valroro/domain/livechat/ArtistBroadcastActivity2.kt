package uk.co.valroro.domain.livechat

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.common.core.di.injection.AppInjector
import app.livechat.ui.ArtistBroadcastViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.repository.livestream.LiveStreamRepository2

/**
 * The artist's side of a live stream, started with the stream's id: the viewer count as the control
 * channel brings it, which the viewer counter publishes again while the screen shows, and the
 * action that finishes the stream.
 */
class ArtistBroadcastActivity2 : AppCompatActivity() {
    lateinit var liveStreamRepository: LiveStreamRepository2
    private val viewModel by lazy { ArtistBroadcastViewModel(liveStreamRepository) }
    private var counts = Disposables.disposed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInjector.appComponent(this).inject(this)
        setContentView(R.layout.activity_artist_broadcast)
        val streamId = intent.getLongExtra(ARG_STREAM_ID, 0)
        viewModel.streamId = streamId
        // The stream is this broadcaster's own, the one that notifyFinish ends.
        liveStreamRepository.lockStream(streamId.toString())
        viewModel.subscribe()

        val viewers = findViewById<TextView>(R.id.broadcast_viewers)
        counts = liveStreamRepository.liveStreamStateSubject()
            .filter { it.streamId == streamId.toString() }
            .map { it.viewerCount }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { count ->
                viewers.text = resources.getQuantityString(R.plurals.live_viewers, count.toInt(), count)
                viewModel.updateViewerCount(count)
            }
        findViewById<View>(R.id.broadcast_finish).setOnClickListener {
            viewModel.notifyFinish()
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.startViewCounter()
    }

    override fun onStop() {
        viewModel.stopViewCounter()
        super.onStop()
    }

    override fun onDestroy() {
        counts.dispose()
        viewModel.unsubscribe()
        liveStreamRepository.unlockStream()
        super.onDestroy()
    }

    companion object {
        const val ARG_STREAM_ID = "ARG_STREAM_ID"
    }
}
