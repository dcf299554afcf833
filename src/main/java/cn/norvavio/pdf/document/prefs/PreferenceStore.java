/*
 * Declares key-value persistence. Primitives are addressed by key alone. Models are addressed by a
 * store name plus key, written through a PersistableModel overload or a generic overload, and read
 * back as PersistableModel or by reflection Type.
 */
package cn.norvavio.pdf.document.prefs;

import java.lang.reflect.Type;

import cn.norvavio.pdf.share.common.model.PersistableModel;

public interface PreferenceStore {

    int getInt(PreferenceKey key, int dft);

    <T extends PersistableModel> T getModel(String prefsName, String key);

    <T> T getModelByType(String prefsName, String key, Type type);

    <T extends PersistableModel> boolean putModel(String prefsName, String key, T model);

    <T> boolean putModel(String prefsName, String key, T model);

    String getString(String key, String defaultV);

    boolean putLong(String key, long value);

    boolean putString(String key, String value);

    boolean remove(String key);

}
