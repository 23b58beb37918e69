package uk.co.valroro.domain.paywall

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity

/** Introduces the paywall the first time it opens. */
class PrePayWallActivity : FragmentActivity() {
    companion object {
        /** True once per install: the first time it is asked, which counts as shown. */
        fun shouldShowPrePayWall(activity: Activity): Boolean {
            val preferences = activity.getSharedPreferences("paywall", Context.MODE_PRIVATE)
            val shown = preferences.getBoolean("pre_paywall_shown", false)
            if (!shown) preferences.edit().putBoolean("pre_paywall_shown", true).apply()
            return !shown
        }
    }
}
