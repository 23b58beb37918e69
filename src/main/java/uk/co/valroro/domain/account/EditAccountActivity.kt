/*
 * Edits a user's custom profile fields. The launching intent supplies the stored values and the
 * field definitions, and one CustomFieldView is built per field. The save button is enabled only
 * while the form validates and some field has changed, and each text change re-validates its field
 * and refreshes the button. Saving collects every field's value into one JSON body and sends it
 * off the main thread, then either finishes the screen or shows a generic error dialog. Going back
 * with unsaved changes first asks for confirmation.
 */
package uk.co.valroro.domain.account

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.onClick
import app.util.validation.FieldValidator
import app.ui.injection.ActionBarHost
import app.util.ViewUtils
import app.ui.dialog.showInfoDialog
import app.events.AlertDialogBuilder
import app.ui.field.CustomFieldView
import app.common.core.di.injection.AppInjector
import uk.co.valroro.actionbar.ActionBarSettings
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue

class EditAccountActivity : ActionBarHost() {

    /**
     * Click handler that hides the soft keyboard for the clicked view; a null view is ignored.
     */
    object HideKeyboardListener : (View?) -> Unit {
        override fun invoke(v: View?) {
            if (v != null) {
                hideKeyboard(v)
            }
        }

        private fun hideKeyboard(v: View) {
            ViewUtils.hideKeyboard(v)
        }
    }

    companion object ExtrasFactory {
        /**
         * The keys "values" and "fields" must match the ones readExtras reads back, or the screen
         * opens with no fields.
         */
        fun createArguments(customValues: ArrayList<CustomValue>, customFields: ArrayList<CustomUserField>) = Bundle().apply {
            putParcelableArrayList("values", customValues)
            putParcelableArrayList("fields", customFields)
        }
    }

    lateinit var fieldsContainer: LinearLayout

    lateinit var progressBar: CircleProgressBar

    private var formValidator: FieldValidator = FieldValidator()

    lateinit var saveButton: TextView

    /**
     * Replaced by the intent's list in readExtras; it stays empty when the extras or its key are
     * missing.
     */
    private var customValues = ArrayList<CustomValue>()

    private var customFields = ArrayList<CustomUserField>()

    // Re-validates the edited field and refreshes the save button on every change
    private fun textWatcherFor(fieldView: CustomFieldView) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            formValidator.validateField(fieldView)
            updateSaveButtonState()
        }
    }

    fun updateSaveButtonState() {
        // Enabled only when the form is valid and at least one field differs from its initial
        // value, so an untouched form cannot be saved.
        saveButton.isEnabled =
                formValidator.isValid(fieldsContainer) && hasChanges()
    }

    private fun initSaveButtonState() {
        saveButton.isEnabled =
                formValidator.validate(fieldsContainer, false) && hasChanges()
    }

    /**
     * Seeds each field with the last value whose fieldId matches, so with duplicates the later
     * entry wins and with no match the view gets null.
     */
    private fun createFieldView(field: CustomUserField) =
            with(CustomFieldView(this@EditAccountActivity, field, customValues.lastOrNull { item -> item.fieldId == field.id }, false)) {
                render()
                setTextWatcher(textWatcherFor(this))
                this
            }

    /**
     * Scans every child rather than stopping at the first change; children that are not field
     * views are skipped.
     */
    private fun hasChanges(): Boolean {
        var result = false
        for (index in 0 until fieldsContainer.childCount) {
            val view = fieldsContainer.getChildAt(index)
            if (view is CustomFieldView) {
                if (view.isChanged()) {
                    result = true
                }
            }
        }
        return result
    }

    override fun onBackPressed() {
        if (!hasChanges()) {
            ViewUtils.hideKeyboard(fieldsContainer)
            // Posting defers the actual back navigation to a later message-loop turn, after the
            // keyboard hide request has been issued.
            fieldsContainer.post { super@EditAccountActivity.onBackPressed() }
        } else {
            // With pending edits the user must confirm discarding them; the positive button
            // repeats the same hide-then-post exit.
            showInfoDialog(
                getString(R.string.discard_changes),
                getString(R.string.changes_not_saved_confirm),
                getString(R.string.ok_button),
                null,
                DialogInterface.OnClickListener { _, _ ->
                    ViewUtils.hideKeyboard(fieldsContainer)
                    fieldsContainer.post { super@EditAccountActivity.onBackPressed() }
                }
            )
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Each field view is asked to refresh itself after rotation or any other configuration
        // change.
        for (index in 0 until fieldsContainer.childCount) {
            val view = fieldsContainer.getChildAt(index)
            if (view is CustomFieldView) {
                view.refresh()
            }
        }
    }

    override fun onStreamStateChanged(liveNow: Boolean, streamId: String, groupKey: String?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val container = findViewById<ViewGroup>(R.id.container)

        LayoutInflater.from(this).inflate(R.layout.activity_profile_edit, container, true)

        AppInjector.from(this).component().inject(this)

        actionBarController().attach(this)

        saveButton = findViewById(R.id.profile_save_button)
        // Must run before the fields are built, because createFieldView reads customValues and the
        // loop below iterates customFields.
        readExtras()
        fieldsContainer = findViewById(R.id.profile_edit_container)
        progressBar = findViewById(R.id.progress_bar)
        fieldsContainer.onClick(HideKeyboardListener)

        saveButton.onClick { view ->
            if (view != null) {
                ViewUtils.hideKeyboard(view)
            }
            // Validation runs again at click time; a failing form shows the generic error instead
            // of saving.
            if (formValidator.validate(fieldsContainer, false)) {
                saveChanges()
            } else {
                showErrorDialog()
            }
        }

        // Clears the container before adding one view per field, in definition order.
        fieldsContainer.removeAllViews()

        customFields.forEach {
            fieldsContainer.addView(createFieldView(it))
        }
        actionBarController().applySettings(this, ActionBarSettings.withTitle(getString(R.string.profile_edit)))
        // Runs last, since hasChanges and validation inspect the field views added above.
        initSaveButtonState()
    }

    private fun readExtras() {
        if (intent?.extras != null) {
            val values = intent?.extras?.getParcelableArrayList<CustomValue>("values")
            val fields = intent?.extras?.getParcelableArrayList<CustomUserField>("fields")
            if (values != null) {
                this.customValues = values
            }
            if (fields != null) {
                this.customFields = fields
            }
        }
    }

    private fun showErrorDialog() {
        // Hides the progress bar first, so a failure after a started save does not leave it
        // spinning.
        setLoading(false)

        AlertDialogBuilder().build(this, getString(R.string.error_generic),
            neutralVisible = false,
            fillWidth = false).show()
    }


    private fun saveChanges() {

        val customValuesList = JsonObject()

        for (index in 0 until fieldsContainer.childCount) {
            val view = fieldsContainer.getChildAt(index)
            if (view is CustomFieldView) {
                // Every field writes into the same JsonObject, which is then nested under the
                // "values" key of the request body.
                view.writeValue(customValuesList)
            }
        }

        val body = JsonObject()
        body.add("values", customValuesList)

        setLoading(true)
        // The subscription is kept in disposables; the work runs on the io scheduler and results
        // are handled on the main thread.
        disposables.add(accountRepository().updateCustomUserValues(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The first branch of fold shows the error dialog and the second finishes the
                    // screen; a stream error also shows the dialog.
                    it.fold(
                            { showErrorDialog() },
                            { closeOnSuccess() }
                    )
                }, Consumer {
                    showErrorDialog()
                }))
    }

    private fun setLoading(isLoading: Boolean) = when (isLoading) {
        true -> {
                progressBar.visibility = View.VISIBLE
        }
        false -> {
                progressBar.visibility = View.GONE
        }
    }

    private fun closeOnSuccess() {
        setLoading(false)
        finish()
    }
}
