/*
 * Checked exception that Repository throws for failed data operations, keeping the original cause.
 */
package entities.repository;

public class DataException extends Exception {
    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
