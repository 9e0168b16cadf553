package com.lorvotix.wl.config;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage: the root holds downloaded update packages, the
 * AppDirEnum folders sit inside it.
 */
public class AppDir {

    public enum AppDirEnum {
        /** Photos being cropped and uploaded. */
        UPLOAD_IMAGE_TEMP("lorvotix_wl/upload_temp");

        private final String value;

        AppDirEnum(String value) {
            this.value = value;
        }

        /** The folder's path relative to external storage. */
        public String getValue() {
            return value;
        }
    }

    public static File getRootDir() {
        return make(new File(Environment.getExternalStorageDirectory(), "lorvotix_wl"));
    }

    public static File getDir(AppDirEnum dir) {
        return make(new File(Environment.getExternalStorageDirectory(), dir.getValue()));
    }

    private static File make(File f) {
        f.mkdirs();
        return f;
    }
}
