package app.ui.injection;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import q.l.b_2;

public class SubscriptionActivity extends c.b.k.c_2 {

    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Final, so the same list is kept. clearSubscriptions only empties it.
     */
    public final List<q.i_2> subscriptions = new ArrayList<>();

    public <T> void subscribeWithErrorHandler(q.d_2<T> single,
                                              b_2<T> onSuccess,
                                              b_2<Throwable> onError) {
        subscriptions.add(single.y(onSuccess, onError));
    }

    public void clearSubscriptions() {
        // After dispose() the old instance is dropped and a new one takes its place.
        disposables.dispose();
        disposables = new CompositeDisposable();
        // Each subscription is unsubscribed before the list is emptied.
        for (q.i_2 one : subscriptions) {
            one.unsubscribe();
        }
        subscriptions.clear();
    }
}
