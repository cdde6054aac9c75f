/*
 * Turns the builder's platform settings into live registrations and funnels their events to one
 * app-supplied PushReceiver2. The constructor keeps the Builder as config and copies its receiver
 * into a static field. register then installs a static forwarder that looks that receiver up on
 * each message, and only after that creates the Huawei listener, which copies the forwarder when
 * it is constructed. Enabled flags and configs are read from the builder on every register and
 * unregister call. unregister disconnects Huawei, unregisters XiaoMi and drops the forwarder.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.push.DanaPushService;
import com.velravik.sdk.push.permission.DanaPermission;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.jni.DanaPush;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.xiaomi.mipush.sdk.MiPushClient;

import app.push.callback.HuaweiPushListener;
import app.push.callback.PushReceiver2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PushManager2 {

    public Builder config;

    /**
     * Kept from register so unregister can disconnect the same client; it stays null until Huawei
     * registration runs.
     */
    public HuaweiApiClient huaweiClient;

    /**
     * Static, so it is shared by every instance, and each constructor call overwrites it with its
     * builder's receiver.
     */
    public static PushReceiver2 receiver;

    /**
     * Static relay handed to listeners. It reads receiver at delivery time, so messages go to
     * whichever receiver is current and are dropped while it is null.
     */
    public static PushReceiver2 forwarder;

    private void installForwarder(){
        forwarder = new PushReceiver2() {
            @Override
            public void onMessage(Context context, Intent intent) {
                if (receiver != null) {
                    receiver.onMessage(context,intent);
                }
            }
        };
    }

    private void clearForwarder(){
        forwarder = null;
    }

    /**
     * 注册service-panel、小米、华为推送服务
     * @return 当前的PushManager实例
     */
    public PushManager2 register() {
        LogUtil.d("dog","on register");
        // Must run before the Huawei listener below is built, because that listener copies
        // PushManager2.forwarder in its constructor and would otherwise hold null or an older
        // relay.
        installForwarder();
        // Each lookup below unboxes a Boolean. The builder seeds Velravik, FCM, Huawei and XiaoMi
        // as false, so those four keys are always present.
        Map<PushPlatform, Boolean> enabledPlatforms = config.getEnabledPlatforms();
        Map<PushPlatform, PushConfig> configs = config.getConfigs();
        // 注册 Service-Panel
        if (enabledPlatforms.get(PushPlatform.Velravik)) {
            LogUtil.d("dog","on velravik register");
            DanaPermission danaPermission = DanaPermission.getInstance();
            DanaPush.registerTerminal(danaPermission.getAppType(), danaPermission.getApiType());
            DanaPushService.startService(Velravik.get().getBuilder().getContext());
        }
        // 注册 小米服务
        if(enabledPlatforms.get(PushPlatform.XiaoMi)){
            LogUtil.d("dog","on xiaomi register");
            // Non-null here because addConfig sets the enabled flag and stores the config together
            // for the same platform.
            PushConfig push = configs.get(PushPlatform.XiaoMi);
            MiPushClient.registerPush(config.getContext(), push.getAppId(), push.getKey());
        }
        // 注册 华为服务
        if(enabledPlatforms.get(PushPlatform.Huawei)){
            LogUtil.d("dog","on huawei register");
            HuaweiPushListener listener = new HuaweiPushListener(config.getContext());
            // One listener receives both connection and failure events and turns each into an
            // intent for the forwarder.
            huaweiClient = new HuaweiApiClient.Builder(config.getContext())
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(listener)
                    .addOnConnectionFailedListener(listener).build();
            huaweiClient.connect();
        }

        return this;
    }

    /**
     * 反注册华为、小米推送服务
     *
     * @return 当前的PushManager实例
     */
    public PushManager2 unregister() {
        Map<PushPlatform, Boolean> enabledPlatforms = config.getEnabledPlatforms();
        Map<PushPlatform, PushConfig> configs = config.getConfigs();
        // 反注册华为推送
        if (enabledPlatforms.get(PushPlatform.Huawei)) {
            // Covers an instance whose register never built the client.
            if (huaweiClient != null) {
                huaweiClient.disconnect();
            }
        }
        // 反注册小米推送
        if (enabledPlatforms.get(PushPlatform.XiaoMi)) {
            MiPushClient.unregisterPush(config.getContext());
        }
        // Listeners built earlier keep the relay reference they copied; only later reads of the
        // static field see null.
        clearForwarder();
        return this;
    }

    public PushManager2(Builder builder) {
        LogUtil.d("dog","on create");
        this.config = builder;
        // Assigns the static receiver field, replacing any receiver set by an earlier manager.
        this.receiver = builder.getReceiver(builder);
    }

    public static class Builder {
        public Context context;
        public PushReceiver2 receiver;
        public Map<PushPlatform, PushConfig> platformConfigs;
        public Map<PushPlatform, Boolean> enabledPlatforms;

        /**
         * Seeds the four platforms that addConfig accepts, each disabled until a config for it is
         * added.
         */
        public Builder(Context context) {
            this.context = context;
            this.enabledPlatforms = new HashMap<>();
            enabledPlatforms.put(PushPlatform.Velravik, false);
            enabledPlatforms.put(PushPlatform.FCM, false);
            enabledPlatforms.put(PushPlatform.Huawei, false);
            enabledPlatforms.put(PushPlatform.XiaoMi, false);
            this.platformConfigs = new HashMap<>();
        }

        public Context getContext() {
            return context;
        }

        public static PushReceiver2 getReceiver(Builder b) {
            return b.receiver;
        }

        /**
         * Read-only views over the live maps, so configs added later through addConfig still show
         * through them.
         */
        public Map<PushPlatform, PushConfig> getConfigs() {
            return Collections.unmodifiableMap(platformConfigs);
        }

        public Map<PushPlatform, Boolean> getEnabledPlatforms() {
            return Collections.unmodifiableMap(enabledPlatforms);
        }

        /**
         * Platforms the constructor did not seed, such as Tencent_Xg, Baidu or Ali, throw
         * UnsupportedOperationException. Adding a second config for the same platform replaces the
         * first.
         */
        public Builder addConfig(PushConfig config) {

            if (!enabledPlatforms.containsKey(config.getPushPlatform())) {
                throw new UnsupportedOperationException(" UnSupported PushPlatform ! ");
            }
            enabledPlatforms.put(config.getPushPlatform(), true);
            platformConfigs.put(config.getPushPlatform(), config);
            return this;
        }

        public Builder setReceiver(PushReceiver2 receiver) {
            this.receiver = receiver;
            return this;
        }

        public PushManager2 build() {
            return new PushManager2(this);
        }
    }
}
