package app.error;

/**
 * Base of the app's unchecked errors, e.g. a document the engine cannot open.
 */
public class AppException extends RuntimeException {

    public AppException() {
        super();
    }

    public AppException(String message) {
        super(message);
    }
}
