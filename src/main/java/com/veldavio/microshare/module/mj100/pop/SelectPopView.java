/*
 * Popup attached to an anchor view that lists strings and reports which one was tapped. The
 * constructor only stores the context, list and listener. initPopupContent, run by the popup base
 * class when it builds its content, sets up a vertical RecyclerView backed by ItemAdapter, which
 * writes each string into the row's tvItemName text view. A tap passes the position and string to
 * the listener and then closes the popup.
 */
package com.veldavio.microshare.module.mj100.pop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import android.support.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.veldavio.common.adapter.MultiItemTypeAdapter;
import com.veldavio.common.adapter.RecycleViewHolder;
import com.veldavio.common.adapter.RecyclerViewCommonAdapter;
import com.veldavio.microshare.R;

import app.popup.listener.OnItemSelectListener;

import java.util.List;

public class SelectPopView extends AttachPopupView {
    public static final String LOG_TAG = "----SelectPopView";

    public OnItemSelectListener listener;
    public List<String> items;
    public Context context;

    public SelectPopView(@NonNull Context context, List<String> items, OnItemSelectListener listener) {
        super(context);
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        // This layout must contain the RecyclerView with id lvRecordModel, or the lookup below
        // returns null and setting its layout manager fails.
        return R.layout.pop_select_view;
    }


    @Override
    public void initPopupContent() {
        super.initPopupContent();
        RecyclerView rvRecordModel = (RecyclerView) findViewById(R.id.lvRecordModel);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rvRecordModel.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRecordModel.setLayoutManager(layoutManager);
        // items is handed to the adapter as passed; it must not be null, since items.size() is
        // read just below.
        ItemAdapter itemAdapter = new ItemAdapter(context, items);
        rvRecordModel.setAdapter(itemAdapter);
        itemAdapter.notifyDataSetChanged();
        String log = "initPopupContent: " + items.size();
        itemAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                // With no listener, a click neither reports anything nor calls dismiss().
                if (listener != null) {
                    // item is the bound string, so toString() returns the text itself.
                    listener.onSelect(position, item.toString());
                    dismiss();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                // Returning false reports long presses as not handled, so they are not consumed
                // here.
                return false;
            }
        });
    }

    /**
     * Inner adapter that inflates item_common_list for every row; convert sets only the row's
     * text, and the adapter adds no click handling of its own.
     */
    public class ItemAdapter extends RecyclerViewCommonAdapter<String> {

        public ItemAdapter(Context context, List<String> datas) {
            super(context, R.layout.item_common_list, datas);
        }

        @Override
        public void convert(RecycleViewHolder holder, String item, int position) {
            holder.setText(R.id.tvItemName, item);
        }
    }
}
