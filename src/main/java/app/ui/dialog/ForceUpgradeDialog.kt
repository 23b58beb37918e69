/*
 * Shows a force-upgrade dialog whose main button opens an upgrade page and then finishes the task,
 * while a skip button is shown or hidden depending on the upgrade type from AppRepository. The
 * enterprise flag travels through the fragment arguments: newInstance stores it and onCreate reads
 * it back right after injection. onCreateDialog and onResume both call configureButtons, which
 * needs appRepository injected first, so the injection in onCreate must happen before the dialog
 * is built.
 */
package app.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.di.injection.InjectionHelper
import androidx.fragment.app.DialogFragment
import javax.inject.Inject
import org.jetbrains.anko.onClick
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.repository.app.ForceUpgradeListener.ForceUpgradeType

class ForceUpgradeDialog : DialogFragment() {
	/**
	 * Read from the arguments in onCreate; it chooses both the upgrade URL and the main button
	 * label.
	 */
	private var enterprise: Boolean = false
	private var googlePlayButton: Button? = null
	private var skipButton: Button? = null
	private var descriptionView: TextView? = null
	private var titleView: TextView? = null

	@Inject
	lateinit var appRepository: AppRepository

	/**
	 * Set by the host through setCloseListener; only the HARD branch's skip handler uses it.
	 */
	private var closeListener: View.OnClickListener? = null

	companion object {
		fun createArguments(isEnterprise: Boolean): Bundle {
			val args = Bundle()
			// Same key onCreate reads back; when there are no arguments the flag falls back to
			// false.
			args.putBoolean("ARG_IS_ENTERPRISE", isEnterprise)

			return args
		}

		fun newInstance(isEnterprise: Boolean): ForceUpgradeDialog {
			val dialog = ForceUpgradeDialog()
			dialog.arguments = createArguments(isEnterprise)

			return dialog
		}
	}

	init {
		// Keeps this fragment instance across configuration changes, so the injected repository
		// and the enterprise flag survive a rotation.
		setRetainInstance(true)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// With no activity the inflater is null, so the view and every lookup below stay null.
		val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
		val view = inflater?.inflate(R.layout.dialog_upgrade_application, null)

		descriptionView = view?.findViewById<TextView>(R.id.description)
		titleView = view?.findViewById<TextView>(R.id.headerTitle)
		skipButton = view?.findViewById<Button>(R.id.buttonSkip)
		googlePlayButton = view?.findViewById<Button>(R.id.buttonGooglePlay)

		// The app name is passed as the format argument of the upgrade message.
		descriptionView?.text = getString(R.string.upgrade_message, getString(R.string.app_name))

		titleView?.setText(R.string.upgrade_title)

		val builder = AlertDialog.Builder(activity)
		builder.setView(view)
		val dialog = builder.create()

		// Together with disabling outside touches, this means neither the back key nor a tap
		// outside the dialog closes it.
		dialog.setOnKeyListener(BackKeyListener)
		dialog.setCanceledOnTouchOutside(false)

		// Configures the freshly inflated buttons here; onResume repeats this on every resume.
		configureButtons(enterprise)

		return dialog
	}

	object BackKeyListener : DialogInterface.OnKeyListener {
		// Consumes the back key once it is no longer pressed down, so the dialog stays open
		override fun onKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.action != KeyEvent.ACTION_DOWN) {
					return true
				}
			}

			return false
		}
	}

	private fun openUpgradeUrl(activity: Activity) {
		if (enterprise) {
			val url = appRepository.enterpriseUrl()
			if (!url.isNullOrEmpty()) {
				val uri = Uri.parse(appRepository.enterpriseUrl())
				activity.startActivity(Intent(Intent.ACTION_VIEW, uri))

				return
			}
		}

		val packageName = activity.packageName

		try {
			val uri = Uri.parse("market://details?id=" + packageName)
			activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
		} catch (error: ActivityNotFoundException) {
			val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
			activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
		}
	}

	fun setCloseListener(close: View.OnClickListener) {
		closeListener = close
	}

	private fun configureButtons(isEnterprise: Boolean) {
		googlePlayButton?.setOnClickListener { _ ->
			activity?.let {
				openUpgradeUrl(it)
				// After opening the upgrade page, finishAffinity closes this activity and the
				// activities below it in the task that share its affinity.
				it.finishAffinity()
			}
		}

		val forceUpdateType = appRepository.getForceUpdateType(isEnterprise)
		// The label defaults to the Google Play string; enterprise builds replace it with the
		// download string.
		googlePlayButton?.text = activity?.getString(R.string.google_play)

		if (isEnterprise) {
			googlePlayButton?.text = activity?.getString(R.string.download)
		}

		// HARD hides the skip button. SOFT shows it and makes it only dismiss the dialog. Any
		// other type leaves the skip button as the layout defines it.
		when (forceUpdateType) {
			ForceUpgradeType.HARD -> {
				skipButton?.visibility = View.INVISIBLE
				skipButton?.onClick {
					closeListener!!.onClick(skipButton)
					dismiss()
				}
			}
			ForceUpgradeType.SOFT -> {
				skipButton?.visibility = View.VISIBLE
				skipButton?.onClick {
					dismiss()
				}
			}
			else -> {
			}
		}

		googlePlayButton?.visibility = View.VISIBLE
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Injection runs before anything else reads appRepository, including configureButtons in
		// onCreateDialog.
		InjectionHelper.getAppComponent(this).inject(this)

		enterprise = arguments?.getBoolean("ARG_IS_ENTERPRISE") ?: false
	}

	override fun onResume() {
		super.onResume()

		// Calls getForceUpdateType again on each resume, so the skip button follows the current
		// upgrade type.
		configureButtons(enterprise)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
