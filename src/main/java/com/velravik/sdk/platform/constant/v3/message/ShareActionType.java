/*
 * Share lifecycle actions coded 1 to 7, decoded by scanning all the constants.
 */
package com.velravik.sdk.platform.constant.v3.message;

public enum ShareActionType {
    OWN_SHARE_DEVICE(1), // 共享设备
    RECIEVER_ACCEPT(2), // 被共享的人接收共享
    RECIEVER_REFUSE(3), // 被共享的人拒绝共享
    OWNER_CANNEL_SHARE(4), // 设备拥有者取消共享
    SHARER_CANNEL_SHARE(5), // 分享者取消共享
    DEVICE_DELETE_BY_USER(6), // 设备拥有者删除设备
    PERMISSIONS_MODIFY_BY_USER(7);// 权限更改

    public int type;

    ShareActionType(int type) {
        this.type = type;
    }
    
    public int getType() {
        return type;
    }
    
    /**
     * Loops over values(), which returns a fresh array on each call, and returns the first
     * constant whose type equals the argument; 0 or 8 return null.
     */
    public static ShareActionType type(int type) {
        for (ShareActionType shareActionType : ShareActionType.values()) {
          if (shareActionType.type == type) {
              return shareActionType;
          }
        }
        return null;
    }
}
