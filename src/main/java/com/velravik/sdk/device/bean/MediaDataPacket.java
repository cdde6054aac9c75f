package com.velravik.sdk.device.bean;

/**
 * A received media packet and the number of packets lost before it.
 */
public class MediaDataPacket {

	public AvData data;
	public int pktLoss;
}
