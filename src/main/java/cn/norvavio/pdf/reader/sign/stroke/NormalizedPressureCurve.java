/*
 * Rescales a value into the min–max range and optionally flips it. At or below 1, it floors the
 * result at 0.1 and squares it; above 1, it takes the square root.
 */
package cn.norvavio.pdf.reader.sign.stroke;

public class NormalizedPressureCurve implements PressureCurve {
  private float min = 0;
  private float max = 1;
  private boolean inverted = false;

  public NormalizedPressureCurve(float min, float max, boolean inverted) {
    this.min = min;
    this.max = max;
    this.inverted = inverted;
  }

  @Override
  public float map(float baseValue) {
    float v = (baseValue - this.min) / (this.max - this.min);
    if (this.inverted) {
      v = 1.0f - v;
    }
    // With min 0.1 and max 0.8, an input of 0.45 normalizes to 0.5 and returns 0.25.
    if (v > 1.0f) {
      v = (float) Math.sqrt(v);
    } else {
      if (v < 0.1f) {
        v = 0.1f;
      }
      v *= v;
    }
    return v;
  }
}
