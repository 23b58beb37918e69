/*
 * Shows one event, the signed-in member's answer to it and one button per possible answer, all
 * built in code. The event id comes from the arguments as a string; onCreateView loads the event
 * and the stored answer, and each button sends its answer and then fetches the answer again from
 * the server. Every call goes through load, which runs it on the io scheduler, hands a success to
 * its callback on the main thread, shows a refusal as a toast and adds the subscription to a
 * CompositeDisposable cleared with the view.
 */
package uk.co.valroro.domain.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.di.injection.InjectionHelper
import app.main.core.data.layer.repository.events.EventDataSource
import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.events.dto.EventRsvpRequestDto

/** One event, with the member's answer to it and a button for each answer. */
class EventViewFragment : Fragment() {
    lateinit var deepLinkExecutor: DeepLinkExecutor
    lateinit var eventDataSource: EventDataSource
    lateinit var deepLinkNavigator: DeepLinkExecutor

    private val calls = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection in onCreate runs before onCreateView, which reads eventDataSource.
        InjectionHelper.getComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // createArguments puts the id here; without it the !! throws.
        val eventId = requireArguments().getString("ARG_EVENT_ID")!!
        // The labels are indexed like ANSWERS, so the array needs at least as many entries as
        // ANSWERS.
        val labels = resources.getStringArray(R.array.event_answers)
        val view = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        val event = TextView(view.context).also(view::addView)
        val answer = TextView(view.context).also(view::addView)

        // The answer shown is the one the server holds.
        fun showAnswer() = load(eventDataSource.getUserEventRsvps(longArrayOf(eventId.toLong()))) { dto ->
            answer.text = dto.rsvps.firstOrNull()?.let { getString(R.string.event_your_answer, labels[ANSWERS.indexOf(it.status)]) }
        }
        // The button at index i sends ANSWERS[i]; the second button, for example, sends
        // "interested" under the second label.
        ANSWERS.forEachIndexed { index, status ->
            view.addView(Button(view.context).apply {
                text = labels[index]
                // After the server accepts the answer, the shown answer is fetched again, not set
                // from the button pressed.
                setOnClickListener { load(eventDataSource.updateEventRsvp(eventId, EventRsvpRequestDto(status))) { showAnswer() } }
            })
        }
        // The title and the formatted start time go on two lines of one TextView.
        load(eventDataSource.getEvent(eventId)) { event.text = "${it.event.title}\n${formatDate(view, it.event.startsAt)}" }
        showAnswer()
        return view
    }

    /** Hands the call's value to [onSuccess] on the main thread; a refusal shows its message. */
    private fun <T> load(call: Observable<Result<BasicError, T>>, onSuccess: (T) -> Unit) {
        // Each call is added to calls, so onDestroyView stops its callback from reaching views
        // that are gone.
        calls.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
            result.fold({ Toast.makeText(requireContext(), it.errorMessage, Toast.LENGTH_SHORT).show() }, onSuccess)
        })
    }

    override fun onDestroyView() {
        // clear rather than dispose, so a view created again can still add its calls.
        calls.clear()
        super.onDestroyView()
    }

    companion object {
        /** The answers to an event, in the order of the event_answers labels. */
        private val ANSWERS = listOf("going", "interested", "not_going")

        /**
         * The bundle holds the ARG_EVENT_ID that onCreateView requires.
         */
        fun createArguments(eventId: String) = bundleOf("ARG_EVENT_ID" to eventId)
    }
}
