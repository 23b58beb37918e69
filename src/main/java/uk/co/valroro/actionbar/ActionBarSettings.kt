package uk.co.valroro.actionbar

/** What the activity's action bar shows for a screen: whether it is shown, its title and its left icon. */
open class ActionBarSettings(
        val title: String? = null,
        val leftIconMode: LeftIconMode = LeftIconMode.BACK,
        val showActionBar: Boolean = true
) {
    class Default : ActionBarSettings()

    class ToolbarConfig(title: String?) : ActionBarSettings(title)

    companion object {
        fun titled(title: String, useCloseButton: Boolean) =
                ActionBarSettings(title, if (useCloseButton) LeftIconMode.CLOSE else LeftIconMode.BACK)

        fun withTitle(title: String) = ActionBarSettings(title)

        /** Back from log-in returns to sign-up. */
        fun forLogIn() = ActionBarSettings(leftIconMode = LeftIconMode.BACK)

        /** Sign-up is where the app starts, so there is nothing to go back to. */
        fun forSignUp() = ActionBarSettings(leftIconMode = LeftIconMode.NONE)
    }
}
