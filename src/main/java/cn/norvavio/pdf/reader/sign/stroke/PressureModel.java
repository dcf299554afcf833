/*
 * Turns a touch sample into a stroke weight. By default it uses pointer speed; on one device model
 * it uses raw pressure instead. Each curve is created on first use.
 */
package cn.norvavio.pdf.reader.sign.stroke;

import android.os.Build;

public class PressureModel {
  private PressureCurve pressureCurve;
  private PressureCurve speedCurve;
  private boolean useSpeed = true;

  public PressureModel() {
    // Speed mapping is turned off only when the device model string matches exactly.
    this.useSpeed = !Build.MODEL.equals("EBEN T9");
  }

  private float mapPressure(float x) {
    if (pressureCurve == null) {
      pressureCurve =
          new NormalizedPressureCurve(
              0.1f, // Min pressure
              0.8f, // Max pressure
              false);
    }

    return pressureCurve.map(x);
  }

  private float mapSpeed(float x) {
    if (speedCurve == null) {
      // Inverted, so faster means thinner: a speed of 300 maps to 1, and 2000 hits the 0.1 floor,
      // giving 0.01.
      speedCurve = new NormalizedPressureCurve(
          300.0f, // Min speed
          2000.0f, // Max speed
          true); // Inverted
    }

    return speedCurve.map(x);
  }

  public float computePressure(float x, float size, float velocity) {
    if (isSpeedBased()) {
      return mapSpeed(velocity);
    } else {
      return mapPressure(x);
    }
  }

  public boolean isSpeedBased() {
    return this.useSpeed;
  }
}
