/*
 * Maps a raw input such as pressure or speed to a stroke weight.
 */
package cn.norvavio.pdf.reader.sign.stroke;

public interface PressureCurve {
  float map(float v);
}
