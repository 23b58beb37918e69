/*
 * Holds a profile item's badges as LiveData and passes badge taps, together with itself, to its
 * BadgeController.
 */
package profile.widget

import androidx.lifecycle.MutableLiveData
import app.config.ui.profile.items.base.ProfileItem
import app.post.author.getSvgUrl
import uk.co.valroro.disciple.core.kernel.model.value.Badge

class BadgesViewModel(private val controller: BadgeController, private val cardId: String = "CUSTOM_USER_FIELDS_WIDGET") : ProfileItem {
    private val badgesLiveData = MutableLiveData<List<BadgeData>>()

    override fun getId() = cardId
    fun getBadges(): MutableLiveData<List<BadgeData>> = badgesLiveData

    fun onBadgeClicked(badge: BadgeData) {
        controller.onBadgeSelected(this, badge)
    }

    fun setBadges(badges: List<Badge>) {
        // A null name becomes an empty string, which the view hides; postValue lets this run off
        // the main thread, delivering later.
        val mapped = badges.map { BadgeData(it.name ?: "", it.getSvgUrl(), it.description) }
        badgesLiveData.postValue(mapped)
    }
}
