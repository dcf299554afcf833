/*
 * Marker interface with no members; DetectorFactory implements it.
 */
package cn.norvavio.pdf.picture.detector;

public interface DetectorSource {

}
