package unnamed;

/**
 * Colour space matrices of the CAM16 colour appearance model.
 */
public final class ColorSpaceMatrices {
    /** XYZ to CAM16's cone-like RGB. */
    public static final float[][] XYZ_TO_CAM16RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};
}
