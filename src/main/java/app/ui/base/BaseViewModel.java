/*
 * ViewModel base holding a CompositeDisposable for subclasses' RxJava subscriptions; onCleared
 * disposes them all before the superclass cleanup.
 */
package app.ui.base;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

public class BaseViewModel extends ViewModel {

    protected final CompositeDisposable disposables;

    public BaseViewModel() {
        disposables = new CompositeDisposable();
    }

    @Override
    public void onCleared() {
        disposables.dispose();
        super.onCleared();
    }
}
