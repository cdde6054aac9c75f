package lib.player.core.listener;

import android.view.View;

public interface OnDoubleClickListener {
    void onDoubleClick(View view);
}
