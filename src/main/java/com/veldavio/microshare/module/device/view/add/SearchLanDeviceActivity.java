/*
 * Searches the local network for devices through DeviceSDK and lists them for adding. onCreate and
 * the refresh button both start the same cycle on searchHandler. Message 2 sends a search once a
 * second, message 1 ends the search eight seconds later, and message 3 redraws the list each time
 * onSearchDeviceResult accepts a new device. Results are parsed from JSON, known type markers are
 * stripped from the ID, and each MAC is listed once. Tapping a row opens either the alias screen
 * with just the ID or AddDeviceActivity with the whole LocalDevice, depending on the ID's length.
 */
package com.veldavio.microshare.module.device.view.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavio.common.adapter.MultiItemTypeAdapter;
import com.veldavio.common.adapter.RecycleViewHolder;
import com.veldavio.common.adapter.RecyclerViewCommonAdapter;
import com.veldavio.common.widget.DividerItemDecoration;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;
import com.veldavio.microshare.module.device.model.entity.LocalDevice;
import com.veldavio.microshare.sdk.DeviceSDK;

import app.core.base.mvp.presenter.BasePresenter;

import app.core.module.manager.DeviceManager;

import app.core.common.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchLanDeviceActivity extends BaseActivity implements DeviceSDK.SearchDeviceCallback{
	public RecyclerView deviceRecyclerView;
	/**
	 * Devices found in the current search, in arrival order; it is also the adapter's data and the
	 * source for row clicks by position.
	 */
	public List<LocalDevice> deviceList = new ArrayList();
	/**
	 * Maps MAC to device ID for devices already listed and is used only to drop repeated replies;
	 * refresh clears it along with deviceList.
	 */
	public Map<String, String> foundDeviceIds = new HashMap<>();
	public RecyclerViewCommonAdapter<LocalDevice> deviceAdapter;
	public DeviceSDK deviceSdk;

	/**
	 * True from the start of a search until message 1 arrives; while true, the refresh button does
	 * nothing.
	 */
	public boolean searching = false;
	/**
	 * Number of search broadcasts sent in the current cycle; message 2 stops rescheduling once it
	 * reaches 8.
	 */
	public int searchCount = 0;
	/**
	 * Set from the "fromWifiPair" intent extra in prepareData; it picks the title and the
	 * searching text.
	 */
	public boolean fromWifiPair = false;
	public LinearLayout searchingLayout;
	public ImageView searchIcon;
	public TextView searchTipsText;

	@Override
	public BasePresenter createPresenter() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_lan_device);

		deviceSdk = DeviceSDK.getInstance();
		deviceSdk.initSearchDevice();
		deviceSdk.setSearchDeviceCallback(this);
		// Sends the first search at once and sets up the eight-second timeout. With one broadcast
		// per second, searches go out from 0 to 7 seconds and the result screen is chosen at 8
		// seconds.
		searchHandler.sendEmptyMessage(2);
		searching = true;
		searchHandler.sendEmptyMessageDelayed(1, 1000*8);
		if (fromWifiPair) {
			setTitle(getString(R.string.onkey_step_search_device_title));
		}
		// Needs deviceRecyclerView, which initViews assigns.
		initAdapter();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//反初始化搜索对象
		if (deviceSdk != null) {
			deviceSdk.unInitSearchDevice();
			deviceSdk.setSearchDeviceCallback(null);
		}
		if (searchHandler != null) {
			// Drops pending search and timeout messages so none of them touch the views after
			// destruction.
			searchHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onSearchDeviceResult(String result) {
		String log = "search device result:"+result;
		// Expects a JSON object with Mac, DeviceName, DeviceID, IP, Port and DeviceType fields.
		// getIntValue gives 0 for a missing Port or DeviceType, and a type of 0 fails the check
		// below.
		JSONObject json = JSON.parseObject(result);
		String mac = json.getString("Mac");
		String deviceName = json.getString("DeviceName");
		String deviceId = json.getString("DeviceID");
		String ip = json.getString("IP");
		int port = json.getIntValue("Port");
		int deviceType = json.getIntValue("DeviceType");

		// Each marker is removed only when it appears after the first character, because indexOf
		// must be greater than 0. For example, "ABC123BAT_CAMERA" becomes "ABC123", while an ID
		// that starts with the marker is kept whole.
		if (deviceId != null && deviceId.indexOf("BAT_DOORBELL") > 0) {
			deviceId = deviceId.replace("BAT_DOORBELL", "");
		}
		if (deviceId != null && deviceId.indexOf("BAT_CAMERA") > 0) {
			deviceId = deviceId.replace("BAT_CAMERA", "");
		}
		if (deviceId != null && deviceId.indexOf("SOLAR_CAMERA") > 0) {
			deviceId = deviceId.replace("SOLAR_CAMERA", "");
		}
		if (deviceId != null && deviceId.indexOf("SOLAR_LED_CAMERA") > 0) {
			deviceId = deviceId.replace("SOLAR_LED_CAMERA", "");
		}

		// A reply is listed only if its MAC is new in this search, its cleaned ID is not empty and
		// its type is 16, 22, 33, 21 or 23; anything else is dropped without notice.
		if (!foundDeviceIds.containsKey(mac)
				&& !TextUtils.isEmpty(deviceId)
				&& (deviceType == 16 || deviceType == 22 || deviceType == 33 || deviceType == 21 || deviceType == 23)) {
			foundDeviceIds.put(mac, deviceId);
			LocalDevice device = new LocalDevice();
			device.setDeviceId(deviceId);
			device.setDeviceName(deviceName);
			device.setDeviceIP(ip);
			device.setDevicePort(port);
			device.setDeviceMac(mac);
			device.setDeviceType(deviceType);
			deviceList.add(device);
			// The list is redrawn through the handler's message 3, not directly here.
			searchHandler.sendEmptyMessage(3);
		}
	}

	public Handler searchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Timeout: ends the search and shows either the empty-result icon and text or the
			// collected list.
			if (msg.what == 1) {
				hideLoading();
				searching = false;
				stopSearchAnimation();
				if (ListUtils.isEmpty(deviceList) || deviceList.size() == 0) {
					deviceRecyclerView.setVisibility(View.GONE);
					searchingLayout.setVisibility(View.VISIBLE);
					searchIcon.setImageResource(R.drawable.search_icon_none);
					searchTipsText.setText(getResources().getString(R.string.search_lan_equ_no_data));
					searchTipsText.invalidate();
				} else {
					searchingLayout.setVisibility(View.GONE);
					deviceRecyclerView.setVisibility(View.VISIBLE);
					deviceAdapter.setData(deviceList);
					deviceAdapter.notifyDataSetChanged();
				}
			} else if (msg.what == 2) {
				deviceSdk.searchDevice();
				searchCount++;
				if (searchCount < 8) {
					searchHandler.sendEmptyMessageDelayed(2, 1000);
				}
			} else if (msg.what == 3) {
				stopSearchAnimation();
				searchingLayout.setVisibility(View.GONE);
				deviceRecyclerView.setVisibility(View.VISIBLE);
				deviceAdapter.setData(deviceList);
				deviceAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void initData() {

	}

	@Override
	public void initViews() {
		setTitle(getString(R.string.search_lan_equ));
		setBackVisible(true);
		setBackImageResource(R.drawable.live_back);
		setStatusBarColor(R.color.yellow);
		setOperatorImageVisible(true);
		setOperatorImageResource(R.drawable.icon_equ_refresh);
		setOperatorImageOnClickListener(this);
		deviceRecyclerView = findViewById(R.id.rvEqu);
		deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this, 1);
		mDividerItemDecoration.setDividerColor(R.color.line_color);
		mDividerItemDecoration.setDividerHeight(1);
		deviceRecyclerView.addItemDecoration(mDividerItemDecoration);
		searchingLayout = findViewById(R.id.llSearching);
		searchIcon = findViewById(R.id.ivSearch);
		searchTipsText = findViewById(R.id.tvSearchTips);
		// Same text choice as the refresh button makes, based on fromWifiPair.
		searchTipsText.setText(getString(fromWifiPair ? R.string.onkey_step_search_device : R.string.searching_equ));

		// Starts the shake animation on the search icon after a 300 ms delay.
		new Handler().postDelayed(new Runnable(){
			public void run() {
				startSearchAnimation();
			}
		}, 300);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivOperator:
				// Ignored while a search is running, so two cycles never overlap on the same
				// handler messages.
				if (searching) {
					return;
				}
				searchingLayout.setVisibility(View.VISIBLE);
				deviceRecyclerView.setVisibility(View.GONE);
				// Clears both the list and the MAC map so devices found earlier can be listed
				// again.
				deviceList.clear();
				foundDeviceIds.clear();
				searchIcon.setImageResource(R.drawable.icon_search);
				searchTipsText.setText(getString(fromWifiPair ? R.string.onkey_step_search_device : R.string.searching_equ));
				startSearchAnimation();
				// Restarts the same schedule as onCreate: eight broadcasts one second apart and a
				// timeout after eight seconds.
				searchCount = 0;
				searchHandler.sendEmptyMessage(2);
				searching = true;
				searchHandler.sendEmptyMessageDelayed(1, 1000 * 8);
				break;
			default:break;
		}
	}

	private void initAdapter() {
		deviceAdapter = new RecyclerViewCommonAdapter<LocalDevice>(this, R.layout.rv_item_lan_equ, new ArrayList<LocalDevice>()) {
			@Override
			public void convert(RecycleViewHolder holder, LocalDevice device, int position) {
				holder.setText(R.id.tvEquName, device.getDeviceName());
				holder.setText(R.id.tvEquId, device.getDeviceId());
				ImageView addImageView = holder.getView(R.id.ivSelect);
				// A device that DeviceManager already knows by ID shows the done icon and its row
				// view is disabled; any other device shows the add icon.
				if (DeviceManager.getInstance(SearchLanDeviceActivity.this).getDeviceById(device.getDeviceId()) != null) {
					addImageView.setImageResource(R.drawable.icon_ok);
					holder.getConvertView().setEnabled(false);
				}else {
					addImageView.setImageResource(R.drawable.icon_add);
					holder.getConvertView().setEnabled(true);
				}
				ImageView equImageView = holder.getView(R.id.ivEqu);
				int deviceType = device.getDeviceType();
				// Types 16, 22 and 21 get their own icons; the other accepted types, 33 and 23,
				// use the unknown icon.
				if (deviceType== 16) {
					equImageView.setImageResource(R.drawable.icon_camera);// 网络摄像机
				} else if (deviceType == 22) {
					equImageView.setImageResource(R.drawable.icon_bell_big);// 网络门铃
				} else if (deviceType == 21) {
					equImageView.setImageResource(R.drawable.icon_dv_big);// 网络DV
				} else{
					equImageView.setImageResource(R.drawable.icon_unknown_big);// 未知
				}
			}
		};
		deviceRecyclerView.setAdapter(deviceAdapter);
		deviceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, Object entity, int position) {
				// Reads from deviceList by position, which matches the data passed to the adapter
				// through setData.
				LocalDevice device = deviceList.get(position);
				// An ID longer than 20 characters goes to the alias screen with only the ID;
				// shorter IDs pass the whole LocalDevice, which must be Serializable for the cast.
				if(device.getDeviceId().length() > 20) {
					Intent intent = new Intent(SearchLanDeviceActivity.this, OneKeyAddDeviceVelravikAliasActivity.class);
					intent.putExtra("deviceId", device.getDeviceId());
					startActivity(intent);
				}else {
					Intent intent = new Intent(SearchLanDeviceActivity.this, AddDeviceActivity.class);
					intent.putExtra("device", (Serializable) deviceList.get(position));
					startActivity(intent);
				}
			}
			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object entity, int position) {
				return false;
			}
		});
	}

	public void startSearchAnimation() {
		Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);//加载动画资源文件
		findViewById(R.id.ivSearch).startAnimation(shake);
	}

	public void stopSearchAnimation() {
		// Clears the animation on the same view that startSearchAnimation animates.
		findViewById(R.id.ivSearch).clearAnimation();
	}

	@Override
	public void prepareData(Bundle savedInstanceState) {
		super.prepareData(savedInstanceState);
		fromWifiPair = getIntent().getBooleanExtra("fromWifiPair", false);
	}
}
