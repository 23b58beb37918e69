package uk.co.valroro.disciple.core.kernel.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import uk.co.valroro.disciple.core.kernel.model.value.ValueType

/**
 * A profile field that the community defines; a user's answer is a CustomValue with this id.
 */
@Parcelize
data class CustomUserField(
    val id: Long,
    val title: String,
    val shortTitle: String?,
    val valueType: ValueType,
    val mandatory: Boolean,
    val showOnOnboarding: Boolean,
    val public: Boolean,
    val searchable: Boolean,
    val choices: List<Choice>
) : Parcelable
