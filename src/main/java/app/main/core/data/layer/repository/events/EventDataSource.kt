package app.main.core.data.layer.repository.events

import app.mobile.common.layers.domain.services.events.EventsApi

/** The community's events and the member's answers, as the event screens load them. */
class EventDataSource(api: EventsApi) : EventsApi by api
