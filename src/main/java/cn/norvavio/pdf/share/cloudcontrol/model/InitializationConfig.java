/*
 * Cloud-control model tagged "initialization" that adds nothing to the inherited base fields.
 */
package cn.norvavio.pdf.share.cloudcontrol.model;

import cn.norvavio.pdf.share.cloudcontrol.PDFCloudControlFuncName;

@PDFCloudControlFuncName("initialization")
public final class InitializationConfig extends CloudControlBase {

}
