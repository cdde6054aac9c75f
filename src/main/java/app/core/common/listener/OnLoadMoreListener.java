package app.core.common.listener;

/** The list was scrolled to its end and may load the next page. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
