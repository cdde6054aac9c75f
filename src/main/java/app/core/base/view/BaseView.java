package app.core.base.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * What a presenter may ask of its screen: toasts (type 0 normal, 1 success, 2 error, 3 warning,
 * 4 info), the loading and message dialogs, alerts and confirms. BaseActivity implements all of
 * it; BaseFragment hands it on to its host activity.
 */
public interface BaseView {

    void showToast(String message, int type);

    void showToast(int id, int type);

    void showToast2(String message);

    void showToastMessage(String message);

    /** A view without a message dialog of its own (a fragment) shows nothing. */
    default void showDialog(String msg) {
    }

    default void dismissDialog() {
    }

    void showLoading(String message);

    void showLoading(String message, boolean cancelable, boolean cancelOutside);

    void hideLoading();

    void showAlert(String title, String message);

    void showAlert(String title, String message, String okText, DialogInterface.OnClickListener listener);

    void showConfirm(String title, String message, String okText, String cancelText,
                     DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener);

    void showConfirm(String title, String message, String okText, String cancelText,
                     DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener,
                     DialogInterface.OnDismissListener dismissListener);

    void onViewInput(View view, String str);

    void setNetworkType2(int networkType);

    /** Called by nothing in the base screens; a view may override it. */
    default void onFirstShow() {
    }

    default void setLoadingText(String text) {
    }
}
