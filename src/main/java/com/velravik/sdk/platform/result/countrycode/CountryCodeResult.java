/*
 * Builds a list of CountryCode entries from a country-code response, trimming each region name and
 * copying its code, flag URL, phone code and default flag. When the body is non-empty, at least
 * one entry ends up marked default. A null response or an empty or null body leaves the list
 * empty.
 */
package com.velravik.sdk.platform.result.countrycode;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.response.countrycode.CountryCodeResponse;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeResult extends PlatformApiResult<CountryCodeResponse> {


    /**
     * The list is created when the object is constructed, so getCountryCodes never returns null.
     * createBy appends to it, so calling it twice would add every entry twice.
     */
    public List<CountryCode> mCountryCodes = new ArrayList<CountryCode>();

    public CountryCodeResult(CountryCodeResponse response) {
        super(response);
    }

    public List<CountryCode> getCountryCodes() {
        return mCountryCodes;
    }

    @Override
    public void createBy(CountryCodeResponse response) {
        if (response != null) {
            List<CountryCodeResponse.Body> body = response.body;
            boolean hasDefault = false;
            if (body != null && !body.isEmpty()) {
                for (CountryCodeResponse.Body code : body) {
                    CountryCode countryCode = new CountryCode();
                    // region_name must be non-null here, since trim is called on it directly.
                    countryCode.setRegionName(code.region_name.trim());
                    countryCode.setRegionCode(code.region_code);
                    countryCode.setFlagUrl(code.flag_url);
                    countryCode.setPhoneCode(code.phone_code);
                    // If several entries carry is_default 1, all of them keep the flag; nothing
                    // reduces the list to a single default.
                    if (code.is_default == 1) {
                        hasDefault = true;
                    }
                    countryCode.setIsdefault(code.is_default);
                    mCountryCodes.add(countryCode);
                }
                // Fall back to the first entry when the server marks none as default
                if (!hasDefault) {
                    // For example, with entries A and B both marked is_default 0, A ends with
                    // isdefault 1. The non-empty check above ensures get(0) exists.
                    mCountryCodes.get(0).setIsdefault(1);
                }
            }
        }
    }

}
