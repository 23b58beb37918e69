package uk.co.valroro.domain.events

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.main.core.data.layer.repository.events.EventDataSource
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor

/** One event. */
class EventViewFragment : Fragment() {
    lateinit var deepLinkExecutor: DeepLinkExecutor
    lateinit var eventDataSource: EventDataSource
    lateinit var deepLinkNavigator: DeepLinkExecutor

    companion object {
        fun createArguments(eventId: String) = bundleOf("ARG_EVENT_ID" to eventId)
    }
}
