/*
 * Single-method callback that receives an integer step value.
 */
package cn.norvavio.pdf.share.guide.callback;

public interface GuideProgressListener {
    void onStep(int step);
}
