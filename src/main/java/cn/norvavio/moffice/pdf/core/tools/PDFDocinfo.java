package cn.norvavio.moffice.pdf.core.tools;

public final class PDFDocinfo {
	private final long docHandle;

	public PDFDocinfo(long docHandle) {
		this.docHandle = docHandle;
	}

	/**
	 * The Author entry of the document's information dictionary, or null.
	 */
	public String getAuthor() {
		return docHandle == 0 ? null : native_getAuthor(docHandle);
	}

	/**
	 * Always throws a NullPointerException, because throwing a null reference does.
	 */
	public void fail(){
		throw null;
	}

	private static native String native_getAuthor(long docHandle);
}
