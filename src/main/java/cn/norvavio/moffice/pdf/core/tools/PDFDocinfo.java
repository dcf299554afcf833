package cn.norvavio.moffice.pdf.core.tools;

public final class PDFDocinfo {
	/**
	 * Always throws a NullPointerException, because throwing a null reference does.
	 */
	public void fail(){
		throw null;
	}
}
