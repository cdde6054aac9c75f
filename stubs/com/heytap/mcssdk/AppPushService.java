/*
 * Stands in for the OPPO (HeyTap) push SDK, which is not served.
 * The same as PushService, for the newer HeyTap push client (ACTION).
 */
package com.heytap.mcssdk;

public class AppPushService extends PushService {
}
