/*
 * Supplies a BandwidthDialogFragment with its BandwidthPresenter by assigning the presenter field
 * directly in the static inject method.
 */
package app.ui.dialog;

import g.a;

import app.client.core.presentation.BandwidthPresenter;
import uk.co.valroro.dialog.BandwidthDialogFragment;

public final class BandwidthDialogMembersInjector implements a<BandwidthDialogFragment> {
    public static void inject(BandwidthDialogFragment fragment, BandwidthPresenter presenter) {
        fragment.presenter = presenter;
    }
}
