/*
 * Generic marker interface bound to BaseDocumentAdapter subtypes; declares no methods.
 */
package cn.norvavio.pdf.document.fileBrowse.adapters;

import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;

public interface AdapterHolder<T extends BaseDocumentAdapter> {
}
