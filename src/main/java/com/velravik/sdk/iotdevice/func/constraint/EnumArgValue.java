/*
 * Allowed integer values of an enum parameter, kept in the order IotConstraintHandler parsed them,
 * with duplicates kept because the list is filled by plain add.
 */
package com.velravik.sdk.iotdevice.func.constraint;

import java.util.List;

/**
 * 
 * Title：EnumArgValue
 * <p>
 * Description：枚举范围
 * <p>
 */
public class EnumArgValue extends ArgValue {
  public List<Integer> enumRangeValue;

  public List<Integer> getEnumRangeValue() {
    return enumRangeValue;
  }

  public void setEnumRangeValue(List<Integer> enumRangeValue) {
    this.enumRangeValue = enumRangeValue;
  }

  @Override
  public String
  toString() {
    return "EnumRange [enumRangeValue=" + enumRangeValue + "]";
  }
}
