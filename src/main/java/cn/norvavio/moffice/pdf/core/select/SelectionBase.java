/*
 * Geometry helpers for selections made of separate rectangles: a minimum size for each rectangle
 * and an in-place merge of neighbouring overlapping ones.
 */
package cn.norvavio.moffice.pdf.core.select;

import android.graphics.RectF;

import java.util.List;

/**
 * 任何类型文档的选择范围均为不规则图形,均由一组独立矩形组成
 */
public abstract class SelectionBase {
  /**
   * Returns true when the vertical overlap exceeds a quarter of the smaller height, unless the
   * horizontal gap exceeds the taller height. For example, (0,0,10,10) and (8,2,20,12) overlap by
   * 8, which is more than 2.5.
   */
  private boolean isOverlapping(RectF r1, RectF r2) {
    float minHeight = Math.min(r1.height(), r2.height());
    float verticalOverlap = Math.min(r1.bottom, r2.bottom) - Math.max(r1.top, r2.top);
    float horizontalOverlap = Math.min(r1.right, r2.right) - Math.max(r1.left, r2.left);
    if (horizontalOverlap < 0 && -horizontalOverlap > Math.max(r1.height(), r2.height())) {
      return false;
    }
    if (verticalOverlap > 0 && verticalOverlap * 4 > minHeight) {
      return true;
    }

    return false;
  }

  /**
   * 确保选择框最小大小
   */
  protected void ensureMinimumSize(RectF rect) {
    // A height of 1 centred at y 5 becomes 3 to 7.
    if (rect.height() < 4) {
      float centerY = rect.centerY();
      rect.top = centerY - 2;
      rect.bottom = centerY + 2;
    }
    if (rect.width() < 4) {
      float centerX = rect.centerX();
      rect.left = centerX - 2;
      rect.right = centerX + 2;
    }
  }

  /**
   * Compares each rectangle only with the last kept one, so only neighbours in list order merge.
   * Merges change the kept rectangle in place, and the unused tail of the list is trimmed.
   */
  protected void mergeOverlappingRects(List<RectF> rects) {
    int insertPos = 0;
    int size = rects.size();
    for (int i = 1; i < size; ++i) {
      RectF r1 = rects.get(insertPos);
      RectF r2 = rects.get(i);
      if (isOverlapping(r1, r2)) {
        r1.union(r2);
      } else {
        ++insertPos;
        rects.set(insertPos, r2);
      }
    }
    size = insertPos + 1; // new size
    while (rects.size() > size) {
      rects.remove(rects.size() - 1);
    }
  }
}
