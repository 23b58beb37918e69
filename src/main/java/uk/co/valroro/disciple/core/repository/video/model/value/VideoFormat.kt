/*
 * Video kinds: remote HLS, local MP4, remote MP4 or Unknown.
 */
package uk.co.valroro.disciple.core.repository.video.model.value

enum class VideoFormat {
    RemoteHls,
    LocalMp4,
    RemoteMp4,
    Unknown
}
