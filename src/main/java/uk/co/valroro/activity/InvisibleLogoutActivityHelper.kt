/*
 * Clears the app's data as soon as this activity is created, after it has been injected and has
 * shown the splash layout.
 */
package uk.co.valroro.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.common.core.data.AppDataClearer
import app.common.core.di.injection.AppInjector
import javax.inject.Inject
import uk.co.valroro.bildetbandendgb.R

class InvisibleLogoutActivityHelper : FragmentActivity() {

    @Inject
    lateinit var appDataClearer: AppDataClearer

    fun clearAppData() {
        appDataClearer.clear(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run first, since clearAppData reads the lateinit appDataClearer.
        AppInjector.from(this).appComponent().inject(this)
        setContentView(R.layout.activity_splash)
        clearAppData()
    }
}
