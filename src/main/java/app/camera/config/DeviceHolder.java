package app.camera.config;

import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.video.mainpage.main.presenter.MainPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide device and session state shared between screens. Each value has one name: what one
 * screen writes here is what the next one reads.
 */
public class DeviceHolder {

	// Device list shown on the main page (cloud, local AP and MJ100 entries).
	public static List<DeviceItem> deviceItems = new ArrayList<>();
	// Index into deviceItems of the device the open screen works on.
	public static int currentIndex;
	// 1 when the open device is a Velravik (cloud P2P) device, 10 for a local AP device.
	public static int sdkType;
	// 300 when the app runs in AP (local, no account) mode.
	public static int loginState;
	public static boolean loggedIn;
	public static MainPresenter mainPresenter;
	public static CountryCode countryCode;
	public static int phoneType;

	// Push message last received, waiting for the main page.
	public static String pushMsgTitle;
	public static String pushMsgDeviceId;
	public static boolean pushEnabled;
	public static boolean foreground;
	public static boolean isInGroud;

	// The main page reloads the device list when these are set.
	public static boolean needReload;
	public static boolean waitingRefresh;
	public static boolean deviceAdded;
	public static boolean deviceReady;

	// Live and doorbell screens.
	public static int livePageState;
	public static boolean isInLiveView;
	public static int liveSessionState;
	public static int playingState;
	public static int liveRefreshCount;
	public static int noVideoCount;
	public static int bcmRetryCount;
	public static int sessionId;
	public static int commandState;
	public static boolean isDoorbellRinging;
	public static boolean useDnDevice;
}
