/*
 * Holds a default tag whose text is AsyncTaskRunner.
 */
package defaults;

public class DefaultValues {
    public static final String DEFAULT_TAG = "AsyncTaskRunner";
}
