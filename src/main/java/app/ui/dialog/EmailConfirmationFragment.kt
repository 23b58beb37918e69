/*
 * Shows the email-confirmation dialog for the address passed to showEmailConfirmation, with links
 * to resend the email or write to support. onCreate must run first, because it injects
 * accountRepository and builds snackBars. A resend tap swaps the link for a progress bar.
 * resendConfirmationEmail swaps them back on the main thread when the repository answers, then
 * shows an error or a sent message.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.config.ResourceIds
import app.events.EmailIntents
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import login.vault.AccountRepository
import org.jetbrains.anko.onClick
import app.di.injection.InjectionHelper
import app.snackbar.ErrorDialogBuilder
import uk.co.valroro.bildetbandendgb.R

class EmailConfirmationFragment : DialogFragment() {

    /**
     * Assigned in onCreate from the hosting activity; any use before that throws.
     */
    lateinit var snackBars: ErrorDialogBuilder
    /**
     * Filled by the injection call in onCreate.
     */
    @Inject lateinit var accountRepository: AccountRepository

    companion object {
        /**
         * The email travels in the arguments bundle under ARG_EMAIL, and the fragment is shown
         * with the class's simple name as its tag.
         */
        fun showEmailConfirmation(email: String?, fragmentManager: FragmentManager) {
            val args = Bundle()
            args.putString(ARG_EMAIL, email)
            val fragment = EmailConfirmationFragment()
            fragment.arguments = args
            fragment.show(fragmentManager, EmailConfirmationFragment::class.java.simpleName)
        }

        val ARG_EMAIL = "ARG_EMAIL"
    }

    fun resendConfirmationEmail() {
        accountRepository.resendConfirmationEmail().observeOn(AndroidSchedulers.mainThread()).subscribe {
            // The answer can arrive after the fragment is leaving or detached, when requireView
            // and getString would fail, so it is dropped.
            if (isRemoving || !isAdded) return@subscribe

            val progressView = requireView().findViewById<ProgressBar>(ResourceIds.email_resend_progress)
            progressView.visibility = View.INVISIBLE

            val linkView = requireView().findViewById<TextView>(ResourceIds.email_resend_link)
            linkView.visibility = View.VISIBLE

            it.fold({ snackBars.showError(getString(R.string.error_generic)) }, { snackBars.showMessage(R.string.email_confirmation_email_sent) })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InjectionHelper.component(this).inject(this)
        snackBars = ErrorDialogBuilder(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_email_confirmation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(ResourceIds.button).onClick { dismiss() }

        view.findViewById<TextView>(ResourceIds.headerTitle).text = getString(R.string.email_confirmation_title)

        // With no arguments the format gets null; a missing or null email becomes an empty string.
        view.findViewById<TextView>(ResourceIds.email_sent_desc).text = getString(R.string.email_sent_desc, arguments?.getString(ARG_EMAIL, ""))

        // The link stays invisible, and so cannot take further taps, until resendConfirmationEmail
        // restores it.
        view.findViewById<TextView>(ResourceIds.email_resend_link).onClick {
            view.findViewById<ProgressBar>(ResourceIds.email_resend_progress).visibility = View.VISIBLE
            view.findViewById<TextView>(ResourceIds.email_resend_link).visibility = View.INVISIBLE

            resendConfirmationEmail()
        }

        // Opens an email to the support address from resources, then closes this dialog.
        view.findViewById<TextView>(ResourceIds.email_contact_support_link).onClick {
            val supportEmail = getString(R.string.forgot_pasword_email_support)
            startActivity(EmailIntents.createEmailIntent(supportEmail, "", "", ""))
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
