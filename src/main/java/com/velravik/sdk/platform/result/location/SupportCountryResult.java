/*
 * Converts a supported-country response into a list of CountryCode objects, one per body entry and
 * in response order, returned by getCountryCodeList.
 */
package com.velravik.sdk.platform.result.location;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.v3.CountryCode;
import com.velravik.sdk.platform.response.location.GetSupportCountryResponse;

import java.util.ArrayList;
import java.util.List;

public class SupportCountryResult extends PlatformApiResult<GetSupportCountryResponse> {

    public List<CountryCode> countryCodeList;

    public SupportCountryResult(GetSupportCountryResponse response) {
        super(response);
    }

    public List<CountryCode> getCountryCodeList() {
        return countryCodeList;
    }

    @Override
    public void createBy(GetSupportCountryResponse response) {
        List<GetSupportCountryResponse.Body> bodyList = response.body;
        // A null body leaves countryCodeList null, and an empty body gives an empty list.
        if (bodyList == null) {
            return;
        }

        countryCodeList = new ArrayList<>();
        CountryCode countryCode;
        for (GetSupportCountryResponse.Body body : bodyList) {
            // Only is_check equal to 1 yields true; any other value gives false.
            countryCode = new CountryCode(body.country_code, body.phone_code, body.phone_code_lan, body.is_check == 1);
            countryCodeList.add(countryCode);
        }
    }
}
