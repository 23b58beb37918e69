package app.image

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.PictureDrawable
import android.widget.ImageView
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImagesTest {

    private val server = MockWebServer()
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun runInPlace() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        server.shutdown()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun picturesAndIconsAreShownOnceLoadedAndThePlaceholderStaysOnFailure() {
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        server.enqueue(MockResponse().setBody(Buffer().write(png.toByteArray())))
        server.enqueue(MockResponse().setBody("""<svg xmlns="http://www.w3.org/2000/svg" width="8" height="8"><rect width="8" height="8"/></svg>"""))
        server.enqueue(MockResponse().setResponseCode(404))

        val avatar = ImageView(context)
        ImageCache.load(server.url("/avatar.png").toString(), avatar, 7, 200f, false)
        assertTrue(avatar.drawable is BitmapDrawable)
        assertEquals("200", server.takeRequest().requestUrl!!.queryParameter("size"))

        val icon = ImageView(context)
        ImageLoader.load(server.url("/badge.svg").toString(), context, 0xFF00FF00.toInt(), icon)
        assertTrue(icon.drawable is PictureDrawable)

        val missing = ImageView(context)
        ImageLoader.load(server.url("/gone.svg").toString(), context, 0xFF00FF00.toInt(), missing)
        assertEquals(0xFF00FF00.toInt(), (missing.drawable as ColorDrawable).color)
    }
}
