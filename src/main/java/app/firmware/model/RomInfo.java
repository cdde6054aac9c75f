/*
 * Serializable holder for one firmware image: version, changelog, download URL, MD5, local file
 * path, force-update flag and image type. Each is a public field with a matching getter and
 * setter, and no values are checked.
 */
package app.firmware.model;

import java.io.Serializable;

public class RomInfo implements Serializable
{
	public String romVersion;
	public String romChangeLog;
	/** 镜像下载地址 */
	public String romUrl;
	/** 镜像Md5码 */
	public String romMd5;
	/**
	 * filePath is set only through its setter or the field; nothing in this class derives it from
	 * romUrl.
	 */
	public String filePath;
	public boolean forceUpdate;
	/** 镜像类型 */
	public int fwType;
	
	public String getFilePath()
	{
		return filePath;
	}
	
	public int getFwType()
	{
		return fwType;
	}
	
	public String getRomChangeLog()
	{
		return romChangeLog;
	}
	
	public String getRomMd5()
	{
		return romMd5;
	}
	
	public String getRomUrl()
	{
		return romUrl;
	}
	
	public String getRomVersion()
	{
		return romVersion;
	}
	
	public boolean isForceUpdate()
	{
		return forceUpdate;
	}
	
	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}
	
	public void setForceUpdate(boolean forceUpdate)
	{
		this.forceUpdate = forceUpdate;
	}
	
	public void setFwType(int fwType)
	{
		this.fwType = fwType;
	}
	
	public void setRomChangeLog(String romChangeLog)
	{
		this.romChangeLog = romChangeLog;
	}
	
	public void setRomMd5(String romMd5)
	{
		this.romMd5 = romMd5;
	}
	
	public void setRomUrl(String romUrl)
	{
		this.romUrl = romUrl;
	}
	
	public void setRomVersion(String romVersion)
	{
		this.romVersion = romVersion;
	}
}
