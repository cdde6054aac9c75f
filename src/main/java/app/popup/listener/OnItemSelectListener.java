package app.popup.listener;

/**
 * Choice made in a pick-one list: the row's index and its text.
 */
public interface OnItemSelectListener {
    void onSelect(int position, String text);
}
