package cn.norvavio.pdf.reader.context;

import cn.norvavio.pdf.viewer.holder.ReaderViews;

/**
 * 提供完整的阅读器容器功能
 *
 */

public interface ReaderLayout extends ReaderViews {


}
