package uk.co.valroro.disciple.core.service.messaging.dto

/**
 * The messaging channels the app listens on; the pubnub configuration gives each its name.
 */
enum class ChannelDto {
    CONTROL_V2
}
