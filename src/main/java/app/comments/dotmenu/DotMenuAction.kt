/*
 * Three-dot menu actions, each paired with a label string resource.
 */
package app.comments.dotmenu

import uk.co.valroro.bildetbandendgb.R

enum class DotMenuAction(val textRes: Int) {
    REPORT_POST(R.string.post_detail_report),
    REPORT_COMMENT(R.string.report_comment),
    /**
     * The popup labels this entry with the item's message, not this resource.
     */
    BLOCK_POST_NOTIFICATIONS(R.string.fm_block_user),
    EDIT_POST(R.string.post_detail_edit),
    DELETE_POST(R.string.post_detail_delete),
    EDIT_COMMENT(R.string.edit_comment),
    DELETE_COMMENT(R.string.delete_comment)
}
