/*
 * Contract for a screen that receives a list of alarm messages with an isGetAll flag, plus an
 * operation's outcome as a flag and message.
 */
package app.device.message.view;

import com.veldavio.microshare.module.device.model.entity.AlarmMsg;

import app.core.base.view.BaseView;

import java.util.List;

/**
 * 报警消息视图接口定义
 */

public interface AlarmMsgView extends BaseView {

    void showAlarmMsgs(List<AlarmMsg> alarmMsgs,boolean isGetAll);

    void showResult(boolean isSuccess,String msg);

}
