package app.error;

/**
 * The document is encrypted and cannot be opened without its password.
 */
public class PasswordRequiredException extends AppException {

    public PasswordRequiredException() {
        super("Password required");
    }
}
