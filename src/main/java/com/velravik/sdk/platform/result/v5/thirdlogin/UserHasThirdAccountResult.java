/*
 * Builds a list of ThirdAccount entities from a UserHasThirdAccountResponse body, one per entry in
 * response order, with the account type mapped through AccountType.getAccoutType and the nick name
 * copied. The constructor only hands the response to super, so the list is filled only when
 * createBy runs.
 */
package com.velravik.sdk.platform.result.v5.thirdlogin;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.entity.v5.ThirdAccount;
import com.velravik.sdk.platform.response.v5.thirdlogin.UserHasThirdAccountResponse;

import java.util.ArrayList;
import java.util.List;

public class UserHasThirdAccountResult extends PlatformApiResult<UserHasThirdAccountResponse> {

    public List<ThirdAccount> thirdAccounts;

    public UserHasThirdAccountResult(UserHasThirdAccountResponse userHasThirdAccountResponse) {
        super(userHasThirdAccountResponse);
    }

    /**
     * Returns the full ThirdAccount list built by createBy, each entry carrying both type and nick
     * name.
     */
    public List<ThirdAccount> getAccountTypes() {
        return thirdAccounts;
    }


    @Override
    public void createBy(UserHasThirdAccountResponse response) {
        // A fresh list on every call; a null body gives an empty list, while a null response
        // throws NullPointerException.
        thirdAccounts = new ArrayList<>();
        if (response.body != null) {
            for (int i = 0; i < response.body.size(); i++) {
                ThirdAccount account = new ThirdAccount();
                int accountType = response.body.get(i).account_type;
                account.setAccountType(AccountType.getAccoutType(accountType));
                account.setNickName(response.body.get(i).nick_name);
                thirdAccounts.add(account);
            }
        }
    }
}
