// Stand-in for the DSBridge library (not served): see DWebView.
package wendu.dsbridge;

/**
 * Has only complete(value); DSBridge's also has complete() and setProgressData(value).
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
