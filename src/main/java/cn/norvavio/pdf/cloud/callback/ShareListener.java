/*
 * Interface with no methods, which CloudShareTask lists among the interfaces it implements.
 */
package cn.norvavio.pdf.cloud.callback;

public interface ShareListener {

}
