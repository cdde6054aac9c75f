/*
 * Supplies rows for a ListView from a list of MsgMode entries, one row per entry. Row views are
 * recycled: the first time a row is built, its three child views are looked up once and kept in a
 * ViewHolder stored as the row's tag. Each later call reuses those references and only rebinds the
 * text and icon. The row at position 0 is always drawn as the system entry with its id shown in
 * full, and every other row is drawn as a device with a prefixed, shortened id.
 */
package app.device.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mycams.cams.R;
import com.veldavio.microshare.module.device.model.entity.MsgMode;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
    public final int viewTypeSystem = 1;
    public final int viewTypeDevice = 2;
    /**
     * The caller's list is kept by reference, not copied, so changes to it show up once the list
     * view refreshes this adapter.
     */
    public ArrayList<MsgMode> messages = null;
    public Context context;
    public LayoutInflater inflater;
    public boolean checkable = false;
    public int displayMode = 1;
    /**
     * Overwritten on every getView call, so it only refers to the row being bound at that moment.
     */
    public ViewHolder holder;

    public MessageAdapter(Context context, ArrayList<MsgMode> messages) {
        super();
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, since the row count is read from it
        // directly.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the MsgMode; callers that need the entry must
        // read messages at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_item_msg, null);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.didView = convertView.findViewById(R.id.tv_did);
            holder.iconView = convertView.findViewById(R.id.img_title);
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups on
            // later calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MsgMode info = messages.get(position);
        holder.nameView.setText(info.getDevName());
        // The system row is chosen by position alone, so whichever entry is first in the list gets
        // the system icon and its full id.
        if (position == 0) {
            holder.iconView.setImageResource(R.drawable.n_message_system);
            holder.didView.setText(info.getDevId());
        } else {
            holder.iconView.setImageResource(R.drawable.n_message_devices);
            // Device rows show "BCM_" plus the first 12 characters of the id, e.g.
            // "ABCDEFGHIJKLMNOP" gives "BCM_ABCDEFGHIJKL". An id shorter than 12 characters is
            // shown whole.
            holder.didView.setText("BCM_" + info.getDevId().substring(0, Math.min(12, info.getDevId().length())));
        }
        return convertView;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setBitmap(Bitmap bitmap, int msg) {
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView didView;
        public ImageView iconView;
    }
}
