package uk.co.valroro.domain.account

import androidx.fragment.app.FragmentActivity

/** Completes a profile that misses what the community asks for. */
class UpdateAccountActivity : FragmentActivity() {
    companion object {
        const val displayNameExtra = "display_name"
        const val avatarUrlExtra = "avatar_url"
    }
}
