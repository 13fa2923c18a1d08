/*
 * Gives the app a random UUID that stays the same across launches by keeping it in a file in the
 * app's private files directory. id creates the file on first use, reads it back and caches the
 * text in sID. It is synchronized so two threads cannot both write the file.
 */
package com.torrevan.baselib.utils;

import android.content.Context;

import com.torrevan.baselib.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {
    private static final String INSTALLATION = "LY_INSTALLATION";
    /**
     * Cached after the first read; null until id has run once.
     */
    private static String sID = null;


    /**
     * 获取uuid
     */
    public synchronized static String id(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            LogUtils.i("EDF","Installation id path= "+installation.getAbsolutePath());
            try {
                if (!installation.exists()) writeInstallationFile(installation);
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                // I/O failures surface as an unchecked RuntimeException, so callers get an
                // exception rather than a null id.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    /**
     * 从文件读取uuid
     */
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The whole file is the id, e.g. a 36-character UUID string gives a 36-byte array.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }


    /**
     * 写入uuid
     */
    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // The standard UUID text form, 36 characters, written with the platform default charset
        // and read back with the same one.
        String id = UUID.randomUUID().toString();
        try {
            out.write(id.getBytes());
        } catch (IOException e) {
            // a partial file would be read back as the id
            installation.delete();
            throw e;
        } finally {
            out.close();
        }
    }


}
