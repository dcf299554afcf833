package app.vision.kit.sdk.core.result.superresolution;

/**
 * Parameters of the image super-resolution feature, sent as JSON: the enlargement factor.
 */
public class SuperResParams {
    private float scale = 3.0f;
}
