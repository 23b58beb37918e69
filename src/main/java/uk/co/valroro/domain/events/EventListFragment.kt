/*
 * Lists the upcoming events from EventDataSource in a plain ListView, two lines each: the title
 * and the start time as the device formats a date and time. onCreateView returns the list at once;
 * the load runs on the io scheduler and fills the adapter on the main thread when the result
 * arrives, and a tap opens that event through NavigationHandler. Every subscription goes into one
 * CompositeDisposable, which is cleared when the view goes away.
 */
package uk.co.valroro.domain.events

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.SimpleAdapter
import androidx.fragment.app.Fragment
import app.di.injection.InjectionHelper
import app.events.NavigationHandler
import app.main.core.data.layer.repository.events.EventDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor

/** The community's upcoming events, by name and date; a tap opens the event. */
class EventListFragment : Fragment() {
    lateinit var deepLinkExecutor: DeepLinkExecutor
    lateinit var eventDataSource: EventDataSource

    /**
     * Holds the load's subscription; cleared in onDestroyView.
     */
    private val calls = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection in onCreate runs before onCreateView, which reads eventDataSource.
        InjectionHelper.getComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(requireContext())
        calls.add(eventDataSource.getEvents("upcoming").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                val events = result.getOrNull()?.events.orEmpty()
                // getOrNull gives null for a failed load, so a failure shows an empty list and no
                // error.
                val rows = events.map { mapOf("title" to it.title, "date" to formatDate(list, it.startsAt)) }
                list.adapter = SimpleAdapter(list.context, rows, android.R.layout.simple_list_item_2,
                    arrayOf("title", "date"), intArrayOf(android.R.id.text1, android.R.id.text2))
                // Rows are built from this same events list in order, so the row at position 2
                // opens events[2].
                list.setOnItemClickListener { _, _, position, _ ->
                    NavigationHandler(requireActivity()).openEvent(events[position].id.toString(), null)
                }
            })
        return list
    }

    override fun onDestroyView() {
        // clear rather than dispose, so a view created again can still add its load to the same
        // container.
        calls.clear()
        super.onDestroyView()
    }
}

/** An event's ISO-8601 time as the device shows a date and time. */
internal fun formatDate(view: View, time: String): String =
    DateUtils.formatDateTime(view.context, DateTime(time).millis, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
