package uk.co.valroro.activity

import android.os.Bundle
import app.config.data.repository.conversations.ConversationRepository
import app.di.extensions.mainNavController
import app.events.NavigationHandler
import app.ui.injection.BaseFragment
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import androidx.navigation.ui.setupWithNavController
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.deeplink.DeepLinkArguments
import uk.co.valroro.hosts.BottomNavHost
import uk.co.valroro.screen.BackPressHandler

/**
 * The main screen: the navigation host with the bottom bar over it. A link handed on under "PN"
 * opens once the host is there; one with a push message's id opens as from a notification. Back and
 * a picked tab's second tap go to the screen shown first.
 */
class MainActivity : BaseActionBarActivity() {

    lateinit var conversationRepository: ConversationRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.instance.componentNotStatic.inject(this)
        setContentView(R.layout.activity_main)
        layoutInflater.inflate(R.layout.main_content, findViewById(R.id.container), true)
        val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        mainNavController()?.let { bottomNav.setupWithNavController(it) }
        bottomNav.setOnNavigationItemReselectedListener { (shownFragment() as? BottomNavHost)?.scrollToTop() }

        val pn = intent.getStringExtra("PN")
        if (savedInstanceState == null && pn != null) {
            val arguments = DeepLinkArguments.create(JsonParser.parseString(pn).asJsonObject)
            NavigationHandler(this).openAccountOrDeepLink(null, null, arguments, arguments.id != null)
        }
    }

    private fun shownFragment(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    /** A BackPressHandler goes back itself when nothing on it takes the press. */
    override fun onBackPressed() {
        when (val shown = shownFragment()) {
            is BackPressHandler -> shown.handleBackPress()
            is BaseFragment -> if (!shown.onBackPressed()) super.onBackPressed()
            else -> super.onBackPressed()
        }
    }
}
