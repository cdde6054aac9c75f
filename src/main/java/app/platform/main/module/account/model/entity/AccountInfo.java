package app.platform.main.module.account.model.entity;

import java.io.Serializable;

/**
 * The signed-in account as the "Me" tab gets it: the platform user id and the account name
 * (the e-mail or phone number used to log in).
 */
public class AccountInfo implements Serializable {

    private String userId;
    private String accountName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
