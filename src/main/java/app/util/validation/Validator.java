/*
 * isValid returns false for every input, including null.
 */
package app.util.validation;

public class Validator {
    public static boolean isValid(String email){
        return false;
    }
}
