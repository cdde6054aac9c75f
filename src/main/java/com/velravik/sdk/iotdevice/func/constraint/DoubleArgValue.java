/*
 * Range for a floating-point parameter, min, max and step, filled by IotConstraintHandler from
 * three parsed doubles in that order.
 */
package com.velravik.sdk.iotdevice.func.constraint;

/**
 * 
 * Title：DoubleArgValue
 * <p>
 * Description：Double范围
 * <p>
 */
public class DoubleArgValue extends ArgValue {
  public double minVal;
  public double maxVal;
  public double stepLength;

  public double getMaxVal() {
    return maxVal;
  }

  public double getMinVal() {
    return minVal;
  }

  public double getStepLength() {
    return stepLength;
  }

  public void setMaxVal(double maxVal) {
    this.maxVal = maxVal;
  }

  public void setMinVal(double minVal) {
    this.minVal = minVal;
  }

  public void setStepLength(double stepLength) {
    this.stepLength = stepLength;
  }

  /**
   * Labels the output DoubleRange rather than the class name, in the same form as IntArgValue's
   * IntRange output.
   */
  @Override
  public String toString() {
    return "DoubleRange [minVal=" + minVal + ", maxVal=" + maxVal
        + ", stepLength=" + stepLength + "]";
  }



}
