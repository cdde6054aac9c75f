/*
 * Lazily loads a JSON client configuration from the asset conf/client_id_type.conf into a
 * DanaConfigEntity held by one shared instance. Each getter calls ensureLoaded first. ensureLoaded
 * reads the asset as text, rejects empty content and hands the text to parseConfig. Only a
 * successful parse sets loaded, so later calls skip the read, and failures at any step surface as
 * ConfigException.
 */
package app.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.velravik.sdk.config.DanaConfigEntity;
import com.velravik.sdk.utils.LogUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Loads the client configuration from the assets.
 */

public class ConfigManager {
    public static final String CLIENT_ID_CONF_PATH = "conf/client_id_type.conf";

    /**
     * Created on the first getInstance call, with double-checked locking on the class.
     */
    public static ConfigManager instance;
    public DanaConfigEntity config;
    public boolean loaded = false;

    public static ConfigManager getInstance() {
        if (null == instance) {
            synchronized (ConfigManager.class) {
                if (null == instance) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Gson maps JSON field names onto DanaConfigEntity's fields. Malformed JSON becomes
     * ConfigException and leaves loaded false, so the next getter retries the read.
     */
    private void parseConfig(String data) throws ConfigException {
        Gson converter = new Gson();
        try {
            config = converter.fromJson(data, DanaConfigEntity.class);
        } catch (JsonSyntaxException e) {
            throw new ConfigException("Config format error");
        }
        setLoaded(true);
    }

    public String getClientId(Context context) throws ConfigException {
        if (!isLoaded()) {
            ensureLoaded(context);
        }
        return config.getClient_id();
    }

    /**
     * Reads the same client_id field as getClientId.
     */
    public String getClientIdFallback(Context context) throws ConfigException {
        if (!isLoaded()) {
            ensureLoaded(context);
        }
        return config.getClient_id();
    }

    public String getCmpCode(Context context) throws ConfigException {
        if (!isLoaded()) {
            ensureLoaded(context);
        }
        return config.getCmp_code();
    }

    public String getAppFaceApi(Context context) throws ConfigException {
        if (!isLoaded()) {
            ensureLoaded(context);
        }
        return config.getApp_face_api();
    }

    public String getAppHttpDns(Context context) throws ConfigException {
        if (!isLoaded()) {
            ensureLoaded(context);
        }
        return config.getApp_http_dns();
    }

    /**
     * The local variable config holds the raw text; the parsed field of the same name is set only
     * inside parseConfig. A missing or unreadable asset gives null from readAssetText, which
     * TextUtils.isEmpty catches here.
     */
    public void ensureLoaded(Context context) throws ConfigException {
        if (isLoaded()) {
            return;
        }
        String config = readAssetText(context, CLIENT_ID_CONF_PATH);
        LogUtil.i("dns", "config loaded");
        if (TextUtils.isEmpty(config)) {
            throw new ConfigException("VelravikConfigFile content is null");
        }
        parseConfig(config);

    }

    /**
     * Lines are joined with no separator, so a file with the lines "{" and "}" yields "{}".
     * Decoding uses the platform default charset, and an IOException is printed and returns null.
     */
    private String readAssetText(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(filePath)))) {
            String line;
            StringBuilder result = new StringBuilder();
            while ((line = bf.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Only the exact string "zh" selects the zh_Hans_CN value; "zh-CN" or null falls back to the
     * default IP.
     */
    public String getAppHttpDnsIp(Context context,String language) throws ConfigException {
        if (!isLoaded()) {
            ensureLoaded(context);
        }
        if("zh".equals(language)){
            return config.getApp_http_dns_ip_zh_Hans_CN();
        }
        return config.getApp_http_dns_ip();
    }

    public String getAppApi(Context context) throws ConfigException {
        if (!isLoaded()) {
            ensureLoaded(context);
        }
        return config.getApp_api();
    }

    public String getAppBlob(Context context) throws ConfigException {
        if (!isLoaded()) {
            ensureLoaded(context);
        }
        return config.getApp_blob();
    }

    public String getAppPolicy(Context context) throws ConfigException {
        if (!isLoaded()) {
            ensureLoaded(context);
        }
        return config.getApp_policy();
    }

}
