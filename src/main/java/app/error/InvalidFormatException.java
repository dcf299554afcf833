package app.error;

/**
 * The file is not in a format the engine can read.
 */
public class InvalidFormatException extends AppException {

    public InvalidFormatException() {
        super("Invalid file format");
    }
}
