package com.velravik.sdk.iotdevice.func.constraint;

import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.garagedoor.GarageDoorFunc;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Title：FuncMapping
 * <p>
 * Description：命令的 class_code 到功能类的映射；没有登记的 class_code 取到 null
 * <p>
 */
public class FuncMapping {
  public static Map<String, Class<? extends BaseFunc>> mapping = new HashMap<>();

  static {
    mapping.put(GarageDoorFunc.CLASS_CODE, GarageDoorFunc.class);
  }
}
