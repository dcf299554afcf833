package cn.norvavio.pdf.reader.shell.toolbar.panel.profile.store;

/**
 * Base type for stores holding a profile value.
 */
public abstract class ProfileValue<T> {
}
