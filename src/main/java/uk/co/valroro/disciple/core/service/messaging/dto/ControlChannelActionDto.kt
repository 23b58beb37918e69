/*
 * The stream actions a control channel message can report in its action field.
 */
package uk.co.valroro.disciple.core.service.messaging.dto

enum class ControlChannelActionDto {
    PREPARING_STREAM,
    STREAMING,
    FINISHED_STREAM,
    END_STREAM
}
