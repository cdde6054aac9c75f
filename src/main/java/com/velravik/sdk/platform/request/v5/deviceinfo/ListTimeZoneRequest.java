/*
 * Builds a ListTimeZone request for page 1 with page size 65535. Its body holds a language code
 * picked from the JVM default locale when the constructor runs.
 */
package com.velravik.sdk.platform.request.v5.deviceinfo;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.Locale;

public class ListTimeZoneRequest extends V5BaseRequest {
  public ListTimeZoneRequest(int requestId) {
    super("ListTimeZone", requestId, 1, 65535);
    // Field initializers run right after the super call, so body already exists here.
    body.language_code = getLanguageCode();
  }

  public Body body = new Body();

  public static class Body {
    public String language_code;
  }

  private String getLanguageCode() {
    Locale locale = Locale.getDefault();
    String language = locale.getLanguage();
    String country = locale.getCountry();
    String temp = "language" + language + "; country " + country;
    // Only ja, en, ko, fr, it and de pass through unchanged; es, ru, pl, cs and every other
    // language map to en.
    if (language.equalsIgnoreCase("ja")) {
      return "ja";
    } else if (language.equalsIgnoreCase("en")) {
      return "en";
    } else if (language.equalsIgnoreCase("ko")) {
      return "ko";
    } else if (language.equalsIgnoreCase("fr")) {
      return "fr";
    } else if (language.equalsIgnoreCase("es")) {
      return "en";
    } else if (language.equalsIgnoreCase("it")) {
      return "it";
    } else if (language.equalsIgnoreCase("ru")) {
      return "en";
    } else if (language.equalsIgnoreCase("pl")) {
      return "en";
    } else if (language.equalsIgnoreCase("de")) {
      return "de";
    } else if (language.equalsIgnoreCase("cs")) {
      return "en";
    } else if (language.equalsIgnoreCase("zh")) {
      // zh with country CN gives zh_Hans, while zh with any other country, such as TW, gives
      // zh_Hant.
      if (country.equalsIgnoreCase("CN")) {
        return "zh_Hans";
      } else {
        return "zh_Hant";
      }
    } else {
      return "en";
    }
  }
}
