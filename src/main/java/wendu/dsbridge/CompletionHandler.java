/*
 * Callback contract that completes with or without a string value, or reports progress data.
 */
package wendu.dsbridge;

public interface CompletionHandler {
    void complete();
    void complete(String returnValue);
    void setProgressData(String value);
}
