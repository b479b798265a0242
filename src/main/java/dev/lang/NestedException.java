package dev.lang;

/**
 * An exception carrying the exception that caused it, its nested exception.
 */
public class NestedException extends Exception {

    /**
     * Creates a new instance.
     *
     * @param message the message
     * @param nested the nested exception
     */
    public NestedException(String message, Throwable nested) {
        super(message, nested);
    }

    /**
     * Gets the nested exception.
     *
     * @return the cause of this exception
     */
    public Throwable getNestedException() {
        return getCause();
    }
}
