package app.error;

/**
 * An error after which the document cannot be used at all; retrying does not help.
 */
public class FinalAppException extends AppException {

    public FinalAppException() {
        super("Unrecoverable error");
    }
}
