package prompt;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the requests a page starts, so they end with the page.
 */
public class RequestHolder {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Cancels the requests still running.
     */
    public void release() {
        // clear() disposes every held request but leaves the holder open, so a later add still
        // works.
        disposables.clear();
    }
}
