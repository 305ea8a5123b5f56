package prompt;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds a screen's running requests until the screen releases them.
 */
public class PromptCallback {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Cancels the requests still running.
     */
    public void release() {
        disposables.clear();
    }
}
