/*
 * Reports a finished item operation with two strings, or an error message.
 */
package cn.norvavio.pdf.cloud.repository;

public interface OperationCallback {

    void onDone(String newName, String newPath);

    void onError(String error);

}
