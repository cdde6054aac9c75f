package com.velravik.sdk.iotdevice.func.constraint;

import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;

import java.io.Serializable;

/**
 * 
 * Title：RelateCmdInfo
 * <p>
 * Description：关联命令约束：当本命令第 argIndex 个参数取 enumValue 时，关联命令的参数范围为 arg
 * <p>
 */
public class RelateCmdInfo implements Serializable {
  public SupportControlCmd relateCmd;
  public int argIndex;
  public int enumValue;
  public Arg arg;

  public SupportControlCmd getRelateCmd() {
    return relateCmd;
  }

  public void setRelateCmd(SupportControlCmd relateCmd) {
    this.relateCmd = relateCmd;
  }

  public int getArgIndex() {
    return argIndex;
  }

  public void setArgIndex(int argIndex) {
    this.argIndex = argIndex;
  }

  public int getEnumValue() {
    return enumValue;
  }

  public void setEnumValue(int enumValue) {
    this.enumValue = enumValue;
  }

  public Arg getArg() {
    return arg;
  }

  public void setArg(Arg arg) {
    this.arg = arg;
  }
}
