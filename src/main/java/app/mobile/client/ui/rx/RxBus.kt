package app.mobile.client.ui.rx

import app.client.core.data.source.common.events.AppEventBus
import io.reactivex.Observable

/** Reaches the app's event bus from where nothing hands it in. */
object RxBus {
    val bus = AppEventBus()

    fun <T> ofType(type: Class<T>): Observable<T> = bus.events().ofType(type)
}
