/*
 * Holds one parsed operation parameter: its ArgType plus the matching range object, filled through
 * the setters by IotConstraintHandler and carried inside the Serializable IotDeviceConstraint.
 */
package com.velravik.sdk.iotdevice.func.constraint;

import java.io.Serializable;

/**
 * 
 * Title：Arg
 * <p>
 * Description：操作时参数
 * <p>
 */
public class Arg implements Serializable {
  public ArgType type;
  public ArgValue value;

  public Arg() {

  }

  public ArgType getType() {
    return type;
  }

  public ArgValue getValue() {
    return value;
  }

  public void setType(ArgType type) {
    this.type = type;
  }

  public void setValue(ArgValue value) {
    this.value = value;
  }

}
