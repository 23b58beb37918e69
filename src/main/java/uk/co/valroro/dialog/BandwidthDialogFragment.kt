/*
 * A dialog whose lateinit presenter must be assigned before anything reads it.
 */
package uk.co.valroro.dialog

import androidx.fragment.app.DialogFragment
import app.client.core.presentation.BandwidthPresenter

class BandwidthDialogFragment : DialogFragment() {
    lateinit var presenter: BandwidthPresenter
}
