/*
 * Holds the header values of a cloud recording index as public fields with getters, setters and a
 * toString that prints all six. The class is Serializable. IndexFetcher fills every field except
 * start_time from fixed byte offsets of the downloaded data.
 */
package cloud.dalnobex;

import com.velravik.sdk.device.constant.DataCode;

import java.io.Serializable;

public class CloudIndexEntity implements Serializable {
	/**
	 * IndexFetcher stores signed single bytes here and in file_level, so a header byte of 0xFF is
	 * kept as -1.
	 */
	public  int file_version;
	public  DataCode audio_codec;
	public  DataCode video_codec;
	public  int file_level;
	public  long start_time;
	/**
	 * IndexFetcher decodes this from bytes 12 to 15 in little-endian order.
	 */
	public  int duration;

	public DataCode getAudio_codec() {
		return audio_codec;
	}

	public int getDuration() {
		return duration;
	}

	public int getFile_level() {
		return file_level;
	}

	public int getFile_version() {
		return file_version;
	}

	public long getStart_time() {
		return start_time;
	}

	public DataCode getVideo_codec() {
		return video_codec;
	}

	public void setAudio_codec(DataCode audio_codec) {
		this.audio_codec = audio_codec;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setFile_level(int file_level) {
		this.file_level = file_level;
	}

	public void setFile_version(int file_version) {
		this.file_version = file_version;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public void setVideo_codec(DataCode video_codec) {
		this.video_codec = video_codec;
	}

	public CloudIndexEntity() {
	}

	@Override
	public String toString() {
		return "CloudIndexEntity{" +
				"file_version=" + file_version +
				", audio_codec=" + audio_codec +
				", video_codec=" + video_codec +
				", file_level=" + file_level +
				", start_time=" + start_time +
				", duration=" + duration +
				'}';
	}
}
