package app.config.core.common.image

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2
import uk.co.valroro.disciple.core.service.account.dto.AccountAvatarDto

/**
 * The payload is the image's JSON as the server sends an avatar: `{"id":7,"versions":{"original":{"base_url":"...","thumbnail_url":"...","extension":"png","mime_type":"image/png","width":64,"height":64}}}`.
 */
object StickerImageCodec {

    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    /**
     * Unreadable JSON and an image without an id give null, as a missing avatar does. Missing
     * text fields become empty and missing dimensions 0.
     */
    fun decode(payload: String): ImageFromApi? {
        val image = try {
            gson.fromJson(payload, AccountAvatarDto::class.java)
        } catch (e: JsonParseException) {
            null
        }
        val id = image?.id ?: return null
        return ImageFromApi(
            id = id.toString(),
            versions = ImageVersions2(image.versions.orEmpty().mapValues { (_, version) ->
                ImageVersion2(
                    baseUrl = version.baseUrl ?: "",
                    thumb = version.thumbnailUrl ?: "",
                    extension = version.extension ?: "",
                    mime = version.mimeType ?: "",
                    width = version.width ?: 0,
                    height = version.height ?: 0
                )
            })
        )
    }
}
