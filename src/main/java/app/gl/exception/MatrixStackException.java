package app.gl.exception;

/**
 * Thrown when a transform's restore() has no matching save().
 */
public class MatrixStackException extends RuntimeException {

    public MatrixStackException(String message) {
        super(message);
    }
}
