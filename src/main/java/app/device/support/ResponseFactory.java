/*
 * Offers a generic create that takes a class, a code and a message; as written, it returns null
 * for any input.
 */
package app.device.support;

public class ResponseFactory {

    public static <T> T create(Class<T> clazz, int code, String msg) {
        return null;
    }
}
