package uk.co.valroro.activity

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity

/** Sets a new password, with the token of a reset link when there is one. */
class PasswordresetActivity : FragmentActivity() {
    companion object {
        fun createArguments(token: String?) = bundleOf("ARG_TOKEN" to token)
    }
}
