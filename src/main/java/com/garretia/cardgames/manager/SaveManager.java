/*
 * Writes and reads single objects with Java serialization, with each key mapped to its own file
 * under the app's files directory joined with basePath. Neither method throws: a failed save is
 * only logged, and a failed or missing load comes back as null, so a caller can't tell an empty
 * slot from an unreadable one.
 */
package com.garretia.cardgames.manager;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Stores objects with Java serialization, one file per key under the app's files directory and
 * basePath.
 */
public class SaveManager {
    protected String basePath = "/";

    private File getFile(Context context, String key) {
        return new File(new File(context.getFilesDir(), this.basePath), key);
    }

    public void saveObject(Context context, Serializable object, String key) {
        File file = this.getFile(context, key);
        // Creates basePath and any folders in the key first; if that fails, opening the stream
        // throws and the save is only logged.
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (IOException e) {
            Log.d("Card Games", "SaveManager:saveObject " + key + " failed: " + e);
        }
    }

    /**
     * Null when nothing is stored under the key or it can't be read.
     */
    public Object loadObject(Context context, String key) {
        File file = this.getFile(context, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            Log.d("Card Games", "SaveManager:loadObject " + key + " failed: " + e);
            return null;
        }
    }
}
