/*
 * Immutable description of an ad position, made of a priority, a display name and a placement id.
 * It also provides two comparators that sort native ads or slots by ascending priority.
 */
package cn.norvavio.pdf.ads.bridge;

import java.util.Comparator;

import cn.norvavio.pdf.ads.bridge.core.NativeAd2;

/**
 * 广告位
 */
public class AdSlot {
    private int priority;
    private String name;
    private String placementId;

    public AdSlot(int priority, String name, String placementId) {
        this.priority = priority;
        this.name = name;
        this.placementId = placementId;
    }

    public String getName() {
        return name;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Orders ads by ascending priority, so priority 1 sorts before 3; equal priorities compare as
     * 0.
     */
    public static class PriorityComparator implements Comparator<NativeAd2> {
        @Override
        public int compare(NativeAd2 ad1, NativeAd2 ad2) {
            return ad1.getPriority() > ad2.getPriority() ? 1 : (ad1.getPriority() < ad2.getPriority() ? -1 : 0);
        }
    }

    /**
     * Uses the same ascending order, applied to slots directly.
     */
    public static class SlotComparator implements Comparator<AdSlot> {
        @Override
        public int compare(AdSlot ad1, AdSlot ad2) {
            return Integer.compare(ad1.priority, ad2.priority);
        }
    }
}
