/*
 * Checks article search paging and access. Five articles are seeded and four of them contain the
 * query; one of those is premium-only and one is sold as a product. The server pages two at a
 * time. The search deep link must page in all four matches, and a query with no match must show
 * the empty message. Opening each kind of article must lead to the paywall, the purchase sheet or
 * the article screen.
 */
package uk.co.valroro.domain.search

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.events.NavigationHandler
import app.ui.dialog.ArticleActionsSheet
import app.ui.dialog.PurchaseDialogConstants
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.await
import uk.co.valroro.application.nav
import uk.co.valroro.application.shownView
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.service.article.dto.ArticleAssetDto
import uk.co.valroro.disciple.core.service.article.dto.ArticleFileDto
import uk.co.valroro.domain.paywall.PayWallActivityV2

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class SearchArticlesFragmentTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun pagesResultsAndOpensOnlyWhatTheUnpaidMemberMayRead() {
        // Asset ids run 1 to 5 and file ids 10 to 50, so the first article's file id is 10, which
        // the last check expects.
        listOf("Open news", "Members news", "Paid news", "Old report", "Other news").forEachIndexed { index, name ->
            app.community.articles += ArticleAssetDto(
                id = index + 1L, name = name, premiumOnly = name == "Members news",
                productName = "paid.news".takeIf { name == "Paid news" }, file = ArticleFileDto(id = 10L * (index + 1), title = name)
            )
        }
        app.backend.server.pageSize = 2
        val main = app.main(app.community.addUser("Ann"))
        NavigationHandler(main).openDeepLink("deeplink://search?query=news")
        val screen = main.window.decorView
        // Four matches at two per page means a second page must load before the count reaches 4.
        await { screen.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount?.takeIf { it == 4 } }

        val search = screen.findViewById<SearchView>(R.id.action_search)
        search.setQuery("nothing like it", true)
        shownView(screen, main.getString(R.string.article_none))
        search.setQuery("news", true)
        // This clicks the row that surrounds the title text.
        fun open(name: String) = (shownView(screen, name).parent as View).performClick()

        open("Members news")
        // A premium-only article opened by an unsubscribed member starts the paywall.
        assertEquals(PayWallActivityV2::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        open("Paid news")
        // The product article opens a purchase sheet. await polls until the fragment exists, and
        // then until its dialog window exists.
        val sheet = await { main.supportFragmentManager.findFragmentByTag(PurchaseDialogConstants.tag) as ArticleActionsSheet? }
        val sheetView = await { sheet.dialog?.window?.decorView }
        shownView(sheetView, main.getString(R.string.article_buy)).performClick()
        // The sheet reports the cancelled purchase. Dismissing it leaves search as the
        // destination.
        shownView(sheetView, "Purchase cancelled")
        sheet.dismiss()
        assertEquals(R.id.searchFragment, main.nav.currentDestination!!.id)

        open("Open news")
        val article = main.nav.currentBackStackEntry!!
        // The free article opens with its file id, 10, rather than its asset id, 1.
        assertEquals(R.id.articleFragment to 10L, article.destination.id to article.arguments!!.getLong("ARG_ARTICLE_ID"))
    }
}
