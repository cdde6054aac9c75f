/*
 * Resolves a fixed set of service host names to addresses by querying an HTTP DNS endpoint, then
 * gives the resulting map to listeners and to the interceptors. start() builds a primary query URL
 * and three fallback URLs from configuration, creates the HTTP client, and then launches an RxJava
 * chain on the io scheduler. The chain tries the primary URL first and then each fallback in
 * order. Every path through the chain ends in an error whose type carries the outcome. The error
 * handler calls onParseSuccess or onParseFailed, which set the shared state that interceptors poll
 * through getState.
 */
package app.dns;

import android.support.annotation.NonNull;

import app.config.ConfigException;
import app.config.ConfigManager;
import app.net.http.HttpClientFactory;
import app.net.http.HttpClientType;
import app.report.HttpdnsReportLog;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.dns.DnsParseResult;
import com.velravik.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DnsManager {

    public static final String HTTPS_PREFIX = "https://";
    public static final  String HTTP_PREFIX= "http://";
    public static final String HTTPS_PORT = ":443";
    public static final String HTTP_PORT = ":80";
    public static final String ALT_HTTP_PORT = ":8080";
    public static final String QUERY_PATH = "/query";

    /**
     * Values for state: idle before any parse, parsing while the chain runs, parsed after
     * onParseSuccess and failed after onParseFailed.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PARSING = 1;
    public static final int STATE_PARSED = 2;
    public static final int STATE_FAILED = 3;
    public static final String LOG_TAG = "NewDnsManager";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile DnsManager instance;
    /**
     * Interceptor threads read this through getState to decide whether to wait, use the resolved
     * hosts or restart parsing.
     */
    public int state = STATE_IDLE;
    public ExecutorService executor;
    /**
     * Created on the first addListener call; notifyListeners treats null as having no listeners.
     */
    public CopyOnWriteArrayList<DnsResultListener> listeners;
    /**
     * Null until a successful parse. initClient clears it so that onParseSuccess accepts the next
     * run's result.
     */
    public Map<String, String> resolvedHosts;
    public OkHttpClient httpClient;
    public String queryUrl;
    public List<String> queryUrls;
    /**
     * Incremented once for each URL tried in a run and reset to 0 when the chain's error handler
     * finishes.
     */
    public int retryCount = 0;

    /**
     * Returns at once while a parse is running, so repeated start() calls from waiting
     * interceptors do not launch parallel chains.
     */
    private void startDnsParse() {
        if (state == STATE_PARSING) return;
        final long startTime = System.currentTimeMillis();
        state = STATE_PARSING;
        // The primary URL is parsed first. A null result switches to the fallback list, while a
        // non-null result skips the fallback stages.
        Observable.just(queryUrl).map(new Func1<String, DnsParseResult>() {
            @Override
            public DnsParseResult call(String url) {
                retryCount++;
                DnsParser dnsParser = new DnsParser(httpClient, url);
                return dnsParser.parseHost();
            }
        })
                .flatMap(new Func1<DnsParseResult, Observable<String>>() {
                    @Override
                    public Observable<String> call(DnsParseResult result) {
                        if (result == null) {
                            return Observable.from(queryUrls);
                        }
                        // Raising an error here jumps straight to the subscriber's error handler
                        // and bypasses the fallback map and firstOrDefault stages below.
                        return Observable.error(new DnsParseResultException("main dns parse success!", result));
                    }
                })
                .map(new Func1<String, DnsParseResult>() {
                    @Override
                    public DnsParseResult call(String url) {
                        retryCount ++;
                        DnsParser dnsParser = new DnsParser(httpClient, url);
                        return dnsParser.parseHost();
                    }
                })
                .firstOrDefault(null, new Func1<DnsParseResult, Boolean>() {
                    @Override
                    public Boolean call(DnsParseResult result) {
                        return (result != null);
                    }
                })
                .flatMap(new Func1<DnsParseResult, Observable<String>>() {
                    @Override
                    public Observable<String> call(DnsParseResult result) {
                        if (result == null){
                            return Observable.error((new DnsParseFailedException("Dns Parse Failed!")));
                        }
                        return Observable.error(new DnsParseResultException("alert dns parse success!", result));
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        LogUtil.i("dnsParse","next o = " + o);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        LogUtil.i("dnsParse", "throwable :" + e.getMessage());
                        if (e instanceof  DnsParseFailedException){
                            HttpdnsReportLog.report("dns_parse", -1001, "dnsParse failed", System.currentTimeMillis() - startTime);
                            LogUtil.i("dnsParse", "DnsParseFailedException ");
                            onParseFailed("parse failed");
                            LogUtil.i("dnsParse", "DnsParseFailedException end");
                        }else if (e instanceof DnsParseResultException){
                            DnsParseResultException resultException = (DnsParseResultException) e;
                            if (resultException.getResult().getDnsResult() == null){
                                onParseFailed("parse failed");
                            } else {
                                onParseSuccess(((DnsParseResultException) e).getResult().getDnsResult());
                            }
                        } else {
                            onParseFailed("parse failed");
                        }
                        // Resets the counter so that the next run's attempt count starts from
                        // zero.
                        retryCount = 0;
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        retryCount = 0;
                        LogUtil.d("dnsParse","complate");
                    }
                });
    }

    public int getState() {
        return state;
    }

    /**
     * initClient must run first, because it rebuilds the URLs and the client that the parse stages
     * read.
     */
    public void start() {
        initClient();
        startDnsParse();

    }

    /**
     * The second null check inside the lock stops two threads from each creating an instance.
     */
    public static DnsManager getInstance() {
        if (instance == null) {
            synchronized (DnsManager.class) {
                if (instance == null) {
                    instance = new DnsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clearing resolvedHosts lets onParseSuccess accept this run's result. The logging
     * interceptor's logger discards every message.
     */
    private void initClient() {
        resolvedHosts = null;
        buildQueryUrls();
        httpClient = HttpClientFactory.create(HttpClientType.DEFAULT);
        httpClient = httpClient.newBuilder().addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {

            }
        })).build();
    }

    /**
     * The primary URL uses the configured DNS host name over HTTPS. The fallbacks use the
     * configured address over HTTPS 443, HTTP 80 and HTTP 8080, tried in that order. If
     * configuration throws, fields assigned before the throw keep their new values and the rest
     * keep their earlier ones, which are null on the first run.
     */
    private void buildQueryUrls() {
        try {
            queryUrl = HTTPS_PREFIX + ConfigManager.getInstance().getAppHttpDns(Velravik.get().getBuilder().getContext())+ HTTPS_PORT + QUERY_PATH;
            queryUrls = new ArrayList<>();
            queryUrls.add(HTTPS_PREFIX + ConfigManager.getInstance().getAppHttpDnsIp(Velravik.get().getBuilder().getContext(), "en") + HTTPS_PORT + QUERY_PATH);
            queryUrls.add(HTTP_PREFIX + ConfigManager.getInstance().getAppHttpDnsIp(Velravik.get().getBuilder().getContext(), "en") + HTTP_PORT + QUERY_PATH);
            queryUrls.add(HTTP_PREFIX + ConfigManager.getInstance().getAppHttpDnsIp(Velravik.get().getBuilder().getContext(), "en") + ALT_HTTP_PORT + QUERY_PATH);
        } catch (ConfigException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized, and the first map accepted is kept until initClient clears it. Alias entries
     * are added into the same map object that listeners later receive.
     */
    public synchronized void onParseSuccess(@NonNull  Map<String, String> map) {
        if (resolvedHosts != null) {
            LogUtil.i(LOG_TAG, " DnsParse Successed and give up results ");
            return;
        }

        LogUtil.i(LOG_TAG, " DnsParse success, result :" + map);
        this.resolvedHosts = map;

        try {
            // Each alias key gets whatever the response held for the configured host name, which
            // is null when that name is absent.
            resolvedHosts.put("video-cms.ictun.com", map.get(ConfigManager.getInstance().getAppApi(Velravik.get().getBuilder().getContext())));
            resolvedHosts.put("video-policy.ictun.com", map.get(ConfigManager.getInstance().getAppPolicy(Velravik.get().getBuilder().getContext())));
            resolvedHosts.put("app-conn-policy.ictun.com", map.get(ConfigManager.getInstance().getAppPolicy(Velravik.get().getBuilder().getContext())));
            resolvedHosts.put("app-blob.ictun.com", map.get(ConfigManager.getInstance().getAppBlob(Velravik.get().getBuilder().getContext())));
            resolvedHosts.put("", map.get(ConfigManager.getInstance().getAppFaceApi(Velravik.get().getBuilder().getContext())));
        } catch (ConfigException e) {
            e.printStackTrace();
        }

        // Set only after the aliases are added, because interceptors read the map as soon as they
        // see the parsed state.
        state = STATE_PARSED;
        notifyListeners(map);

    }


    public Map<String, String> getResolvedHosts() {
        return resolvedHosts;
    }

    /**
     * Leaves resolvedHosts as it is. Interceptors that see the failed state alternate between
     * sending the request unresolved and restarting the parse.
     */
    public synchronized void onParseFailed(String reason) {
        LogUtil.i(LOG_TAG, " DnsParse failed :" + reason);
        state = STATE_FAILED;
    }

    public interface DnsResultListener {
        void onResult(Map<String, String> resolvedHosts);
    }

    /**
     * Returns an empty string before any success, but null when a map is present and lacks the
     * key.
     */
    public String getAppBlobHost(){
        return resolvedHosts != null ? resolvedHosts.get("app-blob.ictun.com") : "";
    }

    public String getVideoCmsHost(){
        return resolvedHosts != null ? resolvedHosts.get("video-cms.ictun.com") : "";
    }

    /**
     * Duplicates are allowed, so a listener added twice is notified twice.
     */
    public synchronized void addListener(DnsResultListener listener) {
        if (listener == null) return;
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }

        listeners.add(listener);

    }

    public synchronized void removeListener(DnsResultListener listener) {
        if (listener == null) return;
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Runs on the parse thread while onParseSuccess holds its lock. Iterating the copy-on-write
     * list lets listeners add or remove listeners during notification.
     */
    public void notifyListeners(Map<String, String> result) {
        if (listeners != null) {
            for (DnsResultListener listener : listeners) {
                listener.onResult(result);
            }
        }
    }

}
