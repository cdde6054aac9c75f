/*
 * Caches one user cloud token and one device cloud token in static fields and hands them out as
 * RxJava Observables through a lazily created singleton. Under the shared lock, each obtain method
 * first compares the cached user id with the current user. It then returns a cached token only
 * while it is more than ten seconds from expiry, and otherwise returns a fetch. Each fetch stores
 * the first token of the response through the static setter. That store happens inside the fetch
 * pipeline, outside the lock.
 */
package cloud.zalrefen;

import android.text.TextUtils;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.cloud.UserCloudToken;
import com.velravik.sdk.platform.result.cloud.GetUserCloudTokenResult;
import com.velravik.sdk.platform.result.cloud.GetUserDeviceCloudTokenResult;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TokenManager {
    /**
     * The cache lives in static fields, so it is shared even by TokenManager objects built without
     * getInstance.
     */
    public static TokenManager instance;
    /**
     * Id of the user whose tokens are cached; it stays null until the first obtain call.
     */
    public static String currentUserId;
    public static UserCloudToken deviceCloudToken;
    public static UserCloudToken userCloudToken;
    private static final Object TOKEN_LOCK = new Object();
    /**
     * Both fields hold one shared lock, so user and device token lookups wait on each other, as
     * both read and write currentUserId and both cached tokens.
     */
    public Object deviceTokenLock = TOKEN_LOCK;
    public Object userTokenLock = TOKEN_LOCK;

    /**
     * Stores the token and returns it, so the fetch pipelines cache and emit in one step.
     */
    public static UserCloudToken setDeviceCloudToken(UserCloudToken cloudToken) {
       deviceCloudToken = cloudToken;
       return cloudToken;
    }

    public static UserCloudToken setUserCloudToken(UserCloudToken cloudToken) {
        userCloudToken = cloudToken;
        return cloudToken;
    }

    public static UserCloudToken getDeviceCloudToken() {
        return deviceCloudToken;
    }

    public static UserCloudToken getUserCloudToken() {
        return userCloudToken;
    }

    /**
     * Requests user tokens and caches the first one. A null or empty list becomes an error
     * Observable whose message asks the user to check file download permission.
     */
    private Observable<UserCloudToken> fetchUserCloudToken() throws Exception {
        return Velravik.get().getCloudService().getUserCloudToken(
                1)
                .flatMap(new Func1<GetUserCloudTokenResult, Observable<UserCloudToken>>() {
                    @Override
                    public Observable<UserCloudToken> call(GetUserCloudTokenResult result) {
                        final List<UserCloudToken> list = result.getUserCloudTokenList();
                        if (list != null && list.size() > 0) {
                            setUserCloudToken(list.get(0));
                            return Observable.just(getUserCloudToken());
                        } else {
                            return Observable.error(new Exception("没有下载文件权限,请检查是否拥有文件下载权限!"));
                        }
                    }
                });
    }

    /**
     * Same pattern as fetchUserCloudToken, caching into deviceCloudToken instead.
     */
    private Observable<UserCloudToken> fetchDeviceCloudToken() {
        return Velravik.get().getCloudService().getUserDeviceCloudToken(
                0)
                .flatMap(new Func1<GetUserDeviceCloudTokenResult, Observable<UserCloudToken>>() {
                    @Override
                    public Observable<UserCloudToken> call(GetUserDeviceCloudTokenResult result) {
                        final List<UserCloudToken> list = result.getUserCloudTokenList();
                        if (list != null && list.size() > 0) {
                            setDeviceCloudToken(list.get(0));
                            return Observable.just(getDeviceCloudToken());
                        } else {
                            return Observable.error(new Exception("没有下载文件权限,请检查是否拥有文件下载权限!"));
                        }
                    }
                });
    }

    /**
     * Locks on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }

    public Observable<UserCloudToken> obtainDeviceCloudToken() {
        synchronized (deviceTokenLock) {
            User user = UserCache.getCache().getUser();
            // currentUserId is shared with obtainUserCloudToken, so whichever runs first records
            // the user for both and drops both tokens of the user before.
            if (currentUserId == null) {
                // With no recorded user, the cache is skipped and a fetch is made even if a token
                // was placed through the static setters.
                currentUserId = user.getUserId();
                return fetchDeviceCloudToken();
            } else {
                if (TextUtils.equals(currentUserId, user.getUserId())) {
                    if (deviceCloudToken != null) {
                        // Current epoch seconds plus a ten-second margin, compared with the expiry
                        // time read as seconds. At 1000 s, a token expiring at 1010 is refetched
                        // and one expiring at 1011 is reused.
                        if (System.currentTimeMillis() / 1000 + 10 >= (deviceCloudToken
                                .getCloudExpireTime())) {
                            return fetchDeviceCloudToken();
                        } else {
                            return Observable.just(deviceCloudToken);
                        }
                    } else {
                        return fetchDeviceCloudToken();
                    }
                } else {
                    currentUserId = user.getUserId();
                    // Clearing both tokens here stops obtainUserCloudToken from returning the
                    // previous user's token afterwards.
                    userCloudToken = deviceCloudToken = null;
                    return fetchDeviceCloudToken();
                }
            }
        }
    }

    /**
     * Same rules as obtainDeviceCloudToken, applied to the user token under the shared lock.
     */
    public Observable<UserCloudToken> obtainUserCloudToken() throws Exception {
        synchronized (userTokenLock) {
            User user = UserCache.getCache().getUser();
            if (currentUserId == null) {
                currentUserId = user.getUserId();
                return fetchUserCloudToken();
            } else {
                if (TextUtils.equals(currentUserId, user.getUserId())) {
                    if (userCloudToken != null) {
                        // Same ten-second margin as the device token, so a user token with ten
                        // seconds or less left is fetched again.
                        if (System.currentTimeMillis() / 1000 + 10 >= userCloudToken
                                .getCloudExpireTime()) {
                            return fetchUserCloudToken();
                        } else {
                            return Observable.just(userCloudToken);
                        }
                    } else {
                        return fetchUserCloudToken();
                    }
                } else {
                    currentUserId = user.getUserId();
                    // Clearing both tokens here stops obtainDeviceCloudToken from returning the
                    // previous user's token afterwards.
                    userCloudToken = deviceCloudToken = null;
                    return fetchUserCloudToken();
                }
            }
        }
    }
}
