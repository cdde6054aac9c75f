/*
 * Turns the server's device command list into per-function constraint maps. getIotDeviceConstranit
 * walks each DeviceCmd, groups it under the BaseFunc class that FuncMapping.mapping gives for its
 * class_code, and stores an IotDeviceConstraint keyed by its SupportControlCmd. parseArgs decodes
 * the semicolon-separated type and value strings into Arg objects. parseRelateCmdInfo decodes the
 * restriction string into RelateCmdInfo entries, parsing every range with the type of the first
 * Arg. Number and index errors are not caught, so NumberFormatException or
 * ArrayIndexOutOfBoundsException reaches the caller.
 */
package com.velravik.sdk.iotdevice.func.constraint;

import android.text.TextUtils;

import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.constant.iotdevice.SupportControlCmd;
import com.velravik.sdk.platform.response.iotdevice.GetDeviceCmdResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Title：IotConstraintHandler
 * <p>
 * Description：获取函数列表的解析处理器
 * <p>
 */
public class IotConstraintHandler {
  /**
   * Returns an empty outer map, not null, when deviceCmds is null; a later command with the same
   * function class and SupportControlCmd replaces the earlier one in its inner map.
   */
  public static HashMap<Class<? extends BaseFunc>, HashMap<SupportControlCmd, IotDeviceConstraint>>
  getIotDeviceConstranit(String did, String productCode, List<GetDeviceCmdResponse.DeviceCmd> deviceCmds) {
    HashMap<Class<? extends BaseFunc>, HashMap<SupportControlCmd, IotDeviceConstraint>> funcSupportControlIotDevice = new HashMap<>();
    if (deviceCmds != null) {
      for (GetDeviceCmdResponse.DeviceCmd deviceCmd : deviceCmds) {
        // Commands whose class codes map to the same function class share one inner map, created
        // on first use.
        HashMap<SupportControlCmd, IotDeviceConstraint> cmdConts_class =
            funcSupportControlIotDevice.get(FuncMapping.mapping.get(deviceCmd.class_code));
        if (cmdConts_class == null) {
          cmdConts_class = new HashMap<>();
          funcSupportControlIotDevice.put(FuncMapping.mapping.get(deviceCmd.class_code), cmdConts_class);
        }
        IotDeviceConstraint cmdCont = new IotDeviceConstraint();
        cmdCont.setDeviceId(did);
        cmdCont.setProductTypes(ProductType.handleDeviceProductCodeArg(productCode));
        cmdCont.setIotFuncClz(FuncMapping.mapping.get(deviceCmd.class_code));
        cmdCont.setSupportControlCmd(
            SupportControlCmd.getSupportControlCmd(deviceCmd.cmd_type, deviceCmd.cmd_id));
        // parseArgs returns null when either argument string is empty, which also skips the
        // relation parsing below.
        List<Arg> args = parseArgs(deviceCmd.arg_type, deviceCmd.arg_value);
        cmdCont.setArgList(args);
        // Only the first argument's type decides how arg_value_restrict ranges are read; with
        // arg_type intrange;enum every relation range is parsed as INT.
        if (cmdCont.getArgList() != null && cmdCont.getArgList().size() > 0) {
          List<RelateCmdInfo> relateDeviceConts =
              parseRelateCmdInfo(cmdCont.getArgList().get(0).getType(), deviceCmd.arg_value_restrict);
          cmdCont.setRelateCmdInfo(relateDeviceConts);
        }
        cmdConts_class.put(cmdCont.getSupportControlCmd(), cmdCont);
      }
    }
    return funcSupportControlIotDevice;
  }

  /**
   * 功能：获取操作的参数范围
   * 
   * @param argTypes String类型，这里支持三种类型：intrange;doublerange;enum（支持多个，以";"分隔）
   * @param argValues String类型，范围分别如下：
   *        备注：多个参数值以";"分隔，一个参数以","分隔
   *        <p>
   *        对应intrange：minVal,maxVal,stepVal
   *        <p>
   *        对应doublerange：minVal,maxVal,stepVal
   *        <p>
   *        对应enum：enum value
   * @return List<Arg>
   */
  public static List<Arg> parseArgs(String argTypes, String argValues) {
    List<Arg> args = new ArrayList<>();
    // Both strings must be non-empty; otherwise null, not an empty list, comes back.
    if (!TextUtils.isEmpty(argTypes) && !TextUtils.isEmpty(argValues)) {
      String[] ats = argTypes.split(";");
      String[] avs = argValues.split(";");
      // The loop follows the type list, so argValues needs at least as many ;-parts or avs[i]
      // throws; extra value parts are ignored. Example: intrange;enum with 0,100,5;0,1,2 gives INT
      // 0..100 step 5 and ENUM [0, 1, 2].
      for (int i = 0; i < ats.length; i++) {
        String at = ats[i];
        String av = avs[i];
        Arg arg = new Arg();
        // An unknown type string leaves type null and value unset, yet the Arg is still added, so
        // list positions keep matching argTypes positions.
        ArgType argType = ArgType.getArgType(at);
        arg.setType(argType);
        if (argType == ArgType.INT) {
          // Needs at least three comma parts in the order min,max,step; further parts are ignored.
          String[] vs = av.split(",");
          IntArgValue argVale = new IntArgValue();
          argVale.setMinVal(Long.parseLong(vs[0]));
          argVale.setMaxVal(Long.parseLong(vs[1]));
          argVale.setStepLength(Long.parseLong(vs[2]));
          arg.setValue(argVale);
        } else if (argType == ArgType.DOUBLE) {
          String[] vs = av.split(",");
          DoubleArgValue argVale = new DoubleArgValue();
          argVale.setMinVal(Double.parseDouble(vs[0]));
          argVale.setMaxVal(Double.parseDouble(vs[1]));
          argVale.setStepLength(Double.parseDouble(vs[2]));
          arg.setValue(argVale);
        } else if (argType == ArgType.ENUM) {
          // Every comma part must parse as an int; 0,1,2 becomes [0, 1, 2].
          String[] vs = av.split(",");
          List<Integer> enumValues = new ArrayList<>();
          for (String v : vs) {
            enumValues.add(Integer.parseInt(v));
          }
          EnumArgValue argVale = new EnumArgValue();
          argVale.setEnumRangeValue(enumValues);
          arg.setValue(argVale);
        }
        args.add(arg);
      }

      return args;
    } else {
      return null;
    }

  }

  /**
   * 功能：解析关联设备操作
   * 
   * @param arg1Type 参数类型
   * @param valRestrict 范围约定:17-1-0$0,17-1-1$1
   */
  public static List<RelateCmdInfo> parseRelateCmdInfo(ArgType arg1Type, String valRestrict) {
    // Returns null for a null or empty restriction, otherwise a list that is empty when no entry
    // has the form key$range.
    if (valRestrict != null && !TextUtils.isEmpty(valRestrict)) {
      List<RelateCmdInfo> RelateCmdInfos = new ArrayList<>();

      String[] relateDevices = valRestrict.split(",");
      // A string made only of commas, such as ",,", splits to an empty array and yields an empty
      // list.
      if (relateDevices == null || relateDevices.length <= 0) {
        // do nothing
      } else {
        for (String rd : relateDevices) {
          // $ is escaped because split takes a regex; entries without exactly one $ with text
          // after it, such as a$ or a$b$c, are skipped.
          String[] dc_arg = rd.split("\\$");
          if (dc_arg.length == 2) {
            RelateCmdInfo relatedEquConstraint = new RelateCmdInfo();
            // The key before $ reads cmdId-argIndex-enumValue: 17-1-0 gives command 17 with cmd
            // type fixed at 1, argument index 1 and enum value 0; fewer than three parts throws.
            String[] relateParts = dc_arg[0].split("-");
            // 构造 关联设备命令及索引
            SupportControlCmd
                    controlCmd = SupportControlCmd.getSupportControlCmd(1, relateParts[0]);
            relatedEquConstraint.setRelateCmd(controlCmd);
            relatedEquConstraint.setArgIndex(Integer.parseInt(relateParts[1]));
            relatedEquConstraint.setEnumValue(Integer.parseInt(relateParts[2]));
            // 参数范围
            String av = dc_arg[1];
            // Every relation range uses arg1Type; a null or unknown type leaves the value unset.
            Arg arg = new Arg();
            arg.setType(arg1Type);
            if (arg1Type == ArgType.INT) {
              // The lookbehind splits only on a dash that follows a digit or dot, so a leading
              // minus stays with its number: -10-10-1 gives -10, 10 and 1.
              String[] vs = av.split("(?<=[0-9.])-");
              IntArgValue argVale = new IntArgValue();
              argVale.setMinVal(Long.parseLong(vs[0]));
              argVale.setMaxVal(Long.parseLong(vs[1]));
              argVale.setStepLength(Long.parseLong(vs[2]));
              arg.setValue(argVale);
            } else if (arg1Type == ArgType.DOUBLE) {
              String[] vs = av.split("(?<=[0-9.])-");
              DoubleArgValue argVale = new DoubleArgValue();
              argVale.setMinVal(Double.parseDouble(vs[0]));
              argVale.setMaxVal(Double.parseDouble(vs[1]));
              argVale.setStepLength(Double.parseDouble(vs[2]));
              arg.setValue(argVale);
            } else if (arg1Type == ArgType.ENUM) {
              // Entries were already split on commas, so av holds no comma and each relation's
              // enum range has exactly one value; $1 gives [1].
              String[] vs = av.split(",");
              EnumArgValue argVale = new EnumArgValue();
              List<Integer> enumValues = new ArrayList<>();
              for (String v : vs) {
                enumValues.add(Integer.parseInt(v));
              }
              argVale.setEnumRangeValue(enumValues);
              arg.setValue(argVale);
            }

            relatedEquConstraint.setArg(arg);

            RelateCmdInfos.add(relatedEquConstraint);
          }

        }
      }

      return RelateCmdInfos;
    } else {
      return null;
    }


  }

}
