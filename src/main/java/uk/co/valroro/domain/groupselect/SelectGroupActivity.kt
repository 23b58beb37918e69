package uk.co.valroro.domain.groupselect

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import uk.co.valroro.disciple.core.kernel.model.entity.Group

/** Picks a group, starting from the one given. */
class SelectGroupActivity : FragmentActivity() {
    companion object {
        fun createArguments(group: Group) = bundleOf("ARG_GROUP" to group)
    }
}
