package app.client.core.data.source.common.events

/** The app's one event bus under the name that screens and injectors give it. */
class DiscipleEventBus : AppEventBus()
