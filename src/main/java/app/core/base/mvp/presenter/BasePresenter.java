package app.core.base.mvp.presenter;

/**
 * Base of the app's presenters. A presenter holds its view while the screen lives: the screen (or
 * the presenter's constructor) attaches it, the screen's onDestroy detaches it, and the presenter
 * checks {@code view != null} before it reports a result, so a late reply reaches no dead screen.
 */
public class BasePresenter<V> {

    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
