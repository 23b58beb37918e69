package uk.co.valroro.kernel

import androidx.lifecycle.MutableLiveData
import app.messaging.MessagePipe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.domain.Event

@RunWith(RobolectricTestRunner::class)
class LifecycleScopedTest {

    private val screen = object : LifecycleScoped {
        override val scopeSubscriptions = mutableMapOf<LifecycleScope, CompositeDisposable>()
    }
    private val pipe = object : MessagePipe {
        override val message = MutableLiveData<MessagePipe.MessageState>()
    }

    @Test
    fun disposingTheViewScopeEndsOnlyItsSubscriptionsAndANewViewSubscribesAfresh() {
        val source = PublishSubject.create<Int>()
        val inView = mutableListOf<Int>()
        val inCreate = mutableListOf<Int>()
        subscribeScoped(screen, LifecycleScope.VIEW, source, { inView += it }, pipe)
        screen.bind(LifecycleScope.CREATE, source, { inCreate += it }, pipe)
        source.onNext(1)
        screen.disposeScope(LifecycleScope.VIEW)
        source.onNext(2)
        subscribeScoped(screen, LifecycleScope.VIEW, source, { inView += it }, pipe)
        source.onNext(3)

        assertEquals(listOf(1, 3), inView)
        assertEquals(listOf(1, 2, 3), inCreate)
    }

    @Test
    fun anEventIsHandedOnOnceAndAnErrorReachesThePipe() {
        val events = PublishSubject.create<Event<String>>()
        val received = mutableListOf<String>()
        subscribeScopedEvent(screen, LifecycleScope.VIEW, events, { received += it }, pipe)
        val event = Event("open")
        events.onNext(event)
        events.onNext(event)
        events.onError(IllegalStateException("gone"))

        assertEquals(listOf("open"), received)
        assertTrue(pipe.message.value is MessagePipe.MessageState.ErrorMessage)
    }
}
