package com.velravik.video.addDevice;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldavio.microshare.R;

import app.device.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of cameras found by a search: ID and address. A tap sends the row's position to the
 * handler as Message.what.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.Holder> {

    public final Context context;
    public final Handler clickHandler;
    public List<DeviceInfo> devices;

    public SearchAdapter(Context context, List<DeviceInfo> devices, Handler clickHandler) {
        this.context = context;
        this.devices = devices == null ? new ArrayList<>() : devices;
        this.clickHandler = clickHandler;
    }

    public void setData(List<DeviceInfo> devices) {
        this.devices = devices == null ? new ArrayList<>() : devices;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_item_search_device, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DeviceInfo device = devices.get(position);
        holder.idView.setText(device.getDeviceId());
        holder.ipView.setText(device.getIpAddress() == null ? "" : device.getIpAddress());
        holder.itemView.setOnClickListener(v -> clickHandler.sendEmptyMessage(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView idView;
        public final TextView ipView;

        public Holder(View itemView) {
            super(itemView);
            idView = (TextView) itemView.findViewById(R.id.tvSearchDeviceId);
            ipView = (TextView) itemView.findViewById(R.id.tvSearchDeviceIp);
        }
    }
}
