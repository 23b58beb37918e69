package app.main.core.data.layer.repository.events

class EventDataSource
