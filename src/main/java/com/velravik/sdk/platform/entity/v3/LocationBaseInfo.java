/*
 * Holds a location string, an IP address and an address as a serializable value whose identity is
 * the location and IP pair. equals and hashCode both ignore address, so two infos that differ only
 * in address are equal and hash alike.
 */
package com.velravik.sdk.platform.entity.v3;

import android.text.TextUtils;

import java.io.Serializable;

public class LocationBaseInfo implements Serializable {
	public static final long serialVersionUID = -1092639435460798614L;

	public String location;
	public String ipaddress;
	public String address;

	public LocationBaseInfo() {
	}

	public LocationBaseInfo(String location, String ipaddress) {
		this.location = location;
		this.ipaddress = ipaddress;
	}

	public LocationBaseInfo(String location, String ipaddr, String address) {
		this.location = location;
		this.ipaddress = ipaddr;
		this.address = address;
	}

	@Override
	public boolean equals(Object arg) {
		if (arg == null)
			return false;
		if (!(arg instanceof LocationBaseInfo))
			return false;
		LocationBaseInfo info = (LocationBaseInfo) arg;
		// TextUtils.equals counts two nulls as equal, so two infos with both fields null match.
		if (TextUtils.equals(info.getLocation(), location) && TextUtils.equals(info.getIpAddress(), ipaddress))
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		// A null field hashes as 0; for example, a null location with ipaddress "a" gives 31 * 0 +
		// 97 = 97.
		int result = location == null ? 0 : location.hashCode();
		result = 31 * result + (ipaddress == null ? 0 : ipaddress.hashCode());
		return result;
	}

	public String getAddress() {
		return address;
	}

	public String getIpAddress() {
		return ipaddress;
	}

	public String getLocation() {
		return location;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setIpAddress(String ipAddr) {
		this.ipaddress = ipAddr;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
