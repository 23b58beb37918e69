package app.comments.loadmore

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.client.core.data.source.common.events.AppEventBus
import app.config.core.domain.comments.CommentPage
import app.config.core.domain.comments.FilterRow
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.load_more_comments.view.view_previous_comments_button
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.valroro.application.BackendRule
import uk.co.valroro.disciple.backend.server.PostComment

@RunWith(RobolectricTestRunner::class)
class LoadMoreViewTest {

    @get:Rule
    val backend = BackendRule()

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    @Test
    fun showsHowManyCommentsAreBeforeAndLoadsThemPageByPage() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        backend.server.pageSize = 2
        val ann = backend.community.addUser("Ann")
        backend.community.comments += (1L..5L).map { PostComment(it, "p1", null, ann.id, "c$it", emptyList(), null, it) }
        backend.community.comments += PostComment(6, "p2", null, ann.id, "other", emptyList(), null, 6)
        val loader = backend.api.provideCommentsLoader(backend.retrofit, AppEventBus())
        val page = CommentPage()
        val shown = mutableListOf<List<String?>>()
        shown += loader.getComments("p1", page).blockingFirst().rows.map { (it as FilterRow.CommentRow).comment.text }
        val helper = LoadMoreHelper(loader, "p1", page) { item -> shown += item.rows.map { (it as FilterRow.CommentRow).comment.text } }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = LoadMoreView(activity)
        view.bind(activity, PreviousCommentsViewModel(helper, page.remainingCount))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("View 3 previous comments", view.view_previous_comments_button.text.toString())

        view.performClick()
        assertEquals("View 1 previous comments", view.view_previous_comments_button.text.toString())
        view.performClick()

        assertEquals(listOf(listOf("c4", "c5"), listOf("c2", "c3"), listOf("c1")), shown)
        assertEquals("View 0 previous comments", view.view_previous_comments_button.text.toString())
    }
}
