/*
 * Names the hit results: none, the region, eight corner and edge handles, and a start and end
 * point.
 */
package cn.norvavio.moffice.pdf.core;

public enum HitPosition {
    None,
    Region,
    LeftTop,
    Top,
    RightTop,
    Right,
    RightBottom,
    Bottom,
    LeftBottom,
    Left,
    Start,
    End,
}
