package app.core.common.listener;

/** The list was pulled down to refresh. */
public interface OnRefreshListener {
    void onRefresh();
}
