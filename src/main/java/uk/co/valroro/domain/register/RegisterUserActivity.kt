/*
 * Runs the sign-up and log-in screen, which supports email and password, Facebook and Google
 * sign-in. It hands each attempt to a RegisterViewModel and reacts to that model's LiveData
 * streams: registration errors, login errors, the registered account and the signed-in user. The
 * loginType field records which method started the current attempt, and the error handlers and the
 * final navigation read it later. A successful login sends legal documents, refreshes the config
 * and then opens the account screen, whether or not the refresh succeeds. The screen toggles
 * between sign-up and log-in modes, and each mode rewires the same buttons.
 */
package uk.co.valroro.domain.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.auth.register.LoginMethod
import app.auth.register.LoginResult as FacebookLoginResult
import app.auth.register.RegisterViewModel
import app.auth.register.observeFacebookCallback
import app.common.core.image.cache.ImageVersionSelector
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Scope
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.enabled
import org.jetbrains.anko.onClick
import uk.co.valroro.analytics.AppEventLogger
import app.ui.injection.ActionBarHost
import uk.co.valroro.bildetbandendgb.R
import app.common.core.di.injection.AppInjector
import uk.co.valroro.common.di.ViewModelFactory
import uk.co.valroro.config.ConfigRepository
import uk.co.valroro.disciple.core.kernel.model.entity.Account
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.account.model.value.RegisterError
import app.events.AlertDialogBuilder
import uk.co.valroro.helpers.FacebookHelper
import app.events.NavigationHandler
import app.analytics.PickRequestCode
import app.analytics.events.AnalyticsTracker
import app.theme.ColorUtils
import uk.co.valroro.theme.widget.text.DEditText
import uk.co.valroro.theme.widget.text.DTextView
import uk.co.valroro.actionbar.ActionBarSettings
import app.util.validation.InputValidator
import uk.co.valroro.view.PaddingToggleInputLayout

class RegisterUserActivity : ActionBarHost() {

    /**
     * Created in onCreate from the Facebook observer helper; onActivityResult forwards results to
     * it, and it stays null until then.
     */
    private var facebookCallbackManager: CallbackManager? = null
    /**
     * Built only when isGoogleSignInEnabled() is true, so it stays null otherwise; the Google
     * button and onDestroy check the same condition before using it.
     */
    private var googleApiClient: GoogleApiClient? = null

    /**
     * True while the sign-up form is shown; onBackPressed reads it to decide between switching
     * modes and closing.
     */
    private var signUpMode = false
    /**
     * Loaded from app features in onCreate; when false, the screen opens in log-in mode and Back
     * never returns to sign-up.
     */
    private var registrationEnabled = true
    /**
     * Set just before each email, Facebook or Google attempt; the registerErrorData observer and
     * dispatchByLoginType read it afterwards to pick the matching branch.
     */
    var loginType = LoginMethod.email
    /**
     * Set when a failed registration falls back to a login attempt, so the next login error shows
     * the "login from register" message instead of the generic one; cleared once that message is
     * shown.
     */
    private var emailErrorShown: Boolean = false

    // Hides the keyboard once a field loses focus
    private val focusChangeListener = android.view.View.OnFocusChangeListener { view, hasFocus ->
        if (!hasFocus) {
            // The safe cast leaves inputMethodManager null if the service is not an
            // InputMethodManager, and the call below is then skipped.
            val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    @Inject
    lateinit var mToastHelper: AlertDialogBuilder
    private lateinit var loginRegisterTitle: TextView
    private lateinit var facebookRegisterButtonText: TextView
    private lateinit var googleRegisterButtonText: TextView
    private lateinit var emailEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var passwordSubText: TextView
    private lateinit var signInButton: TextView
    private lateinit var logInButton: TextView
    private lateinit var progressBarContainer: RelativeLayout
    @Inject
    lateinit var viewModelProvider: Provider<RegisterViewModel>
    private lateinit var passwordTextInput: TextInputLayout

    /**
     * Lazy so it is created only after injection in onCreate has set viewModelProvider; reading it
     * earlier would throw on the uninitialised lateinit. ViewModelProviders keeps the instance for
     * this activity, so the factory is asked for a new one only when none is stored yet.
     */
    private val viewModel by lazy {
        val provider = viewModelProvider
        ViewModelProviders.of(this, ViewModelFactory { provider.get() })
            .get(RegisterViewModel::class.java)
    }

    /**
     * Returns false and shows a short toast when AnalyticsTracker reports no connection; only the
     * Facebook button checks this before it starts.
     */
    private fun checkInternetConnection(): Boolean {
        if (!AnalyticsTracker.isConnected(this)) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * Starts restorePurchases on GlobalScope, so it is not tied to this activity's lifecycle. It
     * then hides the progress overlay and passes the account and the second argument to
     * NavigationHandler.
     */
    private fun continueToNextActivity(account: Account, avatar: String) {
        GlobalScope.launch {
            subscriptionManager().restorePurchases()
        }
        progressBarContainer.visibility = android.view.View.GONE
        NavigationHandler(this).openAccountOrDeepLink(account, avatar)
    }

    /**
     * Chooses the second argument for continueToNextActivity by loginType. For Google and Facebook
     * it reads view-model fields set during those flows. For email it takes the baseUrl of the
     * avatar version picked by ImageVersionSelector, or "" when the account has no avatar or no
     * version is selected.
     */
    private fun dispatchByLoginType(account: Account) {
        when (loginType) {
            LoginMethod.gmail -> continueToNextActivity(account, viewModel.googleEmail)
            LoginMethod.email -> continueToNextActivity(account, account.avatar?.let { ImageVersionSelector.select(this, it.versions)?.baseUrl } ?: "")
            LoginMethod.facebook -> continueToNextActivity(account, viewModel.email)
        }
    }

    /**
     * The overlay is shown only for Success, because only that branch starts a server login.
     * Cancel and Error hide it and show a toast.
     */
    private fun handleFacebookCallbackResult(result: FacebookLoginResult) {
        val progressVisible = result is FacebookLoginResult.Success
        progressBarContainer.visibility = if (progressVisible) android.view.View.VISIBLE else android.view.View.GONE
        when (result) {
            FacebookLoginResult.Cancel -> showToast(R.string.facebook_login_or_register_user_cancelled)
            is FacebookLoginResult.Error -> showToast(R.string.error_message_login_server)
            is FacebookLoginResult.Success -> {
                // result.pictureUrl is stored in viewModel.email, and dispatchByLoginType later
                // passes that value on for Facebook logins.
                viewModel.email = result.pictureUrl
                viewModel.loginWithFacebook(result.token, result.name)
            }
        }
    }

    private fun hideProgress() {
        progressBarContainer.visibility = android.view.View.GONE
    }

    /**
     * Both conditions must hold. getIdentifier returns 0 when no "default_web_client_id" string
     * resource exists, so a build without that resource hides Google sign-in even if the boolean
     * flag is on.
     */
    private fun isGoogleSignInEnabled(): Boolean {
        val googleEnabledFlag = resources.getBoolean(R.bool.google_sign_in_enabled)
        val webClientId = resources.getIdentifier("default_web_client_id", "string", packageName)
        val hasWebClientId = webClientId != 0
        return googleEnabledFlag && hasWebClientId
    }

    /**
     * Validates both fields first, which also lets the validators mark a field. The request is
     * sent and the overlay shown only when both pass. The password check here is the
     * special-character rule, not the full password rule used when registering.
     */
    private fun attemptLogin() {
        loginType = LoginMethod.email
        val emailValid = InputValidator.validateEmail(emailEditText)
        val passwordValid = InputValidator.validateSpecialCharacterRule(passwordEditText)
        if (emailValid && passwordValid) {
            viewModel.login(emailEditText.text.toString(), passwordEditText.text.toString())
            showProgressBar()
        }
    }

    /**
     * Same flow as attemptLogin, but it uses the stricter validatePasswordComplete and calls
     * register. A successful register then triggers a login through the accountData observer.
     */
    private fun attemptRegister() {
        loginType = LoginMethod.email
        val emailValid = InputValidator.validateEmail(emailEditText)
        val passwordValid = InputValidator.validatePasswordComplete(passwordEditText)
        if (emailValid && passwordValid) {
            viewModel.register(emailEditText.text.toString(), passwordEditText.text.toString())
            showProgressBar()
        }
    }

    /**
     * Switches texts and handlers to log-in mode and clears any errors left on the fields. Each
     * call replaces the sign-in button's click listener, so the button always does what the
     * current mode shows.
     */
    private fun showLoginMode() {
        signUpMode = false
        loginRegisterTitle.text = getString(R.string.sign_up_p_log_in)
        passwordSubText.text = getString(R.string.login_forgotten_password)
        emailEditText.error = null
        passwordEditText.error = null
        // In log-in mode the sub-text below the password opens password reset; showSignUpMode
        // replaces this handler with one that does nothing.
        passwordSubText.onClick {
            NavigationHandler(this).openPasswordReset(null)
        }
        signInButton.text = getString(R.string.sign_up_p_log_in)
        facebookRegisterButtonText.text = getString(R.string.log_in_with_facebook)
        googleRegisterButtonText.text = getString(R.string.log_in_with_google)
        // The log-in button keeps its layout space in login mode, unlike GONE.
        logInButton.visibility = android.view.View.INVISIBLE
        signInButton.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View) {
                attemptLogin()
            }
        })
        actionBarController().applySettings(this, ActionBarSettings.forLogIn())
    }

    /**
     * Mirrors showLoginMode: it sets sign-up texts and hints, shows the log-in button that leads
     * back to showLoginMode, and points the main button at attemptRegister.
     */
    private fun showSignUpMode() {
        signUpMode = true
        passwordSubText.text = getString(R.string.minimum_ten_characters)
        passwordSubText.onClick { }
        loginRegisterTitle.text = getString(R.string.sign_up_label)
        emailEditText.hint = getString(R.string.sign_up_email_hint)
        passwordEditText.hint = getString(R.string.sign_up_password_hint)
        emailEditText.error = null
        passwordEditText.error = null
        facebookRegisterButtonText.text = getString(R.string.sign_up_with_facebook)
        googleRegisterButtonText.text = getString(R.string.sign_up_with_google)
        logInButton.visibility = android.view.View.VISIBLE
        signInButton.text = getString(R.string.register_signup)
        signInButton.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View) {
                attemptRegister()
            }
        })
        actionBarController().applySettings(this, ActionBarSettings.forSignUp())
    }

    private fun showProgressBar() {
        progressBarContainer.visibility = android.view.View.VISIBLE
    }

    private fun showToast(res: Int) {
        mToastHelper.build(this, getString(res), true, true).show()
    }

    /**
     * Sends the legal documents, then refreshes the config and continues in both the onError and
     * onSuccess callbacks, so a failed refresh never blocks navigation.
     */
    private fun refreshConfigThenContinue(account: Account) {
        viewModel.sendLegalDocuments()
        configRepository().refresh(this, object : ConfigRepository.Callback {
            override fun onError() {
                dispatchByLoginType(account)
            }

            override fun onSuccess() {
                dispatchByLoginType(account)
            }
        })
    }

    private fun updateSignInButtonState() {
        val emailValid = InputValidator.isValidEmail(emailEditText.text.toString())
        val enabled = emailValid && (passwordEditText.text.toString().length > 0)
        signInButton.enabled = enabled
    }

    override fun onStreamStateChanged(liveNow: Boolean, streamId: String, groupKey: String?) {
    }

    /**
     * Passes every result to both handlers, each of which can tell its own request code apart. The
     * Facebook manager is skipped if it is still null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        facebookCallbackManager?.onActivityResult(requestCode, resultCode, data)
        viewModel.handleGoogleSignInResult(requestCode, data)
    }

    /**
     * Back from log-in mode returns to sign-up when registration is allowed; in any other case
     * finishAffinity closes this activity and those below it in the task.
     */
    override fun onBackPressed() {
        if (registrationEnabled && !signUpMode) {
            showSignUpMode()
        } else {
            finishAffinity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before anything reads mToastHelper or the lazy viewModel.
        AppInjector.appComponent(this).inject(this)
        setContentView(R.layout.activity_register_user)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        AppInjector.setStatusBarColor(this, ColorUtils.themeColors(this).color("wall_background"))
        // Registering here, before any click, ensures the callback manager exists when the
        // Facebook login result comes back through onActivityResult.
        facebookCallbackManager = observeFacebookCallback(::handleFacebookCallbackResult)
        registrationEnabled = appRepository().appFeatures().registrationEnabled()
        // Provisional value only; showSignUpMode or showLoginMode at the end of onCreate sets it
        // again.
        signUpMode = registrationEnabled
        loginRegisterTitle = findViewById<DTextView>(R.id.login_register_title)
        facebookRegisterButtonText = findViewById<DTextView>(R.id.facebook_register_button_text)
        googleRegisterButtonText = findViewById<DTextView>(R.id.google_register_text)
        emailEditText = findViewById<DEditText>(R.id.reg_email)
        passwordEditText = findViewById<DEditText>(R.id.reg_password)
        passwordSubText = findViewById<DTextView>(R.id.password_sub_text)
        signInButton = findViewById<DTextView>(R.id.sign_up_p_sign_up_button)
        logInButton = findViewById<DTextView>(R.id.sign_up_p_log_in_button)
        progressBarContainer = findViewById<RelativeLayout>(R.id.progress_bar_container)
        passwordTextInput = findViewById<PaddingToggleInputLayout>(R.id.password_text_input)
        // Returning false from onCreateActionMode cancels the text-selection menu, so it appears
        // only while the password is masked by PasswordTransformationMethod and not once the
        // visibility toggle shows it in plain text.
        passwordTextInput.editText?.setCustomSelectionActionModeCallback(object : android.view.ActionMode.Callback {
            override fun onCreateActionMode(mode: android.view.ActionMode, menu: android.view.Menu?): Boolean {
                val editText = passwordTextInput.editText
                val transformation = editText?.transformationMethod
                return transformation is android.text.method.PasswordTransformationMethod
            }

            override fun onActionItemClicked(mode: android.view.ActionMode?, item: android.view.MenuItem?): Boolean = false
            override fun onDestroyActionMode(mode: android.view.ActionMode?) = Unit
            override fun onPrepareActionMode(mode: android.view.ActionMode?, menu: android.view.Menu?): Boolean = false
        })
        passwordTextInput.setPasswordVisibilityToggleTintList(android.content.res.ColorStateList.valueOf(ColorUtils.themeColors(this).color("wall_text")))
        // Hints use the theme's wall_text colour at 50% alpha.
        val hintColor = ColorUtils.withAlpha(ColorUtils.themeColors(this).color("wall_text"), 0.5f)
        emailEditText.setHintTextColor(hintColor)
        passwordEditText.setHintTextColor(hintColor)
        passwordEditText.setOnFocusChangeListener(focusChangeListener)
        emailEditText.setOnFocusChangeListener(focusChangeListener)
        // Sets the initial button state, including for text restored into the fields.
        updateSignInButtonState()
        passwordEditText.addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(text: android.text.Editable?) {
                if (text != null) updateSignInButtonState()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        // Replaces the state from updateSignInButtonState with an email-only check until the next
        // text change in either field recalculates it.
        signInButton.enabled = InputValidator.isValidEmail(emailEditText.text.toString())
        emailEditText.addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(text: android.text.Editable?) {
                if (text != null) updateSignInButtonState()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        // Logs out of any earlier Facebook session before starting a new login, and does nothing
        // when offline.
        facebookRegisterButtonText.onClick {
            loginType = LoginMethod.facebook
            if (checkInternetConnection()) {
                LoginManager.getInstance().logOut()
                FacebookHelper.logIn(this)
            }
        }
        // Shows the overlay before launching Google's sign-in activity; signInFailedData later
        // hides or keeps it depending on the result.
        googleRegisterButtonText.onClick {
            loginType = LoginMethod.gmail
            if (isGoogleSignInEnabled()) {
                showProgressBar()
                val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
                startActivityForResult(signInIntent, PickRequestCode.GOOGLE_SIGN_IN.ordinal)
            }
        }
        logInButton.onClick {
            showLoginMode()
        }
        facebookRegisterButtonText.visibility = if (FacebookHelper.isEnabled(this)) android.view.View.VISIBLE else android.view.View.GONE
        googleRegisterButtonText.visibility = if (isGoogleSignInEnabled()) android.view.View.VISIBLE else android.view.View.GONE
        // Requests email, profile and an ID token for the web client id found above.
        // enableAutoManage ties the client's connection to this activity, and connection failures
        // are ignored.
        if (isGoogleSignInEnabled()) {
            val webClientId = resources.getIdentifier("default_web_client_id", "string", packageName)
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestScopes(Scope("profile"), Scope("email")).requestIdToken(getString(webClientId)).build()
            googleApiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this, GoogleApiClient.OnConnectionFailedListener { })
                .addApi(Auth.GOOGLE_SIGN_IN_API, options).build()
        }
        if (registrationEnabled) {
            showSignUpMode()
        } else {
            showLoginMode()
        }
        // Fires after a successful registration: it logs the completed-registration event for the
        // new account, then logs in with the same email and password still in the fields.
        viewModel.accountData.observe(this, object : Observer<Account> {
            override fun onChanged(account: Account) {
                AppEventLogger(account.id).logEvent("fb_mobile_complete_registration")
                viewModel.login(emailEditText.text.toString(), passwordEditText.text.toString())
            }
        })
        // The first matching branch wins. An email registration error becomes a login attempt with
        // the same credentials, with emailErrorShown set for the login error handler. A Google
        // error that is not googleUserAlreadyTaken can still reach the generic emailAlreadyTaken
        // branch. Errors matching no branch only hide the overlay.
        viewModel.registerErrorData.observe(this, object : Observer<RegisterError> {
            override fun onChanged(error: RegisterError) {
                hideProgress()
                when {
                    loginType == LoginMethod.email && error.isEmailError -> {
                        emailErrorShown = true
                        attemptLogin()
                    }
                    loginType == LoginMethod.facebook && error.facebookRegisterEmailMissing() -> {
                        showToast(R.string.facebook_register_email_missing)
                    }
                    loginType == LoginMethod.gmail && error.googleUserAlreadyTaken() -> {
                        showToast(R.string.email_already_taken)
                    }
                    error.emailAlreadyTaken() -> {
                        showToast(R.string.email_already_taken)
                    }
                }
            }
        })
        // code is used as a string resource id and shown through mToastHelper with both flags
        // false, unlike showToast, which passes true, true.
        viewModel.registerCodeData.observe(this, object : Observer<Int> {
            override fun onChanged(code: Int) {
                hideProgress()
                mToastHelper.build(this@RegisterUserActivity, getString(code), false, false).show()
            }
        })
        // A flagged fallback login takes priority over the 403 check. In every case the overlay is
        // hidden and the long "login failed" toast is shown.
        viewModel.loginErrorData.observe(this, object : Observer<BasicError> {
            override fun onChanged(error: BasicError) {
                if (emailErrorShown) {
                    emailErrorShown = false
                    emailEditText.error = emailEditText.resources.getString(R.string.error_message_login_from_register)
                    emailEditText.requestFocus()
                } else if (error.errorCode == 403) {
                    emailEditText.error = emailEditText.resources.getString(R.string.error_message_login)
                    emailEditText.requestFocus()
                }
                hideProgress()
                Toast.makeText(this@RegisterUserActivity, getString(R.string.login_email_failed), Toast.LENGTH_LONG).show()
            }
        })
        // A successfully signed-in user, by any method, continues through the config refresh to
        // navigation.
        viewModel.userData.observe(this, object : Observer<Account> {
            override fun onChanged(account: Account) {
                refreshConfigThenContinue(account)
            }
        })
        viewModel.userErrorData.observe(this, Observer { })
        // true hides the overlay and false shows it.
        viewModel.signInFailedData.observe(this, object : Observer<Boolean> {
            override fun onChanged(failed: Boolean) {
                if (failed) hideProgress() else showProgressBar()
            }
        })
        // status is treated as a string resource id.
        viewModel.registerStatusData.observe(this, object : Observer<Int> {
            override fun onChanged(status: Int) {
                showToast(status)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disconnects only a client that was built and is connected; stopAutoManage releases the
        // link made by enableAutoManage in onCreate.
        if (isGoogleSignInEnabled()) {
            googleApiClient?.let { client ->
                if (client.isConnected) {
                    client.stopAutoManage(this)
                    client.disconnect()
                }
            }
        }
    }
}
