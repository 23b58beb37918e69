package uk.co.valroro.activity

import android.os.Bundle
import app.config.data.repository.conversations.ConversationRepository
import app.di.extensions.mainNavController
import app.events.NavigationHandler
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import androidx.navigation.ui.setupWithNavController
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.deeplink.DeepLinkArguments
import uk.co.valroro.screen.BackPressHandler

/**
 * The main screen: the navigation host with the bottom bar over it. A link handed on under "PN"
 * opens once the host is there; one with a push message's id opens as from a notification.
 */
class MainActivity : BaseActionBarActivity() {

    lateinit var conversationRepository: ConversationRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.instance.componentNotStatic.inject(this)
        setContentView(R.layout.activity_main)
        layoutInflater.inflate(R.layout.main_content, findViewById(R.id.container), true)
        mainNavController()?.let { findViewById<BottomNavigationView>(R.id.bottom_nav_view).setupWithNavController(it) }

        val pn = intent.getStringExtra("PN")
        if (savedInstanceState == null && pn != null) {
            val arguments = DeepLinkArguments.create(JsonParser.parseString(pn).asJsonObject)
            NavigationHandler(this).openAccountOrDeepLink(null, null, arguments, arguments.id != null)
        }
    }

    /** The screen shown takes the back key first; one that handles it goes back itself. */
    override fun onBackPressed() {
        val screen = supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment
        if (screen is BackPressHandler) screen.handleBackPress() else super.onBackPressed()
    }
}
