/*
 * Native pause object: getHandle feeds render calls, and PDFPageRender pauses and destroys it.
 */
package cn.norvavio.moffice.pdf.core.std;

public interface RenderPauser {
    public void pause();
    
    public void destroy();

    public long getHandle();
}
