/*
 * Serializable record of one supported operation on one device: the product types it applies to,
 * the device id, the function class, the control command, the parsed arguments and related-command
 * ranges. IotConstraintHandler fills every field through the setters. argList is null when either
 * argument string of the command is empty. relateCmdInfo stays null unless a non-empty argument
 * list was parsed and a non-empty restriction string was present.
 */
package com.velravik.sdk.iotdevice.func.constraint;

import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * Title：IotDeviceConstraint
 * <p>
 * Description：Iot设备函数操作动作
 * <p>
 */
public class IotDeviceConstraint implements Serializable{
  public List<ProductType> mProductTypes;// 适用的设备类型
  /**
   * 设备id
   */
  public String mDeviceId;
  public Class<? extends BaseFunc> mIotFuncClz;
  public SupportControlCmd mSupportControlCmd;
  /**
   * Positions follow the ;-separated arg_type string, and every relateCmdInfo range uses the type
   * of element 0.
   */
  public List<Arg> mArgList;
  public List<RelateCmdInfo> mRelateCmdInfo;

  public List<Arg> getArgList() {
    return mArgList;
  }
  
  public String getDeviceId() {
    return mDeviceId;
  }



  public Class<? extends BaseFunc> getIotFuncClz() {
    return mIotFuncClz;
  }


  public List<ProductType> getProductTypes() {
    return mProductTypes;
  }



  public List<RelateCmdInfo> getRelateCmdInfo() {
    return mRelateCmdInfo;
  }



  public SupportControlCmd getSupportControlCmd() {
    return mSupportControlCmd;
  }

  public void setArgList(List<Arg> argList) {
    this.mArgList = argList;
  }

  public void setDeviceId(String deviceId) {
    this.mDeviceId = deviceId;
  }

  public void setIotFuncClz(Class<? extends BaseFunc> iotFuncClz) {
    this.mIotFuncClz = iotFuncClz;
  }

  public void setProductTypes(List<ProductType> productTypes) {
    this.mProductTypes = productTypes;
  }

  public void setRelateCmdInfo(List<RelateCmdInfo> relateCmdInfo) {
    this.mRelateCmdInfo = relateCmdInfo;
  }

  public void setSupportControlCmd(SupportControlCmd supportControlCmd) {
    this.mSupportControlCmd = supportControlCmd;
  }

}
