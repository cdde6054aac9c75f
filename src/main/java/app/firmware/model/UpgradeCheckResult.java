/*
 * Plain result holder that pairs the current and latest RomInfo with a type, a version and a
 * force-update flag of its own. Nothing keeps these in step with the fields inside either RomInfo.
 */
package app.firmware.model;

public class UpgradeCheckResult
{
	/**
	 * Either RomInfo may be null until its setter is called.
	 */
	public RomInfo currentRom;
	public RomInfo latestRom;
	/**固件类型*/
	public int fwType;
	/**固件版本号*/
	public String version;
	public boolean forceUpdate;
	public void setVersion(String version)
	{
		this.version = version;
	}
	public String getVersion()
	{
		return this.version;
	}
	public RomInfo getLatestRom()
	{
		return this.latestRom;
	}
	public int getFwType()
	{
		return this.fwType;
	}
	public boolean isForceUpdate()
	{
		return this.forceUpdate;
	}
	public void setFwType(int fwType)
	{
		this.fwType = fwType;
	}
	public void setLatestRom(RomInfo latestRom)
	{
		this.latestRom = latestRom;
	}
	public RomInfo getCurrentRom()
	{
		return currentRom;
	}
	public void setCurrentRom(RomInfo currentRom)
	{
		this.currentRom = currentRom;
	}
	public void setForceUpdate(boolean forceUpdate)
	{
		this.forceUpdate = forceUpdate;
	}
}
