/*
 * Tags stream message kinds with int constants and offers no reverse lookup.
 */
package com.velravik.sdk.device.constant;

/**
 * 拉流和推流分以下几种MsgType类型
 */
public enum MsgType {

	audio_stream(0x20000000),
	video_stream(0x40000000),

	extend_data(0x60000000), //拓展类型数据
	/**
	 * The literal 0x80000000 is negative as an int, as is dana_data.
	 */
	pic_stream(0x80000000),
	dana_data(-0x60000000),//Danale类型数据

	unknown(-1),
	;

	final public int intVal;

	MsgType(int _intVal){
		this.intVal = _intVal;
	}

	public int value(){
		return this.intVal;
	}

}
