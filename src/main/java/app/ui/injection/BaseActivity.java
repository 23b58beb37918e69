/*
 * Gives each activity that extends this class a shared lifecycle for billing, navigation, error
 * messages and reactive subscriptions. onCreate first runs the component inject call, which
 * supplies the fields that are never assigned here, and then builds the billing helper from the
 * injected factory and starts billing. onDestroy disconnects it again. onResume resumes the
 * application for every activity except StartupActivity and subscribes to connection errors.
 * onPause unsubscribes and clears every stored subscription and, again except for StartupActivity,
 * starts the application's background timer. A force-upgrade callback shows a single tagged dialog
 * whose close button ends the task.
 */
package app.ui.injection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import app.ui.dialog.ForceUpgradeDialog;
import app.subscription.SubscriptionManager;
import app.events.ImagePickerLauncher;
import app.events.NavigationHandler;
import app.client.core.platform.billing.AndroidBillingRepositoryFactory;
import app.client.core.session.AppPreferences;
import app.snackbar.ErrorDialogBuilder;

import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.disciple.core.repository.app.AppRepository;
import uk.co.valroro.disciple.core.repository.app.ForceUpgradeListener;

@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity implements ForceUpgradeListener {

    /**
     * Never assigned in this class; BaseActivityMembersInjector has a setter for it, and onResume
     * reads it, so it must be set before the first resume.
     */
    public AppPreferences sessionManager;

    public DiscipleApplication application;
    public ErrorDialogBuilder messenger;
    public NavigationHandler navigationHandler;
    public SubscriptionManager lifecycleHelper;

    public AppRepository appRepository;
    public AndroidBillingRepositoryFactory lifecycleFactory;

    /**
     * Holds only the subscriptions made through subscribeTo since the last pause, because onPause
     * empties it.
     */
    public List<Subscription> subscriptions = new ArrayList<>();

    /**
     * Every emission shows the same fixed text, and the exception itself is not read.
     */
    private void onSubscriptionFailed(Exception e) {
        showMessage("No Internet Connection");
    }

    /**
     * The View parameter exists only so this method matches the dialog's close-listener shape as a
     * method reference.
     */
    private void exitApp(View view) {
        finishAffinity();
    }

    public void showMessage(String message) {
        messenger.show(message);
    }

    /**
     * Subscribes with just an onNext handler and keeps the Subscription so that onPause can
     * release it.
     */
    public <T> void subscribeTo(Observable<T> single, Action1<T> onSuccess) {
        subscriptions.add(single.subscribe(onSuccess));
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // lifecycleFactory is not assigned anywhere in this class, so this inject call has to run
        // before the factory is used on the next line.
        DiscipleApplication.Companion.getInstance().componentNotStatic.inject(this);
        lifecycleHelper = lifecycleFactory.create(this);
        lifecycleHelper.startBilling();
        navigationHandler = new NavigationHandler(this);
        application = (DiscipleApplication) getApplication();
        messenger = new ErrorDialogBuilder(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with startBilling() in onCreate.
        lifecycleHelper.disconnect();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing and then clearing stops each resume from adding a further connection-error
        // subscription on top of the earlier ones.
        for (Subscription one : subscriptions) {
            one.unsubscribe();
        }
        subscriptions.clear();
        // StartupActivity is exempt here and in onResume, so it neither starts the timer nor
        // triggers resumeApp.
        if (!(this instanceof StartupActivity)) {
            application.startBackgroundTimer();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is also passed to a newly constructed ImagePickerLauncher, with
        // null as its first argument.
        new ImagePickerLauncher().handlePermissionResult(null, this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!(this instanceof StartupActivity)) {
            application.resumeApp(this, this);
        }
        // Re-subscribed on each resume because onPause dropped the previous subscription.
        subscribeTo(sessionManager.observeConnectionErrors(), e -> onSubscriptionFailed(e));
    }

    @Override
    public void onShowForceUpgrade(ForceUpgradeType type) {
        // Returning early avoids adding a fragment to an activity that is already going away.
        if (isFinishing()) return;
        // Looking the dialog up by its tag means repeated calls reuse one dialog and only refresh
        // its arguments, instead of stacking copies.
        ForceUpgradeDialog dialog =
                (ForceUpgradeDialog) getSupportFragmentManager().findFragmentByTag("forceUpgradeDialog");

        if (dialog == null) {
            dialog = ForceUpgradeDialog.Companion.newInstance(appRepository.getEnterpriseDistribution());
        } else {
            dialog.setArguments(ForceUpgradeDialog.Companion.createArguments(appRepository.getEnterpriseDistribution()));
        }

        // The close listener calls exitApp, which finishes every activity in the task through
        // finishAffinity. It is set on every call, so a dialog kept across a recreation closes
        // this activity, not the destroyed one.
        dialog.setCloseListener(this::exitApp);
        // Showing a fragment that is already added would throw, so show is called only for a new
        // or detached dialog.
        if (!dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "forceUpgradeDialog");
        }
    }
}
