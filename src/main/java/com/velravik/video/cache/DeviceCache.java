/*
 * Keeps an in-memory map from device id to Device for the current session, held by a lazily
 * created singleton. The updateDevice overloads copy fields from a user device list entry, a
 * sub-device entry or another Device into the cached object for that id, creating it if needed.
 * Reusing the cached object keeps fields those overloads never set, such as constraint maps and
 * ROM info. The two main overloads then derive a finer device type and, for devices not owned by
 * the user, cut the product types down to IPC. Queries filter the map values; removeDelete methods
 * prune ids missing from a fresh server list; release empties the cache and drops the singleton.
 */
package com.velravik.video.cache;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.constraint.IotDeviceConstraint;
import com.velravik.sdk.platform.constant.device.CollectionType;
import com.velravik.sdk.platform.constant.device.Feature;
import com.velravik.sdk.platform.constant.device.GetType;
import com.velravik.sdk.platform.constant.device.NetworkConfigureMethod;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.device.ShareType;
import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.response.device.SubDeviceListResponse;
import com.velravik.sdk.platform.response.device.UserDeviceListResponse;
import com.velravik.sdk.platform.response.v5.deviceinfo.PlugGetDeviceInfoResponse;
import com.velravik.sdk.peldelia.RomCheckEntity;
import com.velravik.sdk.utils.device.DeviceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备缓存
 */

public class DeviceCache {

    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a partly
     * built instance. release sets it back to null.
     */
    public static volatile DeviceCache mInstance;

    /**
     * Keyed by device id. release sets it to null; the updateDevice overloads recreate it when
     * null, and the list queries return empty results in that state.
     */
    public ConcurrentHashMap<String, Device> mDeviceCacheMap = new ConcurrentHashMap<>();

    /**
     * The unlocked check avoids synchronizing on every call after creation. The second check
     * inside the lock stops two threads that both saw null from creating two caches.
     */
    public static DeviceCache getInstance() {
        if (mInstance == null) {
            synchronized (DeviceCache.class) {
                if (mInstance == null) {
                    mInstance = new DeviceCache();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null id returns false up front, because ConcurrentHashMap.containsKey(null) throws
     * NullPointerException.
     */
    public boolean containDevice(String deviceId) {
        if (deviceId == null) {
            return false;
        }
        return mDeviceCacheMap.containsKey(deviceId) ? true : false;
    }

    /**
     * Returns a new list built from the current values, so callers can change or keep the list
     * without altering the map itself.
     */
    public synchronized List<Device> getAllDevices() {
        if (mDeviceCacheMap != null) {
            return new ArrayList<>(mDeviceCacheMap.values());
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns null both for a null id and for an id that is not cached.
     */
    public synchronized Device getDevice(String deviceId) {
        if (containDevice(deviceId)) {
            return mDeviceCacheMap.get(deviceId);
        } else {
            return null;
        }
    }

    /**
     * 根据类型取设备列表
     *
     * @param deviceType     设备类型
     * @param isMyDevice     是否只取我的设备
     * @param isOnlineDevice 是否取在线设备
     * @return 指定设备类型的设备列表
     */
    public synchronized List<Device> getDeviceByDeviceType(DeviceType deviceType, boolean isMyDevice, boolean isOnlineDevice) {
        // The filters run in order: ownership, then online state, then an exact match on the
        // derived device type. For example, with deviceType IPC, an owned device whose product
        // types are IPC and HUB does not match, because setDeviceType stored it as IPC_HUB.
        List<Device> deviceList = new ArrayList<>();
        if (mDeviceCacheMap == null || mDeviceCacheMap.values() == null) {
            return deviceList;
        }
        for (Device device : mDeviceCacheMap.values()) {
            if (isMyDevice && !DeviceHelper.isMyDevice(device)) {
                continue;
            }
            if (isOnlineDevice && device.getOnlineType() != OnlineType.ONLINE) {
                continue;
            }
            if (deviceType == device.getDeviceType()) {
                deviceList.add(device);
            }
        }
        return deviceList;
    }

    /**
     * 获取指定类型的设备列表
     *
     * @param type           查找的目标设备类型
     * @param isMyDevice     是否只取我的设备
     * @param isOnlineDevice 是否取在线设备
     * @return 指定设备类型的设备列表
     */
    public List<Device> getDeviceByProductType(ProductType type, boolean isMyDevice, boolean isOnlineDevice) {
        // Delegates with singleDvice false, so devices with several product types are included.
        return getDeviceByProductType(type, isMyDevice, isOnlineDevice, false);
    }

    public List<Device> getDeviceByProductType(ProductType type, boolean isMyDevice) {
        // Delegates with the online filter off, so offline devices are included.
        return getDeviceByProductType(type, isMyDevice, false);
    }

    public synchronized List<Device> getDeviceByProductType(ProductType type, boolean isMyDevice, boolean isOnlineDevice, boolean singleDvice) {
        List<Device> deviceList = new ArrayList<>();
        if (mDeviceCacheMap == null || mDeviceCacheMap.values() == null) {
            return deviceList;
        }
        for (Device device : mDeviceCacheMap.values()) {
            if (isMyDevice && !DeviceHelper.isMyDevice(device)) {
                continue;
            }
            if (isOnlineDevice && device.getOnlineType() != OnlineType.ONLINE) {
                continue;
            }
            List<ProductType> deviceProductTypes = device.getProductTypes();
            // With singleDvice set, any device listing more than one product type is skipped. For
            // example, a device with IPC and HUB is returned for type IPC when the flag is false
            // and skipped when it is true.
            if (singleDvice && deviceProductTypes != null && deviceProductTypes.size() > 1) {
                continue;
            }
            // A device whose product types are null never matches any type.
            if (deviceProductTypes != null && deviceProductTypes.contains(type)) {
                deviceList.add(device);
            }
        }
        return deviceList;
    }

    /**
     * 获取hub下的zigbee子设备列表
     *
     * @param hubDeviceId hub设备id
     * @return hub下的zigbee子设备列表
     */
    public synchronized List<Device> getSubDeviceList(String hubDeviceId) {
        // Returns an empty list for a null hub id or an empty cache.
        List<Device> subDevices = new ArrayList<>();
        if (hubDeviceId != null && mDeviceCacheMap != null && mDeviceCacheMap.values() != null && !mDeviceCacheMap.isEmpty()) {
            for (Device device : mDeviceCacheMap.values()) {
                // The hub id comparison ignores case, and the hub's own entry is excluded in case
                // its hubDeviceId points at itself. For example, for hub "AB12", children with
                // hub_id "ab12" are returned, while the entry whose device id is "AB12" is not.
                if (hubDeviceId.equalsIgnoreCase(device.getHubDeviceId())) {
                    if (!hubDeviceId.equalsIgnoreCase(device.getDeviceId())) {
                        subDevices.add(device);
                    }
                }
            }
        }
        return subDevices;
    }


    /**
     * Unlike the list queries, this reads the map without a null check.
     */
    public boolean isEmpty() {
        return mDeviceCacheMap.isEmpty();
    }

    /**
     * Nulls the map on this instance as well as the singleton. Code still holding this instance
     * sees empty query results, and the next getInstance call builds a new, empty cache.
     */
    public synchronized void release() {
        mDeviceCacheMap.clear();
        mDeviceCacheMap = null;
        mInstance = null;
    }

    /**
     * Starts with every cached id and crosses off each id the server returned; whatever is left
     * was removed on the server and is dropped from the cache. For example, cache {A, B, C} and
     * response [A, C, D] remove only B; D is not added here, only by updateDevice. A null list
     * clears the whole cache, and an empty list has the same result.
     */
    public synchronized void removeDeleteDevice(List<UserDeviceListResponse.DeviceInfo> responseDeviceList) {
        if (mDeviceCacheMap != null) {
            if (responseDeviceList == null) {
                mDeviceCacheMap.clear();
            } else {
                List<String> cacheDeviceIdList = new ArrayList<>(mDeviceCacheMap.keySet());
                for (UserDeviceListResponse.DeviceInfo deviceInfo : responseDeviceList) {
                    if (mDeviceCacheMap.containsKey(deviceInfo.device_id)) {
                        cacheDeviceIdList.remove(deviceInfo.device_id);
                    }
                }
                for (String removeId : cacheDeviceIdList) {
                    mDeviceCacheMap.remove(removeId);
                }
            }
        }
    }

    /**
     * Same as removeDeleteDevice, for the plug device list.
     */
    public synchronized void removeDeletePlugDevice(ArrayList<PlugGetDeviceInfoResponse.PlugDeviceInfo> responseDeviceList) {
        if (mDeviceCacheMap != null) {
            if (responseDeviceList == null) {
                mDeviceCacheMap.clear();
            } else {
                List<String> cacheDeviceIdList = new ArrayList<>(mDeviceCacheMap.keySet());
                for (PlugGetDeviceInfoResponse.PlugDeviceInfo deviceInfo : responseDeviceList) {
                    // Removing an id that is not in the list does nothing, so this loop needs no
                    // containsKey check.
                    cacheDeviceIdList.remove(deviceInfo.device_id);
                }
                for (String removeId : cacheDeviceIdList) {
                    mDeviceCacheMap.remove(removeId);
                }
            }
        }
    }

    /**
     * Returns true only if an entry existed and was removed. It returns false when the map is null
     * or the id is not cached.
     */
    public synchronized boolean removeDevice(String deviceId) {
        if (mDeviceCacheMap != null && mDeviceCacheMap.remove(deviceId) != null) {
            return true;
        }
        return false;
    }

    /**
     * Reuses the cached Device for this id, or creates one. It sets IPC as the default device
     * type, then setDeviceType refines it from product types and features, and only afterwards
     * does setProductType trim the product types. That order matters: an owned device with IPC and
     * HUB becomes IPC_HUB, while one that is not owned keeps IPC and is cut down to IPC only.
     */
    public synchronized boolean updateDevice(UserDeviceListResponse.DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }

        if (mDeviceCacheMap == null) {
            mDeviceCacheMap = new ConcurrentHashMap<>();
        }

        Device cacheDevice = mDeviceCacheMap.get(deviceInfo.device_id);
        if (cacheDevice == null) {
            cacheDevice = new Device();
            cacheDevice.setDeviceId(deviceInfo.device_id);
        }
        // Every cached device gets the current user's token and password as its access
        // credentials. This requires UserCache to hold a user when the method is called.
        User user = UserCache.getCache().getUser();
        cacheDevice.setAccessAuth(user.getToken(), user.getPassword());
        cacheDevice.setAlias(deviceInfo.like_name);
        cacheDevice.setDeviceType(DeviceType.IPC);
        cacheDevice.setSn(deviceInfo.sn);
        cacheDevice.setCollectionType(CollectionType.getCollectionType(deviceInfo.is_like));
        cacheDevice.setGetType(GetType.getGetType(deviceInfo.get_type));
        cacheDevice.setIp(deviceInfo.ipaddr);
        cacheDevice.setOnlineType(OnlineType.getOnlineType(deviceInfo.online));
        cacheDevice.setOwnerAccount(deviceInfo.owner_name);
        cacheDevice.setOwnerAlias(deviceInfo.owner_like_name);
        cacheDevice.setShareType(ShareType.getShareType(deviceInfo.share_type));
        cacheDevice.setProductTypes(ProductType.handleDeviceProductCodeArg(deviceInfo.class_code));
        cacheDevice.setChannelNum(deviceInfo.channel_num);
        cacheDevice.setLocation(deviceInfo.location);
        cacheDevice.setSupportNetworkConfigureMethods(NetworkConfigureMethod.handleDeviceNetworkConfigure(deviceInfo.sup_netset));
        cacheDevice.setFeatures(Feature.handlerDeviceFeatures(deviceInfo.device_feature));
        setDeviceType(cacheDevice);
        setProductType(cacheDevice);
        cacheDevice.setHubDeviceId(deviceInfo.hub_id);
        mDeviceCacheMap.put(cacheDevice.getDeviceId(), cacheDevice);
        return true;
    }

    /**
     * Copies from another Device, including the audio record and track extend data that the
     * response-based overloads never set. It applies the same default type, derivation and
     * trimming order as the overload above.
     */
    public synchronized boolean updateDevice(Device deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }

        if (mDeviceCacheMap == null) {
            mDeviceCacheMap = new ConcurrentHashMap<>();
        }

        Device cacheDevice = mDeviceCacheMap.get(deviceInfo.getDeviceId());
        if (cacheDevice == null) {
            cacheDevice = new Device();
            cacheDevice.setDeviceId(deviceInfo.getDeviceId());
        }
        User user = UserCache.getCache().getUser();
        cacheDevice.setAccessAuth(user.getToken(), user.getPassword());
        cacheDevice.setAlias(deviceInfo.getAlias());
        cacheDevice.setDeviceType(DeviceType.IPC);
        cacheDevice.setSn(deviceInfo.getSn());
        cacheDevice.setCollectionType(deviceInfo.getCollectionType());
        cacheDevice.setGetType(deviceInfo.getGetType());
        cacheDevice.setIp(deviceInfo.getIp());
        cacheDevice.setOnlineType(deviceInfo.getOnlineType());
        cacheDevice.setOwnerAccount(deviceInfo.getOwnerAccount());
        cacheDevice.setOwnerAlias(deviceInfo.getOwnerAlias());
        cacheDevice.setShareType(deviceInfo.getShareType());
        cacheDevice.setProductTypes(deviceInfo.getProductTypes());
        cacheDevice.setChannelNum(deviceInfo.getChannelNum());
        cacheDevice.setLocation(deviceInfo.getLocation());
        cacheDevice.setSupportNetworkConfigureMethods(deviceInfo.getSupportNetworkConfigureMethods());
        cacheDevice.setFeatures(deviceInfo.getFeatures());

        cacheDevice.setAudioRecordExtendData(deviceInfo.getAudioRecordExtendData());
        cacheDevice.setAudioTrackExtendData(deviceInfo.getAudioTrackExtendData());

        setDeviceType(cacheDevice);
        setProductType(cacheDevice);
        cacheDevice.setHubDeviceId(deviceInfo.getHubDeviceId());
        mDeviceCacheMap.put(cacheDevice.getDeviceId(), cacheDevice);
        return true;
    }

    /**
     * Unlike the other two overloads, this one sets no GetType and does not call setDeviceType or
     * setProductType. Sub-devices therefore keep DeviceType.IPC and their full product type list.
     */
    public synchronized boolean updateDevice(SubDeviceListResponse.SubDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }

        if (mDeviceCacheMap == null) {
            mDeviceCacheMap = new ConcurrentHashMap<>();
        }

        Device cacheDevice = mDeviceCacheMap.get(deviceInfo.device_id);
        if (cacheDevice == null) {
            cacheDevice = new Device();
            cacheDevice.setDeviceId(deviceInfo.device_id);
        }
        User user = UserCache.getCache().getUser();
        cacheDevice.setAccessAuth(user.getToken(), user.getPassword());
        cacheDevice.setAlias(deviceInfo.like_name);
        cacheDevice.setDeviceType(DeviceType.IPC);
        cacheDevice.setSn(deviceInfo.sn);
        cacheDevice.setCollectionType(CollectionType.getCollectionType(deviceInfo.is_like));
        cacheDevice.setIp(deviceInfo.ipaddr);
        cacheDevice.setOnlineType(OnlineType.getOnlineType(deviceInfo.online));
        cacheDevice.setOwnerAccount(deviceInfo.owner_name);
        cacheDevice.setOwnerAlias(deviceInfo.owner_like_name);
        cacheDevice.setShareType(ShareType.getShareType(deviceInfo.share_type));
        cacheDevice.setProductTypes(ProductType.handleDeviceProductCodeArg(deviceInfo.class_code));
        cacheDevice.setChannelNum(deviceInfo.channel_num);
        cacheDevice.setLocation(deviceInfo.location);
        cacheDevice.setSupportNetworkConfigureMethods(NetworkConfigureMethod.handleDeviceNetworkConfigure(deviceInfo.sup_netset));
        cacheDevice.setFeatures(Feature.handlerDeviceFeatures(deviceInfo.device_feature));
        cacheDevice.setHubDeviceId(deviceInfo.hub_id);
        mDeviceCacheMap.put(cacheDevice.getDeviceId(), cacheDevice);
        return true;
    }

    /**
     * Does nothing when the id is not cached.
     */
    public synchronized void updateDeviceAlias(String deviceId, String alias) {
        Device cacheDevice = getDevice(deviceId);
        if (cacheDevice != null) {
            cacheDevice.setAlias(alias);
        }
    }

    /**
     * Sets the owner alias of every cached device whose owner account equals ownerAccount.
     */
    public synchronized void updateDeviceAccountAlias(String ownerAccount, String alias) {
        if (mDeviceCacheMap == null || mDeviceCacheMap.values() == null) {
            return;
        }
        for (Device device : mDeviceCacheMap.values()) {
            // Devices with a null owner account are skipped, and the account comparison is exact
            // and case-sensitive.
            if (device.getOwnerAccount() != null && device.getOwnerAccount().equals(ownerAccount)) {
                device.setOwnerAlias(alias);
            }
        }
    }


    /**
     * Returns null when the device is not cached. Otherwise it returns whatever map the Device
     * holds, which may itself be null.
     */
    public synchronized HashMap<Class<? extends BaseFunc>, HashMap<SupportControlCmd
            , IotDeviceConstraint>> getIotDeviceConstraintMap(String deviceId) {
        if (containDevice(deviceId)) {
            Device device = getDevice(deviceId);
            return device.getConstraintHashMap();
        } else {
            return null;
        }
    }


    /**
     * Returns null when the device is not cached, has no constraint map, or has no entry for
     * funcClazz.
     */
    public synchronized HashMap<SupportControlCmd, IotDeviceConstraint> getIotDeviceConstraint(String deviceId,
                                                                                               Class<? extends BaseFunc> funcClazz) {
        if (containDevice(deviceId)) {
            Device device = getDevice(deviceId);
            HashMap<Class<? extends BaseFunc>, HashMap<SupportControlCmd, IotDeviceConstraint>> constraintHashMap = device.getConstraintHashMap();
            if (constraintHashMap != null) {
                return constraintHashMap.get(funcClazz);
            }

        }
        return null;
    }

    public synchronized void updateIotDeviceConstraint(String deviceId,
                                                       HashMap<Class<? extends BaseFunc>, HashMap<SupportControlCmd, IotDeviceConstraint>> constraintHashMap) {
        // Ids that are not cached are ignored, so a device must be added through updateDevice
        // before its constraints can be stored.
        if (containDevice(deviceId)) {
            Device device = getDevice(deviceId);
            device.setConstraintHashMap(constraintHashMap);
        }
    }

    /**
     * The first matching branch wins. An owned device with IPC and HUB becomes IPC_HUB even if it
     * has the FISH_EYE feature. An IPC with FISH_EYE becomes FISH_EYE_IPC, and any other IPC
     * becomes IPC. For NVR and DVR, the MULTI_CHAN feature is checked before NO_MULTI_CHAN, which
     * is checked before SPLIT. An NVR or DVR with null features, or a device matching no branch,
     * keeps the type it already had, which is IPC when called from updateDevice.
     */
    private void setDeviceType(Device device) {
        if (device == null || device.getProductTypes() == null) {
            return;
        }

        if (device.getProductTypes().contains(ProductType.IPC) && device.getProductTypes().contains(ProductType.HUB) && DeviceHelper.isMyDevice(device)) {
            device.setDeviceType(DeviceType.IPC_HUB);
        } else if (device.getProductTypes().contains(ProductType.IPC) && (device.getFeatures() != null && device.getFeatures().contains(Feature.FISH_EYE))) {
            device.setDeviceType(DeviceType.FISH_EYE_IPC);
        } else if (device.getProductTypes().contains(ProductType.IPC) || device.getProductTypes().contains(ProductType.IPC) && device.getProductTypes().contains(ProductType.HUB) && !DeviceHelper.isMyDevice(device)) {
            device.setDeviceType(DeviceType.IPC);
        } else if (device.getProductTypes().contains(ProductType.NVR)) {//设备类型为NVR,可能为NVR_MULTI_CHANNEL
            //从sdk获取的类型无法区分NVR_MULTI_CHANNEL和NVR,NVR_SPLIT,需要通过feature来判断
            if (device.getFeatures() != null) {
                if (device.getFeatures().contains(Feature.DVR_OR_NVR_TYPE_MULTI_CHAN))
                    device.setDeviceType(DeviceType.NVR_NO_MIX_MULTI_CHANNEL);
                else if (device.getFeatures().contains(Feature.DVR_OR_NVR_NO_MULTI_CHAN)) {
                    device.setDeviceType(DeviceType.NVR_NO_MIX_NO_MULTI_CHANNEL);
                } else if (device.getFeatures().contains(Feature.DVR_OR_NVR_TYPE_SPLIT)) {
                    device.setDeviceType(DeviceType.NVR_SPLIT);
                } else {
                    device.setDeviceType(DeviceType.NVR);
                }
            }
        } else if (device.getProductTypes().contains(ProductType.DVR)
                ) {//设备类型为DVR,可能为DVR_MULTI_CHANNEL
            //从sdk获取的类型无法区分DVR_MULTI_CHANNEL和DVR,DVR_SPLIT,需要通过feature来判断
            if (device.getFeatures() != null) {
                if (device.getFeatures().contains(Feature.DVR_OR_NVR_TYPE_MULTI_CHAN))
                    device.setDeviceType(DeviceType.DVR_NO_MIX_MULTI_CHANNEL);
                else if (device.getFeatures().contains(Feature.DVR_OR_NVR_NO_MULTI_CHAN)) {
                    device.setDeviceType(DeviceType.DVR_NO_MIX_NO_MULTI_CHANNEL);
                } else if (device.getFeatures().contains(Feature.DVR_OR_NVR_TYPE_SPLIT)) {
                    device.setDeviceType(DeviceType.DVR_SPLIT);
                } else {
                    device.setDeviceType(DeviceType.DVR);
                }
            }
        } else if (device.getProductTypes().contains(ProductType.DOORBELL)) {
            device.setDeviceType(DeviceType.RING);
        } else if (device.getProductTypes().contains(ProductType.VISUAL_GARAGE_DOOR)) {
            device.setDeviceType(DeviceType.GARAGE_DOOR_OPENER_WITH_CAMERA);
        } else if (device.getProductTypes().contains(ProductType.DV)) {
            device.setDeviceType(DeviceType.DV);
        }
    }

    private void setProductType(Device device) {
        // Devices with IPC that are not owned have their product types replaced by IPC alone. For
        // example, a shared device with IPC and HUB stops appearing in HUB queries and becomes a
        // match for IPC queries that pass singleDvice true.
        if (device.getProductTypes() != null && device.getProductTypes().contains(ProductType.IPC) && !DeviceHelper.isMyDevice(device)) {
            List<ProductType> productTypes = new ArrayList<>();
            productTypes.add(ProductType.IPC);
            device.setProductTypes(productTypes);
        }
    }

    /**
     * A null list does nothing, and entries for device ids that are not cached are skipped. Each
     * lookup goes through the synchronized getDevice, but the loop as a whole runs without holding
     * the cache lock.
     */
    public void updateRomState(List<RomCheckEntity> romCheckEntityList) {
        if (romCheckEntityList != null) {
            for (RomCheckEntity entity : romCheckEntityList) {
                Device device = getDevice(entity.deviceId);
                if (device != null) {
                    device.setRomInfo(entity);
                }
            }
        }
    }
}
