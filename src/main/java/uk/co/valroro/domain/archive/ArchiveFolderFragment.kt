/*
 * Builds the argument bundle of an archive folder screen: the result key, which may be null, the
 * folder id, the single-level flag and whether the screen was opened from the main navigation.
 */
package uk.co.valroro.domain.archive

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** A folder of the content archive. */
class ArchiveFolderFragment : Fragment() {
    companion object {
        fun createArguments(resultKey: String?, folderId: Long, singleFolderLevel: Boolean, fromMainNav: Boolean) = bundleOf(
            "ARG_RESULT_KEY" to resultKey, "ARG_FOLDER_ID" to folderId,
            "ARG_SINGLE_FOLDER_LEVEL" to singleFolderLevel, "ARG_FROM_MAIN_NAV" to fromMainNav
        )
    }
}
