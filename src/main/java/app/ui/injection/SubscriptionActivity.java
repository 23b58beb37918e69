/*
 * Gives an AppCompatActivity two subscription holders, an RxJava 2 CompositeDisposable and a list
 * of RxJava 1 Subscriptions. clearSubscriptions releases both holders, and it is never called from
 * within this class.
 */
package app.ui.injection;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class SubscriptionActivity extends AppCompatActivity {

    public CompositeDisposable disposables = new CompositeDisposable();

    public final List<Subscription> subscriptions = new ArrayList<>();

    public <T> void subscribeWithErrorHandler(Observable<T> single,
                                              Action1<T> onSuccess,
                                              Action1<Throwable> onError) {
        // Passing onError routes stream errors to the caller's handler instead of leaving them
        // unhandled.
        subscriptions.add(single.subscribe(onSuccess, onError));
    }

    public void clearSubscriptions() {
        // After dispose() the old instance is dropped and a new one takes its place.
        disposables.dispose();
        // A disposed CompositeDisposable disposes anything added to it later at once, so a fresh
        // one is needed for further use.
        disposables = new CompositeDisposable();
        for (Subscription one : subscriptions) {
            one.unsubscribe();
        }
        subscriptions.clear();
    }
}
