/*
 * Common view of one native ad from any network: its identity, text and image URLs for rendering,
 * creation time and priority for ordering, and view registration for clicks and display events.
 * AdUtils.removeUnavailable prunes caches using isValid.
 */
package cn.norvavio.pdf.ads.bridge.core;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.norvavio.pdf.ads.bridge.AdSource;

/**
 * 原生广告
 */
public interface NativeAd2 {
    // 广告来源
    AdSource getSource();
    // 广告位id
    String getPlacementId();
    // 广告单元id
    String getUnitId();
    // 广告是否有效
    boolean isValid();
    /**
     * 设置广告所属的view，例如icon，title,按钮等
     */
    void registerView(ViewGroup background, View content, View icon, List<View> clickable, AdShowListener listener);

    void destroy();

    String getTitle();

    String getBody();

    String getCallToAction();

    String getIconUrl();

    String getCoverUrl();
    // 广告标签名
    String getLabel();
    // 创建时间
    long getCreateTime();
    // 优先级
    int getPriority();
    // 类型
    int getAdType();

    Class getClassByType(int type);
}
