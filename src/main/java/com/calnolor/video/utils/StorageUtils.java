/*
 * Finds storage mount points and picks usable internal and external storage directories. The
 * static getStorageList reads /proc/mounts, filters lines by keyword and by directory access, and
 * builds StorageInfo entries with the default external storage directory placed first.
 * getStoragePathByType fetches volume paths from StorageManager by reflection into the static
 * m_Paths. It swaps primary and secondary when primary storage is removable and checks each
 * directory for read and write access. It may request the read permission, and returns a path
 * ending in a slash or an empty string. The chosen paths are stored in static fields shared by all
 * instances.
 */
package com.calnolor.video.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.calnolor.video.MyApplication;
import com.calnolor.video.PermissionManager;
import com.calnolor.video.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

public class StorageUtils {
    /**
     * These are the values getStoragePathByType accepts; any other value returns an empty string.
     */
    public static final int SD_Internal = 0;
    public static final int SD_External = 1;

    private static String m_ExSDPath = "";
    private static String m_InSDPath = "";

    private Context m_context = null;
    private static List<StorageInfo> m_Info = null;
    /**
     * Starts as two empty strings so the primary and secondary getters have values before any
     * lookup; getStoragePaths replaces it.
     */
    private static String[] m_Paths = new String[]{"", ""};
    private int m_nSDK = 0;

    public StorageUtils() {
        m_context = MyApplication.getInstance();
        m_nSDK = Util.GetSDK();
    }


    /**
     * Calls Environment.isExternalStorageRemovable through reflection. Any exception is traced and
     * the result is reported as true, meaning removable.
     */
    private static boolean isExternalStorageRemovable() {
        boolean isRemoveable = true;
        try {
            Class<?> cls = Class.forName("android.os.Environment");
            Method mtd = cls.getDeclaredMethod("isExternalStorageRemovable");
            isRemoveable = (boolean) mtd.invoke(cls);
        } catch (Exception e) {
            Util.Trace("excepton: " + e);
        }
        return isRemoveable;
    }


    public static List<StorageInfo> getStorageList() {
        List<StorageInfo> list = new ArrayList<StorageInfo>();

        String def_path = Environment.getExternalStorageDirectory().getPath();
        boolean def_path_internal = false;
        // The default path counts as internal only when primary storage reports as not removable.
        // It stays non-internal below level 5 of Util.GetSDK or when the reflective call fails.
        if (Util.GetSDK() >= 5) {
            boolean removable = isExternalStorageRemovable();
            if (!removable)
                def_path_internal = true;
        }
        Util.Trace("def_path_internal: " + def_path_internal + " defpath: " + def_path);
        String def_path_state = Environment.getExternalStorageState();
        // This includes read-only mounts; it decides at the end whether the default path is added
        // when no mount line matched it.
        boolean def_path_available = def_path_state.equals(android.os.Environment.MEDIA_MOUNTED) || def_path_state.equals(android.os.Environment.MEDIA_MOUNTED_READ_ONLY);
        boolean def_path_readonly = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED_READ_ONLY);

        BufferedReader buf_reader = null;
        try {
            HashSet<String> paths = new HashSet<String>();
            buf_reader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            int cur_display_number = 1;
            while ((line = buf_reader.readLine()) != null) {
                // Only lines mentioning vfat, /mnt or /storage are parsed, as space-separated
                // device, mount point, file system type and options.
                if (line.contains("vfat") || line.contains("/mnt") || line.contains("/storage")) {
                    StringTokenizer tokens = new StringTokenizer(line, " ");
                    String unused = tokens.nextToken(); //device
                    String mount_point = tokens.nextToken(); //mount point

                    File flash_file = new File(mount_point);
                    // Mount points that are not readable, writable directories are skipped, and so
                    // are mount points already recorded in paths.
                    if (!flash_file.isDirectory() || !flash_file.canRead() || !flash_file.canWrite() || !flash_file.exists())
                        continue;
                    if (paths.contains(mount_point))
                        continue;

                    unused = tokens.nextToken(); //file system
                    // The options are comma-separated, so for example "ro,relatime" gives readonly
                    // true.
                    List<String> flags = Arrays.asList(tokens.nextToken().split(",")); //flags
                    boolean readonly = flags.contains("ro");

                    // The default path, and a vold mount when the default is not internal, are
                    // inserted at index 0, so a later such entry pushes earlier ones back.
                    // Secondary mounts are appended with display numbers counting up from 1.
                    if (mount_point.equals(def_path)) {
                        paths.add(def_path);
                        list.add(0, new StorageInfo(def_path, def_path_internal, readonly, -1));
                    } else if (line.contains("/dev/block/vold")) {
                        if (!line.contains("/mnt/secure") &&
                                !line.contains("/mnt/asec") &&
                                !line.contains("/mnt/obb") &&
                                !line.contains("/dev/mapper") &&
                                !line.contains("tmpfs")) {
                            if (!def_path_internal) {
                                paths.add(mount_point);
                                list.add(0, new StorageInfo(mount_point, true, readonly, -1));
                            } else {
                                paths.add(mount_point);
                                list.add(new StorageInfo(mount_point, false, readonly, cur_display_number++));
                            }
                        }
                    } else if (!def_path_internal && Build.VERSION.SDK_INT > 10) {
                        list.add(0, new StorageInfo(mount_point, true, def_path_readonly, -1));
                    } else if (Build.VERSION.SDK_INT >= 19 && mount_point.toLowerCase().contains("sd")) {
                        list.add(new StorageInfo(mount_point, false, readonly, cur_display_number++));
                    }
                }
            }

            // Adds the default path at the head when no mount line matched it and it is mounted
            // read-write or read-only.
            if (!paths.contains(def_path) && def_path_available) {
                list.add(0, new StorageInfo(def_path, def_path_internal, def_path_readonly, -1));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (buf_reader != null) {
                try {
                    buf_reader.close();
                } catch (IOException ex) {
                }
            }
        }
        return list;
    }

    /**
     * Fills the static m_Paths from StorageManager.getVolumePaths via reflection, and replaces an
     * empty array with two empty strings. If the lookup throws before the assignment, the previous
     * value stays.
     */
    private void getStoragePaths() {
        try {
            Object storageManager = m_context.getSystemService(Context.STORAGE_SERVICE);
            Class<?> storageManagerClass = Class.forName("android.os.storage.StorageManager");
            Method getVolumesMethod = storageManagerClass.getMethod("getVolumePaths");
            m_Paths = (String[]) getVolumesMethod.invoke(storageManager);

            Util.Trace("length: " + m_Paths.length);
            if (m_Paths == null || m_Paths.length <= 0)
                m_Paths = new String[]{"", ""};
            Util.Trace("Path0: " + m_Paths[0]);
            if (m_Paths.length >= 2) {
                Util.Trace("Path1: " + m_Paths[1]);
            }
        } catch (Exception e) {
            Util.Trace("getStoragePaths() failed" + e);
        }
    }

    private String getPrimaryStoragePath() {
        return m_Paths[0];
    }

    /**
     * When only one volume is known, this returns an empty string.
     */
    private String getSecondaryStoragePath() {
        if (m_Paths.length >= 2)
            return m_Paths[1];
        else
            return "";
    }

    public String getStoragePathByType(int nType) {
        if (m_nSDK >= 5) {
            getStoragePaths();
            m_InSDPath = getPrimaryStoragePath();
            m_ExSDPath = getSecondaryStoragePath();
        } else {
            m_InSDPath = "";
            m_ExSDPath = Environment.getExternalStorageDirectory().getPath();
        }

        if (m_InSDPath == null)
            m_InSDPath = "";
        if (!m_InSDPath.equals("") && !m_InSDPath.endsWith("/"))
            m_InSDPath += "/";

        Util.Trace("Removeable: " + isExternalStorageRemovable());
        // Removable primary storage is taken to be the SD card, so the paths are swapped. For
        // example, internal "/storage/a/" and external "/storage/b" become internal "/storage/b"
        // and external "/storage/a/"; later steps add the missing slashes.
        if (isExternalStorageRemovable()) {
            String tmp = m_InSDPath;
            m_InSDPath = m_ExSDPath;
            m_ExSDPath = tmp;
        }
        // On API 21 and above without the read permission, this requests it and returns an empty
        // string, so the caller must call again after the grant. The swapped paths remain in the
        // static fields.
        if (m_nSDK >= 21 && !PermissionManager.isGranted(PermissionManager.READ_STORAGE)) {
            PermissionManager.requestPermission(PermissionManager.READ_STORAGE, PermissionManager.RSPCODE_PERMISSION_READSTORAGE);
            return "";
        } else {

            String testPath = m_InSDPath.trim();
            File file = new File(testPath);
            // The internal path is cleared unless it is a readable, writable directory.
            if (!file.isDirectory() || !file.canRead() || !file.canWrite())
                m_InSDPath = "";

            if (m_ExSDPath == null)
                m_ExSDPath = "";
            if (!m_ExSDPath.equals("") && !m_ExSDPath.endsWith("/"))
                m_ExSDPath += "/";

            testPath = m_ExSDPath.trim();
            // From API 17 the check targets the app's own directory below the external root. For
            // example, "/storage/b/" is tested as "/storage/b/Android/data/" plus the package
            // name, and the external path is cleared if that directory is not usable.
            if (m_nSDK >= 17)
                testPath = m_ExSDPath.concat("Android/data/" + m_context.getPackageName());

            file = new File(testPath);
            if (!file.isDirectory() || !file.canRead() || !file.canWrite())
                m_ExSDPath = "";

            // If the internal path proved unusable, the external path moves to internal and
            // external is cleared, so SD_Internal still yields the best path found.
            if (m_nSDK >= 5 && m_InSDPath.equals("")) {
                m_InSDPath = m_ExSDPath;
                m_ExSDPath = "";
            }

            // Both cases recheck the trailing slash, so a non-empty result always ends with "/".
            switch (nType) {
                case SD_Internal:
                    Util.Trace("m_InSDPath: " + m_InSDPath);
                    if (m_InSDPath != null) {
                        if (!m_InSDPath.equals("") && !m_InSDPath.endsWith("/"))
                            m_InSDPath = m_InSDPath.concat("/");
                        return m_InSDPath;
                    } else
                        return "";
                case SD_External:
                    Util.Trace("m_ExSDPath: " + m_ExSDPath);
                    if (m_ExSDPath == null)
                        return "";
                    else {
                        if (!m_ExSDPath.equals("") && !m_ExSDPath.endsWith("/"))
                            m_ExSDPath = m_ExSDPath.concat("/");
                        return m_ExSDPath;
                    }
            }
        }

        return "";
    }
}
