/*
 * Trims a category list according to promotion flags read from the cloud config object, so that
 * switched-off promotional categories never reach the tab pager.
 */
package cn.norvavio.pdf.fillsign.main.sheet.template.filter;

import cn.norvavio.pdf.fillsign.business.model.FormListPromotionModel;
import cn.norvavio.pdf.fillsign.main.sheet.template.bean.TemplateCategory;
import cn.norvavio.pdf.share.cloudcontrol.CloudControl;

import java.util.Iterator;
import java.util.List;

public class TemplateFilter {
    /**
     * Deletes every category whose id equals removeTag, duplicates included. It removes through
     * the iterator so that the list can change while it is being walked.
     */
    private void removeUnmatched(List<TemplateCategory> categories, int removeTag) {
        Iterator<TemplateCategory> iterator = categories.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId() == removeTag) {
                iterator.remove();
            }
        }
    }

    // Drops the categories whose promotion is switched off in the cloud config.
    public List<TemplateCategory> filterCategories(List<TemplateCategory> categories) {
        FormListPromotionModel object = CloudControl.getInstance().getFirebaseObject(FormListPromotionModel.class);
        // The Christmas flag controls id 2. When it is off, that category is removed.
        if (!object.getPromotionFormlistChristmas()) {
            removeUnmatched(categories, 2);
        }
        // The formlist2 flag is checked here and again on the next test, so when it is off both id
        // 3 and id 4 are removed.
        if (!object.getPromotionFormlist2()) {
            removeUnmatched(categories, 3);
        }
        if (!object.getPromotionFormlist2()) {
            removeUnmatched(categories, 4);
        }
        // The input list itself is changed and returned, so the caller's list loses the same
        // entries.
        return categories;
    }
}
