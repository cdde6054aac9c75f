/*
 * Responses to a doorbell event coded 0 to 2, with a reverse lookup.
 */
package com.velravik.sdk.platform.constant.v3.message;

public enum DoorbellAction {
  REFUSE(0), UNLOCK(1), IGNORE(2);

  public int num;

  DoorbellAction(int num) {
    this.num = num;
  }

  public int getNum() {
    return num;
  }

  /**
   * Matches the code against each constant in turn; 3 or a negative value yields null.
   */
  public static DoorbellAction getDoorbellAction(int num) {
    if (num == REFUSE.getNum()) {
      return DoorbellAction.REFUSE;
    }
    else if (num == UNLOCK.getNum()) {
      return DoorbellAction.UNLOCK;
    }
    else if (num == IGNORE.getNum()) {
      return DoorbellAction.IGNORE;
    }
    else {
      return null;
    }
  }
}
