package com.velravik.video.message;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velravik.sdk.platform.message.system.GetSysMsgListResultV5;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.sdk.platform.message.system.SdkCloudExpireSysMsg;
import com.velravik.sdk.platform.message.system.SdkPaySysMsg;
import com.velravik.sdk.platform.message.system.SdkShareSysMsg;
import com.velravik.sdk.platform.message.system.SdkSysMsgType;
import com.velravik.sdk.platform.message.system.SystemMessageService;
import com.velravik.sdk.platform.result.v5.message.SetSysMsgReadResultV5;
import com.veldavio.microshare.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 系统消息列表：从云端按时间倒序分页取系统消息（每页 PAGE_SIZE 条，翻到底再取更早的一页），
 * 点开一条未读消息就标为已读。
 */
public class SystemMessageActivity extends AppCompatActivity {

    public static final int PAGE_SIZE = 20;

    public static int reqId;

    public RecyclerView recyclerView;
    public TextView emptyView;
    public SysMsgAdapter adapter;
    public List<SdkBaseSysMsg> messages = new ArrayList<>();
    public boolean loading;
    public boolean noMore;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static synchronized int nextReqId() {
        return ++reqId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        findViewById(R.id.lySysMsgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.tvSysMsgEmpty);
        recyclerView = (RecyclerView) findViewById(R.id.rvSysMsg);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SysMsgAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // 翻到底部时取更早的一页
                if (dy > 0 && !view.canScrollVertically(1) && !messages.isEmpty()) {
                    loadMessages(messages.get(messages.size() - 1).createTime);
                }
            }
        });
        loadMessages(System.currentTimeMillis());
    }

    /**
     * 取 endTime 之前的一页；endTime 是本页之前最后一条消息的创建时间（秒，服务器的 create_time；第一页给的当前毫秒数比任何消息都晚）
     */
    public void loadMessages(final long endTime) {
        if (loading || noMore) {
            return;
        }
        loading = true;
        SystemMessageService.getService().getSysMsgListV5(nextReqId(), endTime, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetSysMsgListResultV5>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (isFinishing()) {
                            return;
                        }
                        Toast.makeText(SystemMessageActivity.this, R.string.sys_msg_load_failed, Toast.LENGTH_SHORT).show();
                        showList();
                    }

                    @Override
                    public void onNext(GetSysMsgListResultV5 result) {
                        loading = false;
                        List<SdkBaseSysMsg> page = result.messages();
                        if (page == null || page.size() < PAGE_SIZE) {
                            noMore = true;
                        }
                        if (page != null) {
                            messages.addAll(page);
                        }
                        if (!isFinishing()) {
                            showList();
                        }
                    }
                });
    }

    public void showList() {
        emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    public void markRead(final SdkBaseSysMsg msg) {
        if (msg.hasRead) {
            return;
        }
        SystemMessageService.getService().setSysMsgReadV5(nextReqId(), msg.msgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SetSysMsgReadResultV5>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SetSysMsgReadResultV5 result) {
                        msg.hasRead = true;
                        int position = messages.indexOf(msg);
                        if (position >= 0) {
                            adapter.notifyItemChanged(position);
                        }
                    }
                });
    }

    public static int titleOf(SdkBaseSysMsg msg) {
        if (msg.msgType == SdkSysMsgType.SHARE_DEVICE) {
            return R.string.sys_msg_share_device;
        } else if (msg.msgType == SdkSysMsgType.SUBSCRIBE_PAY_SUCCESS) {
            return R.string.sys_msg_subscribe_pay;
        } else if (msg.msgType == SdkSysMsgType.SUBSCRIBE_CANCEL_SUCCESS) {
            return R.string.sys_msg_subscribe_cancel;
        } else if (msg.msgType == SdkSysMsgType.SUBSCRIBE_ARREARS) {
            return R.string.sys_msg_subscribe_arrears;
        } else if (msg.msgType == SdkSysMsgType.SUBSCRIBE_CHARGE_SUCCESS) {
            return R.string.sys_msg_subscribe_charge;
        } else if (msg.msgType == SdkSysMsgType.CLOUD_EXPIRE_REMIND) {
            return R.string.sys_msg_cloud_expire;
        }
        return R.string.sys_msg_other;
    }

    /**
     * 消息里能读到的名字，用 " · " 连起来
     */
    public static String contentOf(SdkBaseSysMsg msg) {
        List<String> parts = new ArrayList<>();
        if (msg instanceof SdkShareSysMsg) {
            SdkShareSysMsg share = (SdkShareSysMsg) msg;
            parts.add(share.deviceName);
            parts.add(share.senderName);
        } else if (msg instanceof SdkPaySysMsg) {
            SdkPaySysMsg pay = (SdkPaySysMsg) msg;
            parts.add(pay.serviceName);
            parts.add(pay.deviceName);
        } else if (msg instanceof SdkCloudExpireSysMsg) {
            SdkCloudExpireSysMsg expire = (SdkCloudExpireSysMsg) msg;
            parts.add(expire.plan_name);
            parts.add(expire.device_name);
        }
        StringBuilder content = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                content.append(content.length() > 0 ? " · " : "").append(part);
            }
        }
        return content.toString();
    }

    public class SysMsgAdapter extends RecyclerView.Adapter<SysMsgHolder> {
        @NonNull
        @Override
        public SysMsgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SysMsgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_sys_msg, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SysMsgHolder holder, int position) {
            final SdkBaseSysMsg msg = messages.get(position);
            holder.title.setText(titleOf(msg));
            // 未读的标题用粗体
            holder.title.setTypeface(null, msg.hasRead ? Typeface.NORMAL : Typeface.BOLD);
            holder.time.setText(dateFormat.format(new Date(msg.createTime * 1000)));
            holder.content.setText(contentOf(msg));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markRead(msg);
                }
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    public static class SysMsgHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView time;
        public TextView content;

        public SysMsgHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tvSysMsgTitle);
            time = (TextView) itemView.findViewById(R.id.tvSysMsgTime);
            content = (TextView) itemView.findViewById(R.id.tvSysMsgContent);
        }
    }
}
