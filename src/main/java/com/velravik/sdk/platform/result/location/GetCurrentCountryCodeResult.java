/*
 * Reads the current country from the first body entry into one CountryCode, returned by
 * getCountryCode; any further entries are ignored.
 */
package com.velravik.sdk.platform.result.location;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.v3.CountryCode;
import com.velravik.sdk.platform.response.location.GetCurrentCountryCodeResponse;

import java.util.List;

public class GetCurrentCountryCodeResult extends PlatformApiResult<GetCurrentCountryCodeResponse> {

    public CountryCode countryCode;

    public GetCurrentCountryCodeResult(GetCurrentCountryCodeResponse response) {
        super(response);
    }

    public CountryCode getCountryCode() {
        return countryCode;
    }

    @Override
    public void createBy(GetCurrentCountryCodeResponse response) {
        List<GetCurrentCountryCodeResponse.Body> bodyList = response.body;
        // A null or empty body leaves countryCode null.
        if (bodyList == null || bodyList.isEmpty()) {
            return;
        }

        GetCurrentCountryCodeResponse.Body body = bodyList.get(0);
        // The last argument is fixed at true here, whereas SupportCountryResult fills that slot
        // from is_check.
        countryCode = new CountryCode(body.country_code, body.phone_code, body.phone_code_lan, true);
    }
}
