/*
 * Every header action has an empty default body, so an implementer overrides only the actions it
 * handles and the others do nothing; each action receives the FriendViewModel of the header that
 * raised it.
 */
package profile.widget

/** The actions of a profile header; each passes the header's view model. */
interface AuthorWidgetListener {
    fun onPrimaryAction(vm: FriendViewModel) {}
    fun onSecondaryAction(vm: FriendViewModel) {}
    fun onMessageAction(vm: FriendViewModel) {}
    fun onRemoveAction(vm: FriendViewModel) {}
    fun onBlockAction(vm: FriendViewModel) {}
    fun onReportAction(vm: FriendViewModel) {}
    fun onUnfriendAction(vm: FriendViewModel) {}
    fun onCancelRequest(vm: FriendViewModel) {}
    fun onRemoveRequest(vm: FriendViewModel) {}
    fun onLikeAction(vm: FriendViewModel) {}
    fun onShareAction(vm: FriendViewModel) {}
    fun onEditAction(vm: FriendViewModel) {}
}
