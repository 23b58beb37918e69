package uk.co.valroro.domain.paywall

import android.app.Activity
import androidx.fragment.app.FragmentActivity

/** A screen that may come before the paywall; with nothing of its own, the paywall opens directly. */
class PrePayWallActivity : FragmentActivity() {
    companion object {
        fun shouldShowPrePayWall(activity: Activity): Boolean = false
    }
}
