package licenses.text;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

/**
 * <p>
 * This is the class for the reading of license files and converting them into a string.
 * The raw resource is read line by line into a {@link StringBuilder}; the reader
 * is closed afterwards.
 * </p>
 */
public final class LicenseFile implements Serializable {
    /**
     * The Line Separator string.
     */
    public static final String lineSeparator = System.getProperty("line.separator");

    /**
     * Reads a raw license resource and converts it into a single string.
     *
     * @return A string value of unformatted text.
     */
    public static String readRawResource(int resourceId, final Context context) {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            // An unknown resourceId throws Resources.NotFoundException here; it is not converted
            // like IOException.
            inputStream = context.getResources().openRawResource(resourceId);
            if (inputStream == null) {
                throw new IOException("Error opening license file.");
            }
            // prepare the file for reading
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            StringBuilder sb = new StringBuilder();
            // readLine strips \n, \r\n or \r, so every line ends with lineSeparator, including the
            // last. "a\nb" becomes "a"+sep+"b"+sep; an empty file gives "".
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append(lineSeparator);
            }
            return sb.toString();
        } catch (IOException e) {
            // Read failures surface as an unchecked exception, so callers need no throws clause.
            throw new IllegalStateException(e);
        } finally {
            if (bufferedReader != null) {
                try {
                    // Closing the reader also closes the wrapped stream; close errors are dropped
                    // so they do not replace the result or the original exception.
                    bufferedReader.close();
                } catch (IOException ignored) { }
            }
        }
    }

    /*
     * The resource identifier.
     */
    public final int resourceId;

    /*
     * The text retrieved from the license file.
     */
    public String text;

    /**
     * Creates a license file for the given resource.
     *
     * @param resourceId The resource id.
     */
    public LicenseFile(int resourceId) {
        this.resourceId = resourceId;
        // text starts null; this constructor never reads the resource.
        this.text = null;
    }
}
