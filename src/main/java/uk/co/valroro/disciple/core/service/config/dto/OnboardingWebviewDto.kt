package uk.co.valroro.disciple.core.service.config.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable, as the onboarding web screen takes it in its arguments.
 */
@Parcelize
class OnboardingWebviewDto() : Parcelable
