/*
 * Range for an integer parameter held as long min, max and step, filled by IotConstraintHandler
 * through Long.parseLong, so a decimal such as 0.5 in the source string throws
 * NumberFormatException.
 */
package com.velravik.sdk.iotdevice.func.constraint;

/**
 * 
 * Title：IntArgValue
 * <p>
 * Description：整数范围
 * <p>
 */
public class IntArgValue extends ArgValue {
  public long minVal;
  public long maxVal;
  public long stepLength;

  public long getMaxVal() {
    return maxVal;
  }

  public long getMinVal() {
    return minVal;
  }

  public long getStepLength() {
    return stepLength;
  }

  public void setMaxVal(long maxVal) {
    this.maxVal = maxVal;
  }

  public void setMinVal(long minVal) {
    this.minVal = minVal;
  }

  public void setStepLength(long stepLength) {
    this.stepLength = stepLength;
  }

  @Override
  public String toString() {
    return "IntRange [minVal=" + minVal + ", maxVal=" + maxVal
        + ", stepLength=" + stepLength + "]";
  }


}
