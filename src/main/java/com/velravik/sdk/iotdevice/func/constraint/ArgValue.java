package com.velravik.sdk.iotdevice.func.constraint;

import java.io.Serializable;

/**
 * 
 * Title：ArgValue
 * <p>
 * Description：参数取值范围的基类
 * <p>
 */
public abstract class ArgValue implements Serializable {
}
