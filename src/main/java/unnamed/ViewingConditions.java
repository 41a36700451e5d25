/*
 * Computes and holds the CAM16 viewing-condition parameters derived from a white point, adapting
 * luminance, background lightness and surround. make does all the arithmetic once and passes the
 * results to the constructor, which only stores them. The getters return the stored values, and
 * getRgbD returns the stored array itself rather than a copy.
 */
package unnamed;

public final class ViewingConditions {
  /**
   * Shared default: background lightness 50, surround 2.0, illuminant not discounted, and an
   * adapting luminance computed from lightnessToY(50) times the constant, divided by 100.
   */
  public static final ViewingConditions DEFAULT = make(ColorSpaceConverter.getWhitePoint(), (float) ((ColorSpaceConverter.lightnessToY(50.0F) * 63.66197723675813D) / 100.0D), 50.0F, 2.0F, false);
  
  public final float achromatic;
  
  public final float c;
  
  public final float fl;
  
  public final float flRoot;
  
  public final float n;
  
  public final float nbb;
  
  public final float nc;
  
  public final float ncb;
  
  public final float[] rgbD;
  
  public final float z;
  
  public ViewingConditions(float n, float achromatic, float nbb, float ncb, float c, float nc, float[] rgbD, float fl, float flRoot, float z) {
    this.n = n;
    this.achromatic = achromatic;
    this.nbb = nbb;
    this.ncb = ncb;
    this.c = c;
    this.nc = nc;
    this.rgbD = rgbD;
    this.fl = fl;
    this.flRoot = flRoot;
    this.z = z;
  }
  
  public static ViewingConditions make(float[] whitePoint, float adaptingLuminance, float backgroundLstar, float surround, boolean discountingIlluminant) {
    float[][] matrix = ColorSpaceMatrices.XYZ_TO_CAM16RGB;
    // Each of rW, gW and bW is the dot product of one matrix row with the white point, giving the
    // white in the matrix's RGB space.
    float rW = matrix[0][0] * whitePoint[0] + matrix[0][1] * whitePoint[1] + matrix[0][2] * whitePoint[2];
    float gW = matrix[1][0] * whitePoint[0] + matrix[1][1] * whitePoint[1] + matrix[1][2] * whitePoint[2];
    float bW = matrix[2][0] * whitePoint[0] + matrix[2][1] * whitePoint[1] + matrix[2][2] * whitePoint[2];
    // Example: surround 2.0 gives f = 0.2 + 0.8 = 1.0, which takes the first branch with lerp
    // argument (1.0 - 0.9) * 10 = 1.0. Surround 0 gives f = 0.8, which takes the second branch
    // with argument 0.
    float f = surround / 10.0F + 0.8F;
    float c;
    if (f >= 0.9D) {
      c = MathUtils.lerp(0.59F, 0.69F, (f - 0.9F) * 10.0F);
    } else {
      c = MathUtils.lerp(0.525F, 0.59F, (f - 0.8F) * 10.0F);
    } 
    float d;
    if (discountingIlluminant) {
      d = 1.0F;
    } else {
      d = (1.0F - (float)Math.exp(((-adaptingLuminance - 42.0F) / 92.0F)) * 0.2777778F) * f;
    } 
    // Degree of adaptation is clamped to [0, 1]
    if (d > 1.0D) {
      d = 1.0F;
    } else if (d < 0.0D) {
      d = 0.0F;
    } 
    // With d = 1 each factor is 100 divided by the white channel. With d = 0 each factor is 1.0
    // and leaves the channel unscaled.
    float[] rgbD = new float[] {
        100.0F / rW * d + 1.0F - d,
        100.0F / gW * d + 1.0F - d,
        100.0F / bW * d + 1.0F - d };
    // Example: adapting luminance 0 gives k = 1, k4 = 1, k4F = 0, so fl = 0.
    float k = 1.0F / (5.0F * adaptingLuminance + 1.0F);
    float k4 = k * k * k * k;
    float k4F = 1.0F - k4;
    float fl = k4 * adaptingLuminance + 0.1F * k4F * k4F * (float)Math.cbrt(adaptingLuminance * 5.0D);
    // n is the background's Y relative to the white's Y; z and nbb are both derived from it.
    float n = ColorSpaceConverter.lightnessToY(backgroundLstar) / whitePoint[1];
    float z = (float)Math.sqrt(n) + 1.48F;
    float nbb = 0.725F / (float)Math.pow(n, 0.2D);
    float rA = (float)Math.pow(rgbD[0] * fl * rW / 100.0D, 0.42D);
    float gA = (float)Math.pow(rgbD[1] * fl * gW / 100.0D, 0.42D);
    float bA = (float)Math.pow(rgbD[2] * fl * bW / 100.0D, 0.42D);
    // The achromatic response weights the adapted red by 2, green by 1 and blue by 0.05, then
    // scales the sum by nbb.
    float aw = (rA * 400.0F / (rA + 27.13F) * 2.0F + gA * 400.0F / (gA + 27.13F) + 400.0F * bA / (bA + 27.13F) * 0.05F) * nbb;
    // f is stored as nc, nbb fills both nbb and ncb, and flRoot is fl to the power 0.25.
    return new ViewingConditions(n, aw, nbb, nbb, c, f, rgbD, fl, (float)Math.pow(fl, 0.25D), z);
  }
  
  public float getAchromatic() {
    return this.achromatic;
  }
  
  public float getC() {
    return this.c;
  }
  
  public float getFl() {
    return this.fl;
  }
  
  public float getFlRoot() {
    return this.flRoot;
  }
  
  public float getN() {
    return this.n;
  }
  
  public float getNbb() {
    return this.nbb;
  }
  
  public float getNc() {
    return this.nc;
  }
  
  public float getNcb() {
    return this.ncb;
  }
  
  public float[] getRgbD() {
    return this.rgbD;
  }
  
  public float getZ() {
    return this.z;
  }
}
