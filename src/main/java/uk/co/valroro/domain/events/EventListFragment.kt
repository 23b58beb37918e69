package uk.co.valroro.domain.events

import androidx.fragment.app.Fragment
import app.main.core.data.layer.repository.events.EventDataSource
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor

class EventListFragment : Fragment() {
    lateinit var deepLinkExecutor: DeepLinkExecutor
    lateinit var eventDataSource: EventDataSource
}
