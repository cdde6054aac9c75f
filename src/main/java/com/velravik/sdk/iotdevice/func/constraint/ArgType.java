/*
 * Maps the three type strings of an operation parameter to constants, and back through
 * getTypeValue.
 */
package com.velravik.sdk.iotdevice.func.constraint;

/**
 * 
 * Title：ArgType
 * <p>
 * Description：操作参数类型
 * <p>
 */
public enum ArgType {
  INT("intrange"),
  DOUBLE("doublerange"),
  ENUM("enum");

  public String type;

  private ArgType(String type) {
    this.type = type;
  }

  public String getTypeValue() {
    return type;
  }

  /**
   * The match is exact and case-sensitive; any other string, including null, returns null.
   */
  public static ArgType getArgType(String type){
    if (INT.type.equals(type)) {
      return INT;
    } else if (DOUBLE.type.equals(type)) {
      return DOUBLE;
    } else if (ENUM.type.equals(type)) {
      return ENUM;
    } else {
      return null;
    }
  }
}
