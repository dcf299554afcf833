/*
 * Deep-copies an object by serializing it to an in-memory byte array and reading it back, and
 * checks whether a path names an existing file.
 */
package cn.norvavio.pdf.picture.crop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectCopyUtil {

    public static <E> E deepCopy(E oldObj) {
        E newObj = null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bo);
            oos.writeObject(oldObj);
            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bi);
            // The whole object graph must be serializable; an IOException or
            // ClassNotFoundException is printed and the copy is null.
            newObj = (E) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return newObj;
    }

    public static boolean fileExists(String path) {
        // A null or empty path is false without touching the file system.
        return path != null && path.length() > 0 && new File(path).exists();
    }
}
