/*
 * Runs device lifecycle calls on the SDK singleton for a LocalDevice. createDevice stores the
 * SDK's userId on the device; open, close, reconnect and destroy calls then use that id, and most
 * treat an id at or below 0 as not created. The recreate methods replace the device's id only when
 * the new SDK device gets a positive id. Reconnects and status queries run on the default thread
 * pool, and getStatusStringRes maps status codes to string resources.
 */
package app.device;

import com.mycams.cams.R;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.sdk.DeviceSDK;

import java.util.HashMap;
import java.util.Map;

import app.camera.config.CommonUtil;
import app.threads.ThreadPool;

/***
 * 设备管理
 */

public class DeviceManager2 {
	public static final String TAG="DeviceManager";
	public static   DeviceManager2 instance;
	public Map<String, LocalDevice> devices = new HashMap<>();

	/**
	 * Lazily creates the shared instance on first call.
	 */
	public  static DeviceManager2 getInstance(){
		if(instance==null){
			instance=new DeviceManager2();
		}
		return instance;
	}

	//连接设备
	public int connectDevice(LocalDevice device){
		return DeviceSDK.getInstance().connectDevice(device.getUserId(), device.getDeviceType());
	}

	//创建设备
	public boolean createDevice(LocalDevice device){
		String log = "Create device, user:"+device.getDeviceMgrUser()+", pwd:"+device.getDeviceMgrUserPwd()+",deviceId:"+device.getDeviceId();
		long userId = DeviceSDK.getInstance().createDevice(
				device.getDeviceMgrUser(),
				device.getDeviceMgrUserPwd(),
				device.getDeviceIP(),
				device.getDevicePort(),
				device.getDeviceId(),
				1);
		// A positive id is stored on the device; 0 or below signals failure and leaves the device
		// unchanged.
		if(userId>0){
			device.setUserId(userId);
			return true;
		}else {
			return false;
		}
	}

	public void closeAndDestroy(LocalDevice device) {
		// Only created devices are handled. Status 8 is set first, which getStatusStringRes maps
		// to the disconnect string, and the id is closed before it is destroyed.
		if(device.getUserId()>0) {
			device.setDeviceStatus(8);
			DeviceSDK.getInstance().closeDevice(device.getUserId());
			DeviceSDK.getInstance().destroyDevice(device.getUserId());	
		}
	}

	public int getStatusStringRes(LocalDevice device) {
			// For example 204 maps to the online string; any code not listed maps to the unknown
			// string.
			switch(device.getDeviceStatus()) {
				case -1:
					return R.string.ap_statues;
				case 203:
					return R.string.device_status_connect_error;
				case 204:
					return R.string.device_status_online;
				case 7:
					return R.string.device_status_connect_timeout;
				case 202:
					return R.string.device_status_connecting;
				case 8:
					return R.string.device_status_disconnect;
				case 5:
					return R.string.device_status_invalid_id;
				case 6:
					return R.string.device_status_not_online;
				case 200:
					return R.string.device_status_offline;
				case 201:
					return R.string.device_status_sleep;
				case 2:
					return R.string.device_status_max_user;
				case 3:
					return R.string.device_status_stream_error;
				case 1:
					return R.string.device_status_user_error;
				case 4:
					return R.string.device_status_video_lost;
				default:
					return R.string.device_status_unknown;
			}
	}

	public void openDevice(LocalDevice device) {
		if (device.getUserId() > 0) {
			DeviceSDK.getInstance().openDevice(device.getUserId());
		}
	}

	public void reconnectAsync(LocalDevice device){
		ThreadPool.getDefault().execute(new Runnable() {
			@Override
			public void run() {
				// Checked on the pool thread when the task runs, not at call time; a device
				// already at status 204 is not reconnected.
				if (device.getDeviceStatus() != 204) {
					String log = "reconnect device: " + device.getDeviceId();
					DeviceSDK.getInstance().reconnectDevice(device.getUserId(), device.getDeviceType());
				}
			}
		});
	}

	public void reCreateAndConnect(LocalDevice device){
		CommonUtil.logShix(1,"SHIXAP----"+"reCreateAndConnectDevice id:"+device.getUserId());
		// Reuses the existing userId: it closes and reopens the same SDK device without creating a
		// new one.
		if (device.getUserId() > 0) {
			CommonUtil.logShix(1,"SHIXAP----"+"closeDevice start");
			DeviceSDK.getInstance().closeDevice(device.getUserId());
			CommonUtil.logShix(1,"SHIXAP----"+"closeDevice end");
		}
		if (device.getUserId() > 0) {
			DeviceSDK.getInstance().openDevice(device.getUserId());
		}
	}

	public void recreateDevice(LocalDevice device) {
		// The old id is closed before creation; if creation fails the device keeps that closed,
		// undestroyed id.
		DeviceSDK.getInstance().closeDevice(device.getUserId());
		long userId = DeviceSDK.getInstance().createDevice(device.getDeviceMgrUser(), device.getDeviceMgrUserPwd(), device.getDeviceIP(), device.getDevicePort(), device.getDeviceId(), 1);

		if (userId > 0) {
			long oldUserId = device.getUserId();
			device.setUserId(userId);
			if (oldUserId > 0) {
				DeviceSDK.getInstance().destroyDevice(oldUserId);
			}
		}
	}

	//查询设备状态
	public void queryStatusAsync(long userId) {
		// Fire-and-forget: the query runs on the pool and nothing is returned to the caller.
		ThreadPool.getDefault().execute(new Runnable() {
			@Override
			public void run() {
				DeviceSDK.getInstance().getBatDeviceStatus(userId);
			}
		});
	}

	public void recreateTestDevice(LocalDevice device) {
		CommonUtil.logShix(1,"SHIXAPTEST recreate device, deviceId:" + device.getDeviceId() + ", user:" + device.getDeviceMgrUser());
		CommonUtil.logShix(1,"SHIXAPTEST recreate device, deviceId:" + device.getDeviceId() + ", user:" + device.getDeviceMgrUser());
		// Uses a fixed IP and port instead of the device's stored ones. The old id is closed and
		// destroyed only after the new id succeeds.
		long userId = DeviceSDK.getInstance().createDevice(device.getDeviceMgrUser(), device.getDeviceMgrUserPwd(), "192.168.88.1", 81, device.getDeviceId(), 0);
		if(userId>0) {
			long oldUserId = device.getUserId();
			device.setUserId(userId);
			if (oldUserId > 0) {
				DeviceSDK.getInstance().closeDevice(oldUserId);
				DeviceSDK.getInstance().destroyDevice(oldUserId);
			}
		}
	}

	public void closeDevice(long userId){
		// Ids at or below 0 are ignored.
		if(userId>0) {
			DeviceSDK.getInstance().closeDevice(userId);
		}
	}
}
