/*
 * Empty marker type that bounds the elements kept in annotation undo stacks.
 */
package cn.norvavio.pdf.viewer.annotation.common;

public interface AnnotationModel {
}
