/*
 * Holds two secret strings and two IV strings as public constants.
 */
package app.pay.order;

public class CryptoKeys {
    
    public static final String FIRST_SECRET = "SECRET_PLACEHOLDER_1";
    
    public static final String SECOND_SECRET = "SECRET_PLACEHOLDER_2";


    public static final String FIRST_IV = "IV_PLACEHOLDER_1";

    public static final String SECOND_IV = "IV_PLACEHOLDER_2";
}
