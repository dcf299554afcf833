/*
 * Density-scaled size constants for annotation editing, plus one mutable RectF that every user
 * shares, so any write to it is seen by all readers.
 */
package cn.norvavio.pdf.reader.annot.config;

import android.graphics.RectF;

import cn.norvavio.pdf.share.ScreenInfo;

/**
 * 注解编辑使用的尺寸常量。
 */
public class AnnotConstants {

    /**
     * 基础尺寸（乘以屏幕密度）
     */
    public static final float baseSize = 25.0f * ScreenInfo.getDensity();

    static {
        ScreenInfo.getDensity();
    }

    /**
     * 缩放比例（乘以屏幕密度）
     */
    public static final float scaleRatio = 0.7f * ScreenInfo.getDensity();

    /**
     * 共享的临时矩形
     */
    public static final RectF tempRect = new RectF();
}
