/*
 * Builds a fill-and-sign configuration that holds a request count, maxCount, read from the
 * cloud-controlled PublicModel at construction, plus a threshold field.
 */
package cn.norvavio.pdf.fillsign.action;

import cn.norvavio.pdf.fillsign.business.model.PublicModel;
import cn.norvavio.pdf.share.cloudcontrol.CloudControl;

public class FillSignConfig {

    private int maxCount;
    private int threshold;

    public FillSignConfig() {
        threshold = maxCount + 7;
        PublicModel model = CloudControl.getInstance().getFirebaseObject(PublicModel.class);
        maxCount = model.getJuheRequestCount();
    }

}
