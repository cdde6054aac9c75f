package com.velravik.sdk.exception;

/**
 * thrown to indicate that Velravik is uninstalled
 */

public class UnInstalledException extends RuntimeException {

    /**
     * Every message starts with this prefix. The message constructors append the message with no
     * separator, so "x" gives "Velravik uninstalled!x".
     */
    public static final String ERR = "Velravik uninstalled!";
    /**
     * Fixed serialization id. Changing it stops instances serialized with the old value from
     * deserializing.
     */
    public static final long serialVersionUID = -7123562135766939L;

    /**
     * Constructs an {@code UnInstalledException} with no detail message. The cause is not
     * initialized, and may subsequently be initialized by a call to
     * {@link #initCause}.
     */
    public UnInstalledException() {
        super(ERR);
    }

    /**
     * Constructs an {@code UnInstalledException} with the specified detail message. The
     * cause is not initialized, and may subsequently be initialized by a
     * call to {@link #initCause}.
     *
     * @param message the detail message. The detail message is saved for
     * later retrieval by the {@link #getMessage()} method.
     */
    public UnInstalledException(String message) {
        // A null message gives "Velravik uninstalled!null" through string concatenation.
        super(ERR + message);
    }

    /**
     * Constructs an {@code UnInstalledException} with the specified detail message and
     * cause.
     *
     * <p> Note that the detail message associated with {@code cause} is
     * <i>not</i> automatically incorporated into the detail message of
     * this exception.
     *
     * @param message the detail message (which is saved for later retrieval
     * by the {@link #getMessage()} method).
     * @param cause the cause (which is saved for later retrieval by the
     *  {@link #getCause()} method).  (A null value is permitted,
     * and indicates that the cause is nonexistent or unknown.)
     */
    public UnInstalledException(String message, Throwable cause) {
        super(ERR + message, cause);
    }

    /**
     * Constructs an {@code UnInstalledException} with the specified cause and a
     * detail message of {@code (cause==null ? null : cause.toString())}
     * (which typically contains the class and detail message of {@code cause}).
     * This constructor is useful for I/O exceptions that are little more
     * than wrappers for other throwables.
     *
     * @param cause the cause (which is saved for later retrieval by the
     *  {@link #getCause()} method).  (A null value is permitted,
     * and indicates that the cause is nonexistent or unknown.)
     */
    public UnInstalledException(Throwable cause) {
        // The message here is always ERR, never derived from cause.
        super(ERR, cause);
    }
}
