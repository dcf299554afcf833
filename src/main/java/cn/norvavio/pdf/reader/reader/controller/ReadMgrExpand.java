package cn.norvavio.pdf.reader.reader.controller;

import cn.norvavio.pdf.reader.config.ReaderSettings;
import cn.norvavio.pdf.reader.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.reader.reader.controller.expand.PageExpandInfo;
import cn.norvavio.pdf.reader.reader.settings.ReadSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Extras of the current read mode: mode extensions, the page geometry and the reflow text
 * settings.
 */
public class ReadMgrExpand {

    /**
     * Something a read mode adds while it is active.
     */
    public interface Extension {
        void release();
    }

    private PDFRenderView_Logic view;
    private final List<Extension> extensions = new ArrayList<>();
    private final PageExpandInfo expand;
    private final TextSettings textSettings = new TextSettings();

    public ReadMgrExpand(PDFRenderView_Logic view) {
        this.view = view;
        this.expand = new PageExpandInfo(view);
    }

    public void addExtension(Extension extension) {
        extensions.add(extension);
    }

    public void clearExtensions() {
        for (Extension e : extensions) {
            e.release();
        }
        extensions.clear();
    }

    public PageExpandInfo getExpand() {
        return expand;
    }

    public TextSettings getTextSettings() {
        return textSettings;
    }

    public void release() {
        clearExtensions();
        view = null;
    }

    /**
     * Text size and line spacing of reflowed text. Changes are stored and the view redrawn.
     */
    public class TextSettings {

        public void changeFontSize(boolean larger) {
            ReadSettings settings = ReaderSettings.getInstance().getReadSettings();
            settings.setTextLevel(settings.getTextLevel() + (larger ? 1 : -1));
            refresh();
        }

        public void setLineSpacing(int spacing) {
            ReaderSettings.getInstance().getReadSettings().setLineSpacing(spacing);
            refresh();
        }

        private void refresh() {
            if (view != null) {
                view.invalidate();
            }
        }
    }
}
