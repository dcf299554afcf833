/*
 * Integer codes for a template's download state, stored in TemplateItem's currentStatus: in the
 * cloud, downloading, or saved locally.
 */
package cn.norvavio.pdf.fillsign.main.sheet.template.fragment.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TemplateTag {
    int TEMPLATE_CLOUD = 1;
    int TEMPLATE_DOWNLOADING = 2;
    int TEMPLATE_LOCAL = 3;
}
