/*
 * Static setters that assign BaseActivity's sessionManager, appRepository and lifecycleFactory
 * fields directly on a given instance. BaseActivity.onCreate calls lifecycleFactory.create, so
 * that field has to be set before onCreate reaches that call.
 */
package app.ui.injection;

import g.a;

import app.client.core.platform.billing.AndroidBillingRepositoryFactory;
import app.client.core.session.AppPreferences;

import uk.co.valroro.disciple.core.repository.app.AppRepository;

public final class BaseActivityMembersInjector implements a<BaseActivity> {
    public static void injectSessionManager(BaseActivity instance, AppPreferences sessionManager) {
        instance.sessionManager = sessionManager;
    }

    public static void injectAppRepository(BaseActivity instance, AppRepository appRepository) {
        instance.appRepository = appRepository;
    }

    public static void injectLifecycleFactory(BaseActivity instance, AndroidBillingRepositoryFactory lifecycleFactory) {
        instance.lifecycleFactory = lifecycleFactory;
    }
}
