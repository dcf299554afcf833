package cn.norvavio.pdf.document.prefs;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Reads stored models back, resolving their classes through the app's class loader rather than
 * the one the stream would pick by default.
 */
class PreferenceObjectInputStream extends ObjectInputStream {

    PreferenceObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        try {
            return Class.forName(desc.getName(), false, PreferenceObjectInputStream.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return super.resolveClass(desc);
        }
    }
}
