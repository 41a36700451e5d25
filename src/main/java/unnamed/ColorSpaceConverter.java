/*
 * Converts packed colour ints between sRGB, CIE XYZ (scaled so white has Y = 100) and CIE Lab, and
 * derives Lab lightness from a colour. Forward, rgbToXyz gamma-expands each 8-bit channel and
 * applies a linear matrix, and rgbToLab normalises that XYZ by WHITE_POINT before the Lab
 * formulas. Backward, labToRgb and grayFromLightness rebuild XYZ and hand it to
 * xyzToRgbComponents, which inverts the matrix, gamma-compresses, rounds, clamps and packs an
 * opaque ARGB int. Every Lab path reads the shared WHITE_POINT array, so writing into it changes
 * all later results.
 */
package unnamed;

import java.util.Arrays;

/**
 * 纯 Java 颜色空间工具类
 * 实现标准 RGB（sRGB）、XYZ、Lab 之间的转换，以及基于视觉感知的明度计算。
 */
public final class ColorSpaceConverter {

    /**
     * Public and mutable, so any caller can overwrite an element; getWhitePoint hands out a copy
     * instead.
     */
    public static final float[] WHITE_POINT = {95.047F, 100.0F, 108.883F}; // D65

    // ------------------------- 颜色空间转换 -------------------------

    public static float lightnessToY(float lightness) {
        // Returns Y on a 0–100 scale, cubic above L = 8 and linear at or below it. Example: L = 50
        // gives (66 / 116)^3 ≈ 0.1842, so 18.42; both branches give about 0.8856 at L = 8.
        return (lightness > 8 ? (float) Math.pow((lightness + 16.0) / 116.0, 3.0) : lightness / 903.2963F) * 100.0F;
    }

    /**
     * Alpha is ignored. Opaque white gives r = g = b = 100, and since each matrix row sums to its
     * WHITE_POINT component / 100, the result is about {95.047, 100, 108.883}.
     */
    public static float[] rgbToXyz(int rgb) {
        float r = gammaExpand(red(rgb) / 255F) * 100.0F;
        float g = gammaExpand(green(rgb) / 255F) * 100.0F;
        float b = gammaExpand(blue(rgb) / 255F) * 100.0F;
        return new float[]{
                0.41233894F * r + 0.35762063F * g + 0.18051042F * b,
                0.2126F * r + 0.7152F * g + 0.0722F * b,
                0.01932141F * r + 0.11916382F * g + 0.9503448F * b
        };
    }

    /**
     * Builds XYZ with the same normalised value on all three axes, then scales by WHITE_POINT, so
     * the result is a neutral grey. Example: L = 100 gives fy = 1, XYZ equals WHITE_POINT, and the
     * colour is about 0xFFFFFFFF.
     */
    public static int grayFromLightness(float lightness) {
        float fy = (lightness + 16) / 116;
        float fy3 = fy * fy * fy;

        boolean fyOverCubed = fy3 > 0.008856452f;
        boolean lightnessOver8 = lightness > 8;

        float y = lightnessOver8 ? fy3 : lightness / 903.2963F;
        // fy * 116 - 16 equals lightness, so the linear branch here matches the one used for y.
        float x = fyOverCubed ? fy3 : (fy * 116 - 16) / 903.2963F;
        float z = fyOverCubed ? fy3 : (fy * 116 - 16) / 903.2963F;

        float[] xyz = new float[3];
        xyz[0] = x * WHITE_POINT[0];
        xyz[1] = y * WHITE_POINT[1];
        xyz[2] = z * WHITE_POINT[2];

        return xyzToRgb(xyz);
    }

    /**
     * Each XYZ component is divided by its white-point value, then takes a cube root above the
     * threshold or a linear map below it. White gives f = 1 on every axis, so L = 100 and a = b =
     * 0; black gives f = 16 / 116, so L = 0.
     */
    public static double[] rgbToLab(int rgb) {
        float[] xyz = rgbToXyz(rgb);
        double fy = xyz[1] / WHITE_POINT[1];

        if (fy > 0.008856451679035631) {
            fy = Math.cbrt(fy);
        } else {
            // Keeps f continuous with the cube-root branch at the threshold, so very dark colours
            // get small positive L instead of a jump.
            fy = (fy * 903.2962962962963 + 16) / 116;
        }

        double fx = xyz[0] / WHITE_POINT[0];
        if (fx > 0.008856451679035631) {
            fx = Math.cbrt(fx);
        } else {
            fx = (fx * 903.2962962962963 + 16) / 116;
        }

        double fz = xyz[2] / WHITE_POINT[2];
        if (fz > 0.008856451679035631) {
            fz = Math.cbrt(fz);
        } else {
            fz = (fz * 903.2962962962963 + 16) / 116;
        }

        // L depends only on the Y ratio; a compares X with Y, and b compares Y with Z.
        double L = 116 * fy - 16;
        double a = 500 * (fx - fy);
        double b = 200 * (fy - fz);

        return new double[]{L, a, b};
    }

    /**
     * Inverts rgbToLab. The y branch is chosen by L > 8, while x and z are chosen by their cubed
     * f. Lab values outside the sRGB gamut are clamped channel by channel in xyzToRgbComponents.
     */
    public static int labToRgb(double L, double a, double b) {
        double fy = (L + 16) / 116;
        double fx = (a / 500) + fy;
        double fz = fy - (b / 200);

        boolean fxOver = fx * fx * fx > 0.008856451679035631;
        double x = fxOver ? fx * fx * fx : (fx * 116 - 16) / 903.2962962962963;

        boolean fyOver = L > 8;
        double y = fyOver ? fy * fy * fy : L / 903.2962962962963;

        boolean fzOver = fz * fz * fz > 0.008856451679035631;
        double z = fzOver ? fz * fz * fz : (fz * 116 - 16) / 903.2962962962963;

        return xyzToRgbComponents((float) (x * WHITE_POINT[0]), (float) (y * WHITE_POINT[1]), (float) (z * WHITE_POINT[2]));
    }

    // ------------------------- 基础颜色工具 -------------------------

    public static int packArgb(int red, int green, int blue) {
        // Alpha is always opaque, and each channel keeps only its low 8 bits, so packArgb(256, 0,
        // 0) yields red 0.
        int alpha = 0xFF;
        return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
    }

    public static int red(int argb) {
        // The mask clears the sign bit before the shift, so the result is always 0–255.
        return (argb & 0x00FF0000) >> 16;
    }

    public static int green(int argb) {
        return (argb & 0x0000FF00) >> 8;
    }

    public static int blue(int argb) {
        return argb & 0x000000FF;
    }

    /**
     * A copy, so callers cannot change the shared WHITE_POINT through it.
     */
    public static final float[] getWhitePoint() {
        return Arrays.copyOf(WHITE_POINT, WHITE_POINT.length);
    }

    public static String toHexString(int argb) {
        // Lowercase hex without alpha, e.g. 0xFF336699 becomes "#336699".
        return String.format("#%02x%02x%02x", red(argb), green(argb), blue(argb));
    }

    // ------------------------- 内部算法 -------------------------

    public static float gammaExpand(float c) {
        // Expects a channel value in 0–1. Example: 0.5 gives ((0.555) / 1.055)^2.4 ≈ 0.214.
        return c <= 0.04045F ? c / 12.92f : (float) Math.pow((c + 0.055F) / 1.055F, 2.4000000953674316);
    }

    public static float gammaCompress(float c) {
        // Inverts gammaExpand, so 0.214 returns to about 0.5. Negative inputs take the linear
        // branch and stay negative until the clamp.
        return c <= 0.0031308F ? c * 12.92F : (float) Math.pow(c, 1 / 2.4F) * 1.055F - 0.055F;
    }

    public static int xyzToRgb(float[] xyz) {
        return xyzToRgbComponents(xyz[0], xyz[1], xyz[2]);
    }

    public static int xyzToRgbComponents(float xyzX, float xyzY, float xyzZ) {
        // Undoes the 0–100 scale used by rgbToXyz and WHITE_POINT.
        float x = xyzX / 100;
        float y = xyzY / 100;
        float z = xyzZ / 100;

        float r = gammaCompress(3.2406f * x + -1.5372f * y + -0.4986f * z);
        float g = gammaCompress(-0.9689F * x + 1.8758f * y + 0.0415F * z);
        float b = gammaCompress(0.0557F * x + -0.204f * y + 1.057f * z);

        // Rounds to 0–255 and clamps anything out of gamut to the nearest channel limit.
        r = Math.max(Math.min(255, Math.round(r * 255)), 0);
        g = Math.max(Math.min(255, Math.round(g * 255)), 0);
        b = Math.max(Math.min(255, Math.round(b * 255)), 0);

        return packArgb((int) r, (int) g, (int) b);
    }

    public static float rgbToLightness(int rgb) {
        // The Lab L value, 0 to 100 for real colours.
        return (float) rgbToLab(rgb)[0];
    }
}
