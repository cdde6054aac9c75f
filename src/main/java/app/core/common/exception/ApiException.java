package app.core.common.exception;

/**
 * The app backend answered, but not with a usable reply (an HTTP error status). code is the HTTP
 * status.
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
