package uk.co.valroro.disciple.core.service.messaging.dto

/**
 * The state of a live stream: OFF, STANDBY and LIVE as the stream reports it, Started and
 * Finished as the broadcaster announces its start and end.
 */
enum class LiveStreamStateDto {
    OFF,
    STANDBY,
    LIVE,
    Started,
    Finished
}
