package cn.norvavio.pdf.share.common.model;

import java.io.Serializable;

/**
 * Marker for models that are kept in preferences or caches by Java serialization.
 */
public interface PersistableModel extends Serializable {
}
