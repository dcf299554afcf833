/*
 * Base native ad that reads its name, placement and priority from its slot and records when it was
 * created.
 */
package cn.norvavio.pdf.ads.bridge.core;

import android.text.TextUtils;

import cn.norvavio.pdf.ads.bridge.AdSlot;

/**
 * 原生广告封装
 */
public abstract class AbstractNativeAd implements NativeAd2 {
    private AdSlot slot;
    private String unitId;
    private long createTime;
    private Class adClass;

    public AbstractNativeAd(String unitId, AdSlot slot) {
        this.unitId = unitId;
        this.slot = slot;
        // Wall-clock milliseconds at construction, returned by getCreateTime.
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public String getUnitId() {
        // A null or empty unit id becomes "", so callers never get null.
        return TextUtils.isEmpty(unitId) ? "" : unitId;
    }

    @Override
    public String getLabel() {
        return slot.getName();
    }

    protected Class getAdClass() {
        return adClass;
    }

    public void release() {

    }

    @Override
    public String getPlacementId() {
        // The same rule applies to the slot's placement id; the slot itself must be non-null.
        return TextUtils.isEmpty(slot.getPlacementId()) ? "" : slot.getPlacementId();
    }

    @Override
    public String toString() {
        return slot.getName();
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public int getPriority(){
        return slot.getPriority();
    }

}
