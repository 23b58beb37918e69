package app.platform.core.kernel.eventbus

import app.client.core.data.source.common.events.AppEventBus

/** The app's one event bus. */
typealias InAppEventBus = AppEventBus

sealed class InAppEvent {
    /** An upload is running (isLoading) and has got to progress percent. */
    class Progress(val isLoading: Boolean, val progress: Int) : InAppEvent()
}
