package lib.player.core.listener;

import android.view.View;

public interface OnSingleClickListener {
    void onSingleClick(View view);
}
