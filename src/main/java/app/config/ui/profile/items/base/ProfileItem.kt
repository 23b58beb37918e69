package app.config.ui.profile.items.base

/** An item of a profile screen, known by its id. */
interface ProfileItem {
    fun getId(): String
}
