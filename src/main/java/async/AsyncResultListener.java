package async;

/**
 * Told the outcome of a background job as text.
 */
public interface AsyncResultListener {
    void onPostExecute(String result);
}
