package callback;

/**
 * Told when the crop view could not load the image it was given.
 */
public interface CropCallback {
    void onError(Exception e);
}
