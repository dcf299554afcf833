package cn.norvavio.pdf.share.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A list kept as JSON in one file (cacheKey is the file path) and read back on each getList. At
 * most maxCount entries are written; entries past that are dropped from the end, and
 * onEntryRemoved hears about every entry that leaves the list.
 */
public class PersistentList<E> {
    protected final String cacheKey;
    private final int maxCount;
    private boolean loadFailed;

    protected PersistentList(String cacheKey, int maxCount) {
        this.cacheKey = cacheKey;
        this.maxCount = maxCount;
    }

    /** The stored entries, as a new list each call; empty when nothing is stored. */
    public synchronized List<E> getList() {
        return load();
    }

    public synchronized List<E> load() {
        loadFailed = false;
        File file = new File(cacheKey);
        if (!file.isFile() || file.length() == 0) {
            return new ArrayList<>();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            List<E> list = GsonHolder.getGson().fromJson(reader, listType());
            return list == null ? new ArrayList<E>() : new ArrayList<>(list);
        } catch (Exception e) {
            // Unreadable JSON (e.g. cut short by a crash mid-write) holds no entries to keep.
            loadFailed = !(e instanceof JsonSyntaxException);
            return new ArrayList<>();
        }
    }

    protected synchronized void persist(List<E> list) {
        persist(list, GsonHolder.getGson());
    }

    protected synchronized void persist(List<E> list, Gson gson) {
        List<E> kept = new ArrayList<>(list);
        while (maxCount > 0 && kept.size() > maxCount) {
            onEntryRemoved(kept.remove(kept.size() - 1));
        }
        File file = new File(cacheKey);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (file.isDirectory()) {
            file.delete();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            gson.toJson(kept, listType(), writer);
        } catch (Exception e) {
            file.delete();
        }
    }

    public synchronized void remove(E element) {
        List<E> list = getList();
        if (list.remove(element)) {
            onEntryRemoved(element);
            persist(list);
        }
    }

    /** Replaces the entry at index, or appends when the list is shorter. */
    public synchronized void set(int index, E element) {
        List<E> list = getList();
        if (loadFailed) {
            return;
        }
        if (index < list.size()) {
            E old = list.set(index, element);
            if (old != null && !old.equals(element)) {
                onEntryRemoved(old);
            }
        } else {
            list.add(element);
        }
        persist(list);
    }

    protected void onEntryRemoved(E element) {
    }

    private Type listType() {
        Class<?> cls = getClass();
        while (cls != null && cls != PersistentList.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == PersistentList.class) {
                Type element = ((ParameterizedType) superType).getActualTypeArguments()[0];
                return TypeToken.getParameterized(List.class, element).getType();
            }
            cls = cls.getSuperclass();
        }
        return new TypeToken<List<Object>>() {
        }.getType();
    }
}
