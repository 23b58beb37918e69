/*
 * Shows a dialog with three switches that edit a PostRequestOptionsDto: push notification,
 * subscriber-only and sharing disabled. newInstance packs the options and row flags into the
 * arguments, onCreate unpacks them, and onCreateDialog shows only the enabled rows. It also wires
 * each switch to a handler that writes straight into the shared options object. Save hands that
 * object to the listener given to setListener; otherwise onDestroy puts the switches back to how
 * they were when the dialog opened, and through their handlers the options too.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;

import login.vault.AccountRepository;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.bildetbandendgb.R;
import uk.co.valroro.disciple.core.service.posts.dto.PostRequestOptionsDto;
import uk.co.valroro.theme.widget.text.DTextView;

public class PostSettingsDialogFragment extends DialogFragment  {
    /**
     * Assigned in onCreateDialog and null until then, so nothing may touch them before the dialog
     * is built.
     */
    public Switch pnSwitch, exclusiveSwitch, sharingSwitch;
    public DTextView saveButton, closeButton;
    /**
     * The three Enabled flags choose which rows are shown, the three initial fields snapshot the
     * opening state for onDestroy to restore, and saved records a Save press.
     */
    public boolean pnSwitchEnabled, subscriberOnlyEnabled, sharingEnabled, notifyPn, saved, initialNotifyPn,
            initialSubscriberOnly, initialSharingDisabled;
    public AccountRepository accountRepository;
    /**
     * Read from the arguments, edited in place by the switch handlers and passed to the listener
     * on Save.
     */
    public PostRequestOptionsDto options;
    /**
     * Must be set through setListener before Save is pressed, since onSaveClicked calls it with no
     * null check.
     */
    public PostOptionsListener listener;

    {
        // These defaults only survive when there are no arguments; with a bundle, onCreate
        // overwrites the three row flags, and a missing key reads as false.
        pnSwitchEnabled = true;
        subscriberOnlyEnabled = true;
        sharingEnabled = true;

        notifyPn = false;
        saved = false;
    }

    private void onSaveClicked(View view) {
        listener.onPostOptionsSelected(options);
        // Set before dismissal so the following onDestroy keeps the chosen values instead of
        // restoring the initial ones.
        saved = true;
        dismiss();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onNotifyChanged(CompoundButton buttonView, boolean isChecked) {
        options.setNotify(isChecked);
        // onCreateDialog checks pnSwitch from notifyPn, not from options, so both must change
        // together.
        notifyPn = isChecked;
    }

    private void onSubscriberOnlyChanged(CompoundButton buttonView, boolean isChecked) {
        options.setSubscriberOnly(isChecked);
        // Locks the sharing switch without changing its checked state or the sharing flag in
        // options. For example, checking exclusive while sharing is disabled leaves
        // sharingDisabled true.
        sharingSwitch.setEnabled(!isChecked);
    }

    private void onSharingDisabledChanged(CompoundButton buttonView, boolean isChecked) {
        options.setSharingDisabled(isChecked);
    }

    public static PostSettingsDialogFragment newInstance(PostRequestOptionsDto postRequestOptionsDto, boolean pnSwitchEnabled,
                                                          boolean subscriberOnlyEnabled, boolean sharingDisabled) {
        PostSettingsDialogFragment fragment = new PostSettingsDialogFragment();

        // Values travel in the arguments Bundle so they survive fragment recreation, and onCreate
        // reads each one back under the same key. sharingEnabled takes its value from the
        // sharingDisabled key.
        Bundle args = new Bundle();
        args.putParcelable("postOptions", postRequestOptionsDto);
        args.putBoolean("subscriberOnlyEnabled", subscriberOnlyEnabled);
        args.putBoolean("sharingDisabled", sharingDisabled);
        args.putBoolean("pnSwitchEnabled", pnSwitchEnabled);
        fragment.setArguments(args);

        return fragment;
    }

    // Builds the dialog and binds its switches to the post options
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.post_setting_dialog_layout, null);

        View pnSwitchContainer = dialogView.findViewById(R.id.pnSwitchContainer),
                subscriberOnlyContainer = dialogView.findViewById(R.id.exclusiveContainer),
                shareDisabledContainer = dialogView.findViewById(R.id.sharingContainer);

        pnSwitch = dialogView.findViewById(R.id.post_settings_pn_switch);
        exclusiveSwitch = dialogView.findViewById(R.id.post_settings_exclusive_switch);
        sharingSwitch = dialogView.findViewById(R.id.post_settings_sharing_switch);

        // The snapshot is taken before any listener is attached, so it records the state the
        // dialog opened with.
        initialNotifyPn = notifyPn;
        initialSubscriberOnly = options.getSubscriberOnly();
        initialSharingDisabled = options.getSharingDisabled();

        pnSwitch.setChecked(initialNotifyPn);

        builder.setView(dialogView);
        saveButton = dialogView.findViewById(R.id.save_button);
        closeButton = dialogView.findViewById(R.id.close_button);

        saveButton.setOnClickListener(view -> onSaveClicked(view));
        closeButton.setOnClickListener(view -> onCloseClicked(view));

        // Hides every row first and then reveals only those whose flag is true, so a false flag
        // leaves its row gone and taking no space.
        pnSwitchContainer.setVisibility(View.GONE);
        subscriberOnlyContainer.setVisibility(View.GONE);
        shareDisabledContainer.setVisibility(View.GONE);

        if (pnSwitchEnabled) {
            pnSwitchContainer.setVisibility(View.VISIBLE);
        }

        if (subscriberOnlyEnabled) {
            subscriberOnlyContainer.setVisibility(View.VISIBLE);
        }

        if (sharingEnabled) {
            shareDisabledContainer.setVisibility(View.VISIBLE);
        }

        pnSwitch.setChecked(notifyPn);
        exclusiveSwitch.setChecked(options.getSubscriberOnly());
        sharingSwitch.setChecked(options.getSharingDisabled());
        // Matches onSubscriberOnlyChanged, so a subscriber-only post starts with the sharing
        // switch locked.
        sharingSwitch.setEnabled(!options.getSubscriberOnly());

        // Listeners are attached only after every setChecked above, so setting up the switches
        // writes nothing back into options or notifyPn.
        pnSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onNotifyChanged(buttonView, isChecked));
        exclusiveSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSubscriberOnlyChanged(buttonView, isChecked));
        sharingSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSharingDisabledChanged(buttonView, isChecked));

        return builder.create();
    }

    /**
     * The listener is not kept in the arguments, so a fragment recreated by the system has a null
     * listener until this is called again.
     */
    public void setListener(PostOptionsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills accountRepository through the application component before the arguments are read.
        DiscipleApplication.Companion.getInstance().componentNotStatic.inject(this);

        Bundle bundle = getArguments();
        // Without arguments, options stays null and onCreateDialog dereferences it, so create this
        // fragment through newInstance.
        if (bundle != null) {

            options = bundle.getParcelable("postOptions");
            subscriberOnlyEnabled = bundle.getBoolean("subscriberOnlyEnabled");
            sharingEnabled = bundle.getBoolean("sharingDisabled");
            pnSwitchEnabled = bundle.getBoolean("pnSwitchEnabled");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Relies on getDialog being non-null here, which holds when the fragment is shown as a
        // dialog because the dialog is built before the view.
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.background_post_setting_dialog);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Without a save, the switches go back to their initial state
        if (!saved) {
            // Each setChecked that changes a switch fires its listener, so options and notifyPn
            // revert as well. For example, if exclusive was turned on and then Close pressed,
            // exclusive goes back off and onSubscriberOnlyChanged sets subscriberOnly false and
            // re-enables sharing.
            pnSwitch.setChecked(initialNotifyPn);
            exclusiveSwitch.setChecked(initialSubscriberOnly);
            sharingSwitch.setChecked(initialSharingDisabled);
        }

        // Cleared so that any later onDestroy restores again unless Save is pressed anew.
        saved = false;
    }

    /**
     * Receives the edited options only when Save is pressed; Close and other dismissals never call
     * it.
     */
    public interface PostOptionsListener {
        void onPostOptionsSelected(PostRequestOptionsDto options);
    }
}
