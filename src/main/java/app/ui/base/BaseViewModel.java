package app.ui.base;

import androidx.lifecycle.ViewModel;

import le.a_2;

public class BaseViewModel extends ViewModel {

    /**
     * Holds the subscriptions of this model for as long as it lives.
     */
    protected final a_2 disposables;

    public BaseViewModel() {
        disposables = new a_2();
    }

    @Override
    public void onCleared() {
        // Disposes the subscriptions when the model is cleared, so no work outlives it.
        disposables.d();
        super.onCleared();
    }
}
