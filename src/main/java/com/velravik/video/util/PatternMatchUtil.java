package com.velravik.video.util;

/**
 * Account-text checks of the login and register presenters.
 */
public class PatternMatchUtil {

    /**
     * True when the text is made of digits only, that is, a phone number rather than an e-mail.
     */
    public static boolean isNumber(String text) {
        return text != null && text.matches("[0-9]+");
    }
}
