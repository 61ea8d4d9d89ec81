package com.selnotor.appcore;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Keeps serializable objects in files. */
public class ObjectStore {

    public static boolean save(String path, Object object) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(path));
            out.writeObject(object);
            out.flush();
            return true;
        } catch (Exception e) {
            Logger.error(ObjectStore.class, "save " + path + ": " + e);
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public static Object load(String path) {
        FileInputStream file = null;
        ObjectInputStream in = null;
        try {
            file = new FileInputStream(path);
            in = new ObjectInputStream(file);
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                } else if (file != null) {
                    file.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
