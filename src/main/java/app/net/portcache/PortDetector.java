/*
 * Finds a reachable port for a request's host by health-checking candidate ports one at a time.
 * The constructor parses the request URL and builds the candidate list; detectNow or detectAsync
 * then run prepare to fill in a missing cache or executor, initialise the cache's database
 * service, and call detect on the caller's thread or on the executor. detect holds the instance
 * lock, removes each tried port from the list, records successes and failures through the cache,
 * and keeps the last outcome so later calls inside the validity window reuse it without probing.
 * The silent flag, true for detectNow, turns off fallback and the listener call on reused
 * outcomes.
 */
package app.net.portcache;

import android.text.TextUtils;

import com.velravik.sdk.netport.NetPortResult;
import com.velravik.sdk.platform.service.HealthDetectService;
import com.velravik.sdk.utils.ContextUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;

import okhttp3.Request;

/**
 * 端口探测器。
 * <p>
 * 按选择策略逐个检测候选端口；失败次数超限后若允许，会继续检测剩余端口。
 */
public class PortDetector implements Runnable {

    /** 探测目标的域名或者ip */
    public String host = null;

    /** 允许的失败端口次数 */
    public int maxRetries = 3;

    /** 健康检测的超时 ms数 */
    public long timeoutMs = 3000;

    /** 是否记录成功/失败端口（主记录） */
    public boolean logPrimary = true;

    /** 是否记录成功/失败端口（次记录） */
    public boolean logSecondary = true;

    /** 失败次数超限后是否继续检测剩余端口 */
    public boolean tryFallback = true;

    /** 当前是否处于回退模式（不再受失败次数限制） */
    public boolean fallbackActive = false;

    /** 本次检测可用端口候选 */
    public List<Integer> candidatePorts = null;

    /** 端口选择策略，默认 Optimized */
    public PortPolicy selectStrategy = PortPolicy.Optimized;

    /** 探测结果回调 */
    public NetPortResult listener = null;

    /** 探测目标请求 */
    public Request request = null;

    /** 端口缓存组件 */
    public PortCache cache = null;

    /** 异步执行器 */
    public ExecutorService executor = null;

    /** 解析后的基础地址信息 */
    public UrlInfo urlInfo = null;


    public HealthDetectService healthService;

    /**
     * False until the first detect starts; after that detect checks the stored outcome and window
     * before probing again.
     */
    public volatile boolean initialized;

    /**
     * Failures counted in the current run; reset to zero each time detect starts probing.
     */
    public int attemptCount;

    /**
     * How long after lastDetectTime a stored outcome is reused, 30000 ms by default.
     */
    public long cacheValidityMs;

    /**
     * Set only by a successful run; a failure stores false, so hasValidResult never serves a
     * failure as a hit.
     */
    public volatile boolean hasResult;

    public volatile NetPortResult.RESULT_TYPE resultType;

    /**
     * -1 after resetState or a failed run, otherwise the port that answered.
     */
    public volatile int resultPort;

    /**
     * Set to -1 by resetState, so now minus -1 is far beyond the default window and reads as
     * closed.
     */
    public volatile long lastDetectTime;

    public volatile long startTime;

    /**
     * CACHE when detect returns a stored successful port, EXECUTION whenever recordResult stores a
     * fresh outcome.
     */
    public volatile DetectSource source;

    /**
     * 创建探测器。
     *
     * @param request 探测请求
     * @param host 目标主机
     * @param cache 缓存组件
     * @param executor 执行器
     */
    public PortDetector(Request request, String host,
                        PortCache cache, ExecutorService executor) {
        this.request = request;
        this.host = host;
        this.cache = cache;
        this.executor = executor;
        // An empty URL string is rejected with NullPointerException before any parsing.
        if (TextUtils.isEmpty(request.url().toString())) {
            throw new NullPointerException("request url is null ");
        }
        urlInfo = PortUtils.buildUrlInfo(request);
        // Scheme defaults with the request's own port prepended when absent: http on 8000 gives
        // 8000 then the HTTP list, while http on 80 keeps 80 in second place.
        candidatePorts = PortUtils.buildPortCandidates(urlInfo);
        healthService = new HealthDetectService();
        initialized = false;
        cacheValidityMs = PortConstants.DEFAULT_CACHE_VALIDITY_MS;
        resetState();
    }

    /**
     * Returns false when there is nothing to probe (no host, request or parsed URL) and throws
     * when a cache or executor cannot be obtained.
     */
    private boolean prepare() {

        if (TextUtils.isEmpty(host)) {
            return false;
        }

        if (request == null) {
            return false;
        }

        if (urlInfo == null) {
            urlInfo = PortUtils.buildUrlInfo(request);
        }

        if (urlInfo == null) {
            return false;
        }

        if (cache == null) {
            cache = PortCache.getInstance();
        }

        if (cache == null) {
            throw new NullPointerException("cache is null and can't be fetched! ");
        }

        if (executor == null) {
            executor = ExecutorUtil.createExecutor();
        }

        if (executor == null) {
            throw new NullPointerException("mExecutor is null and can't be fetched! ");
        }

        return true;
    }

    private boolean isCacheWindowOpen() {
        long elapsed = System.currentTimeMillis() - lastDetectTime;
        return elapsed < cacheValidityMs;
    }

    private boolean hasCandidates() {
        return !PortUtils.isListEmpty(candidatePorts);
    }

    private void resetState() {
        hasResult = false;
        resultPort = PortConstants.INVALID_PORT;
        startTime = System.currentTimeMillis();
        lastDetectTime = -1;
    }

    /**
     * 设置允许的失败端口次数。
     *
     * @param max 次数
     * @return 当前实例
     */
    public PortDetector setMaxRetries(int max) {

        // Negatives clamp to 0, so the first failure already passes the limit because the check is
        // attemptCount > maxRetries.
        if (max < 0) {
            max = 0;
        }

        maxRetries = max;
        return this;
    }

    /**
     * 设置单次健康检测超时（毫秒）。
     *
     * @param timeout 超时时间
     * @return 当前实例
     */
    public PortDetector setTimeoutMs(long timeout) {

        // Raised to at least 2000 ms; for example 500 becomes 2000.
        if (timeout < PortConstants.MIN_TIMEOUT_MS) {
            timeout = PortConstants.MIN_TIMEOUT_MS;
        }

        timeoutMs = timeout;
        return this;
    }

    /**
     * 设置失败次数超限后是否继续检测剩余端口。
     *
     * @param tryFallback 是否继续
     * @return 当前实例
     */
    public PortDetector setTryFallback(boolean tryFallback) {
        this.tryFallback = tryFallback;
        return this;
    }

    /**
     * 设置探测结果缓存窗口（毫秒）。
     *
     * @param validityMs 窗口时长
     * @return 当前实例
     */
    public PortDetector setCacheValidityMs(long validityMs) {
        // Negatives restore the 30000 ms default; 0 is kept and leaves the window closed, so
        // nothing is reused.
        if (validityMs < 0) {
            validityMs = PortConstants.DEFAULT_CACHE_VALIDITY_MS;
        }
        this.cacheValidityMs = validityMs;
        return this;
    }

    /**
     * 设置是否写入主记录。
     *
     * @param logPrimary 是否写入
     * @return 当前实例
     */
    public PortDetector setLogPrimary(boolean logPrimary) {
        this.logPrimary = logPrimary;
        return this;
    }

    /**
     * 设置是否写入次记录。
     *
     * @param logSecondary 是否写入
     * @return 当前实例
     */
    public PortDetector setLogSecondary(boolean logSecondary) {
        this.logSecondary = logSecondary;
        return this;
    }

    /**
     * 设置端口选择策略。
     *
     * @param strategy 选择器实现
     * @return 当前实例
     */
    public PortDetector setStrategy(PortPolicy strategy) {
        // Null falls back to Optimized, so select is never called on a null policy.
        if (strategy == null) {
            strategy = PortPolicy.Optimized;
        }
        selectStrategy = strategy;
        return this;
    }

    /**
     * 设置探测结果回调。
     *
     * @param listener 回调
     * @return 当前实例
     */
    public PortDetector setListener(NetPortResult listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 在当前线程同步执行探测。
     *
     * @return 可用端口，失败返回 -1
     */
    public int detectNow() {
        // The cache is initialised after prepare() has filled in a missing cache or executor.
        if (!prepare()) {
            // Returns -1 without touching the cache or database when prepare rejects the input.
            return -1;
        }

        initCacheContext();

        return detect(true);
    }

    /**
     * 提交异步探测任务。
     */
    public void detectAsync() {
        if (!prepare()) {
            return;
        }

        initCacheContext();
        // The executor thread enters through run, which calls detect(false), so fallback and
        // listener callbacks apply to this path.
        executor.execute(this);
    }

    /**
     * 线程池异步入口。
     */
    @Override
    public void run() {
        detect(false);
    }

    private int detect(boolean silent) {
        // The instance lock serialises concurrent detects; a second caller waits and then usually
        // takes the stored-outcome branch.
        synchronized (this) {
            if (initialized) {
                if (hasValidResult()) {
                    source = DetectSource.CACHE;
                    if (!silent && listener != null) {
                        listener.onDetected(request, resultPort, resultType);
                    }
                    return resultPort;
                }

                // The last run failed within the window, so that failure is repeated without
                // probing again.
                if (isCacheWindowOpen()) {
                    if (!silent && listener != null) {
                        listener.onDetected(request, -1, NetPortResult.RESULT_TYPE.FAILED);
                    }
                    return -1;
                }

                // Rebuilt because each attempt removes its port from candidatePorts, so an earlier
                // run may have emptied it.
                candidatePorts = PortUtils.buildPortCandidates(urlInfo);
                resetState();
            }

            initialized = true;
            attemptCount = 0;
            fallbackActive = false;
            // A non-numeric port string yields Integer.MIN_VALUE, passed to the strategy as the
            // starting port.
            int startPort = PortUtils.parsePort(urlInfo.getPort());

            while (hasCandidates()) {
                // The policy must return a member of candidatePorts; otherwise indexOf gives -1
                // and remove throws IndexOutOfBoundsException.
                int selected = selectStrategy.select(host, candidatePorts, startPort);

                // The index is looked up first because remove with an int argument removes by
                // position, not by port value.
                int selectedIndex = candidatePorts.indexOf(selected);
                candidatePorts.remove(selectedIndex);

                boolean isAvailable = healthCheck(selected);
                if (isAvailable) {
                    logSuccess(host, selected);
                    resultType = urlInfo.getPort().equalsIgnoreCase(String.valueOf(selected))
                            ? NetPortResult.RESULT_TYPE.UNKNOWN : NetPortResult.RESULT_TYPE.SUCCESS;
                    // In fallback the listener already got FAILED when the retry limit was passed,
                    // so a later success is only recorded and returned.
                    if (!fallbackActive) {
                        // Finding the request's own port reports UNKNOWN. Any other port reports
                        // SUCCESS. resultType is set whether or not a listener exists.
                        if (urlInfo.getPort().equalsIgnoreCase(String.valueOf(selected))) {
                            if (listener != null){
                                resultType = NetPortResult.RESULT_TYPE.UNKNOWN;
                                listener.onDetected(request, selected, NetPortResult.RESULT_TYPE.UNKNOWN);
                            }
                        } else {
                            if (listener != null) {
                                resultType = NetPortResult.RESULT_TYPE.SUCCESS;
                                listener.onDetected(request, selected, NetPortResult.RESULT_TYPE.SUCCESS);
                            }
                        }
                    }

                    // A success also registers this detector with the cache under the host, so the
                    // stored port can be reused.
                    recordResult(selected, true);
                    return selected;
                }

                // With maxRetries 3, failures one to three keep looping; the fourth makes
                // attemptCount 4, which exceeds 3.
                attemptCount++;
                logFailure(host, selected);

                // fallbackActive is cleared when a run starts. A silent run in that state stops
                // at its first failure.
                if (fallbackActive) {
                    if (silent) {
                        recordResult(-1, false);
                        return -1;
                    }
                    continue;
                }

                if (attemptCount > maxRetries) {
                    if (listener != null) {
                        listener.onDetected(request, -1, NetPortResult.RESULT_TYPE.FAILED);
                    }

                    // Only asynchronous runs continue; in fallback the retry limit no longer stops
                    // the loop, and the remaining ports are tried until one answers or the list
                    // empties.
                    if (tryFallback && !silent) {
                        fallbackActive = true;
                        continue;
                    }

                    // Synchronous runs, or runs with fallback disabled, stop here with a recorded
                    // failure.
                    recordResult(-1, false);
                    return -1;
                }
            }

            // List exhausted; in fallback FAILED was already sent, so it is not sent twice.
            if (!fallbackActive && listener != null) {
                resultType = NetPortResult.RESULT_TYPE.FAILED;
                listener.onDetected(request, -1, NetPortResult.RESULT_TYPE.FAILED);
            }

            recordResult(-1, false);
            return -1;
        }
    }

    /**
     * 是否命中缓存窗口。
     *
     * @return true 表示命中有效缓存
     */
    public boolean hasValidResult() {
        // Lets callers check whether the next detect would be answered from the stored port
        // without probing.
        return hasResult && isCacheWindowOpen();
    }

    /**
     * 用应用上下文初始化缓存。
     */
    private void initCacheContext() {
        // Runs on every detectNow and detectAsync, after prepare has ensured the cache is
        // non-null.
        cache.initDbService(ContextUtil.get().getContext());
    }

    /**
     * A failure still updates lastDetectTime, which is what lets detect repeat that failure inside
     * the window.
     */
    private void recordResult(int port, boolean success) {
        hasResult = success;
        lastDetectTime = System.currentTimeMillis();
        resultPort = port;
        source = DetectSource.EXECUTION;
        if (success && resultPort != PortConstants.INVALID_PORT) {
            cache.putCall(host, this);
        }
    }

    /**
     * Probes with the request's scheme and host at the given port, bounded by timeoutMs.
     */
    private boolean healthCheck(int port) {
        return healthService.healthDetect(urlInfo.getScheme(), urlInfo.getHost(), port, timeoutMs);
    }

    /**
     * logPrimary gates cacheFailedPort and logSecondary gates persistFailedPort; both, one or
     * neither may run.
     */
    private void logFailure(String host, int port) {
        if (logPrimary) {
            cache.cacheFailedPort(host, port);
        }
        if (logSecondary) {
            cache.persistFailedPort(host, port);
        }
    }

    private void logSuccess(String host, int port) {
        if (logPrimary) {
            cache.cacheAvailablePort(host, port);
        }
        if (logSecondary) {
            cache.persistAvailablePort(host, port);
        }
    }

    /**
     * 一次端口探测结果的数据来源
     */
    public enum DetectSource {
        EXECUTION,
        CACHE,
    }

}
