/*
 * Loads the notification activities once per view, requesting them on io and showing their texts
 * on the main thread. Only after the list is set does it fire markAllSeen, whose result and error
 * are both ignored. A failed load shows a generic toast and leaves the list empty.
 */
package uk.co.valroro.domain.notificationcentre

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.core.service.activities.ActivitiesService
import app.di.injection.InjectionHelper
import app.events.NavigationHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.bildetbandendgb.R

/** The member's notification activities, all marked seen once shown; a tap opens an activity's link. */
class NotificationCentreFragment : Fragment() {
    lateinit var activitiesService: ActivitiesService

    private val calls = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InjectionHelper.getComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(requireContext())
        // A failure reaches the subscriber as an error, not as an error result.
        calls.add(activitiesService.getNotificationActivities().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val activities = result.getOrNull()?.activities.orEmpty()
                // An error result gives an empty list. activities is captured, so taps index the
                // same list that was shown.
                list.adapter = ArrayAdapter(list.context, android.R.layout.simple_list_item_1, activities.map { it.text })
                // An activity without a link does nothing when tapped.
                list.setOnItemClickListener { _, _, position, _ ->
                    activities[position].link?.let { NavigationHandler(requireActivity()).openDeepLink(it) }
                }
                // Added to calls so that onDestroyView stops it too; nothing is observed on main
                // because nothing is handled.
                calls.add(activitiesService.markAllSeen().subscribeOn(Schedulers.io()).subscribe({}, {}))
            }, { Toast.makeText(list.context, R.string.error_generic, Toast.LENGTH_SHORT).show() }))
        return list
    }

    override fun onDestroyView() {
        // clear leaves the container usable for the next view's calls.
        calls.clear()
        super.onDestroyView()
    }
}
