/*
 * Builds a "GetDeviceTimeInfo" request for one device. The language code is derived from the JVM
 * default locale at construction time, so a later locale change does not alter an already built
 * request.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.Locale;

public class GetDeviceTimeInfoRequest extends V5BaseRequest {

    /**
     * Body is a static nested class here, unlike the inner Body classes elsewhere, so it needs no
     * enclosing instance.
     */
    public Body body = new GetDeviceTimeInfoRequest.Body();

    public GetDeviceTimeInfoRequest(int sequence, String device_id) {
        super("GetDeviceTimeInfo", sequence);
        body.device_id = device_id;
        body.language_code = getLanguageCode();
    }

    /**
     * 本地语言代码
     */
    private String getLanguageCode() {
        // The locale is read once, and both language and country come from that same snapshot.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();

        String languagestr =  "language" + language + "; country " + country;

        // ja: 日语
        if (language.equalsIgnoreCase("ja")) {
            return "ja";
        }
        // en: 英语
        if (language.equalsIgnoreCase("en")) {
            return "en";
        }
        // ko: 韩语
        if (language.equalsIgnoreCase("ko")) {
            return "ko";
        }
        // fr: 法语
        if (language.equalsIgnoreCase("fr")) {
            return "fr";
        }
        // es: 西班牙语
        if (language.equalsIgnoreCase("es")) {
            // Spanish maps to "en", not "es". For example, a default locale of es_ES produces
            // "en".
            return "en";
        }
        // it: 意大利语
        if (language.equalsIgnoreCase("it")) {
            return "it";
        }
        // ru: 俄语
        if (language.equalsIgnoreCase("ru")) {
            // Russian is also sent as "en".
            return "en";
        }
        // pl: 波兰语
        if (language.equalsIgnoreCase("pl")) {
            // Polish is also sent as "en".
            return "en";
        }
        // de: 德语
        if (language.equalsIgnoreCase("de")) {
            return "de";
        }
        // cs: 捷克语
        if (language.equalsIgnoreCase("cs")) {
            // Czech is also sent as "en".
            return "en";
        }
        // zh-Hans:中国汉语
        // zh-Hant:台湾/香港 汉语
        if (language.equalsIgnoreCase("zh")) {
            // Only country CN gives simplified Chinese. zh_TW, zh_HK, or zh with an empty country
            // all give "zh_Hant".
            if (country.equalsIgnoreCase("CN")) {
                return "zh_Hans";
            } else {
                return "zh_Hant";
            }
        }
        // Any language not matched above, including an empty one, falls back to "en".
        return "en";
    }

    public static class Body {
        public String device_id;
        public String language_code;
    }
}
