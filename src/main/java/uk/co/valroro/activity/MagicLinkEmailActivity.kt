/*
 * Collects an email address and requests a magic link for it. Each edit updates the next button
 * and an inline error. Pressing the button validates the field again before sending the request on
 * the io scheduler and handling the reply on the main thread. Success navigates to the code screen
 * with the returned value, and failure shows an error dialog. In both outcomes the loading state
 * is cleared first so the button comes back.
 */
package uk.co.valroro.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.ui.injection.ActionBarHost
import app.common.core.di.injection.AppInjector
import app.events.BackgroundImageLoader
import app.events.NavigationHandler
import app.snackbar.ErrorDialogBuilder
import app.util.validation.InputValidator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_magic_link_email.*
import uk.co.valroro.bildetbandendgb.R

class MagicLinkEmailActivity : ActionBarHost() {

    private fun submitEmail() {
        val emailField = et_input
        // An invalid address stops here, before the loading state is shown.
        if (!InputValidator.validateEmail(emailField)) return
        val email = emailField.text.toString()
        setLoading(true)
        compositeDisposable().add(
            accountRepository()
                .requestMagicLink(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    result.fold({
                        // Restores the button so the user can retry.
                        setLoading(false)
                        ErrorDialogBuilder(this).show(getString(R.string.magic_link_email_error))
                    }, {
                        setLoading(false)
                        NavigationHandler(this).openMagicLinkCode(it)
                    })
                }
        )
    }

    private fun setLoading(loading: Boolean) {
        if (loading) {
            btn_next.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
            btn_next.visibility = View.VISIBLE
        }
    }

    override fun onStreamStateChanged(liveNow: Boolean, streamId: String, groupKey: String?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInjector.from(this).appComponent().inject(this)

        setContentView(R.layout.fragment_magic_link_email)

        btn_next.setOnClickListener { submitEmail() }
        // Keeps the button enabled only while the text is a valid address.
        et_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val valid = InputValidator.isValidEmail(editable.toString())
                val emailInputLayout = et_email_layout
                val currentError = emailInputLayout.isErrorEnabled
                btn_next.isEnabled = valid
                // Touches the error only when validity changes. Invalid text with no error shown
                // turns the error on, and valid text with an error shown turns it off. The other
                // two cases leave the layout alone, so repeated keystrokes do not reset it.
                when {
                    !valid && !currentError -> {
                        emailInputLayout.isErrorEnabled = true
                        emailInputLayout.error = "Email address invalid"
                    }
                    valid && currentError -> emailInputLayout.isErrorEnabled = false
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Uses the same background, overlay colour and opacity resources as the code screen.
        BackgroundImageLoader.load(
            context = this,
            backgroundImageId = R.drawable.ref_welcome_signin_background,
            backgroundOverlayId = R.color.ref_welcome_signin_overlay_color,
            overlayOpasityId = R.integer.ref_welcome_signin_overlay_color_opacity_percent,
            backgroundView = image_background,
            overlayView = image_background_overlay
        )
    }
}
