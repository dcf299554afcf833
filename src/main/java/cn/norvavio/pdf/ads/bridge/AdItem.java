package cn.norvavio.pdf.ads.bridge;

/**
 * 广告位接口定义
 */
public interface AdItem {
    // 广告位id
    String getPlacementId();

    // 广告单元id
    String getAdUnitId();

    // 广告位标签名
    String getLabel();

    // 广告优先级（小的优先）
    int getPriority();

    // 缓存的广告是否为空
    boolean isEmpty();

    /**
     * AbstractAdLoader leaves this, getSource and loadAds abstract for concrete loaders.
     */
    boolean isLoading();

    // 广告源
    AdSource getSource();

    void loadAds(int count);
}
