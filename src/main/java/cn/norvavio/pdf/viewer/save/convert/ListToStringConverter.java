package cn.norvavio.pdf.viewer.save.convert;

import cn.norvavio.pdf.share.cloud.model.CloudFile;
import cn.norvavio.pdf.viewer.save.SaveAsUtils;

import java.util.List;

/**
 * Maps a folder listing to a file name, by passing the list, the base name and the enabled flag to
 * SaveAsUtils.uniqueNameFor.
 */
public class ListToStringConverter extends AbstractConverter<List<CloudFile>, String> {
    public ListToStringConverter(String name) {
        this.name = name;
    }

    @Override
    public String convert(List<CloudFile> list) {
        // Enabled is false unless setDisabled(false) was called, and it is passed through as
        // given.
        return SaveAsUtils.uniqueNameFor(list, name, enabled);
    }
}
