/*
 * File helpers for the game's file APIs: hashing, copying, writing, listing, moving and deleting.
 * Most methods report failure through their result (false, null or "") and do not throw; the
 * listing methods share one recursive walker that turns absolute paths into paths relative to a
 * root. Hashing and text reading both go through readBytes, which loads the whole file into
 * memory.
 */
package com.pelnefen.game.base.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers for the game's file APIs. Only getDigest and readBytes throw.
 */
public class FileUtil {

    /**
     * One entry of getSavedFileList; filePath is relative to the listed root.
     */
    public static class FileInfo {
        /**
         * Path relative to the root passed to getFileInfoList, or absolute when the file is not
         * under that root.
         */
        public String filePath;
        public long size;
        /**
         * Last-modified time in seconds, not milliseconds.
         */
        public long createTime;
    }

    /**
     * Returns null on any failure, such as a missing file or an unreadable stream.
     */
    public static String getFileMd5(File file) {
        try {
            return digest(file, "MD5");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * SHA-1 hex digest of the file.
     */
    public static String getDigest(String path) throws Exception {
        return digest(new File(path), "SHA-1");
    }

    /**
     * The whole file is read into memory before hashing, so memory use grows with file size.
     */
    private static String digest(File file, String algorithm) throws Exception {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        md.update(readBytes(file));
        return MD5.toHex(md.digest());
    }

    /**
     * The extension with its dot (".png"), or "" when there is none. A URL's query and fragment
     * are ignored.
     */
    public static String getExtension(String pathOrUrl) {
        String name = pathOrUrl.replaceAll("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * Same as getExtension (with the dot).
     */
    public static String getFileExtension(String pathOrUrl) {
        return getExtension(pathOrUrl);
    }

    /**
     * Creates or overwrites the destination. On an I/O error it returns false, and a partly
     * written target may remain; both streams are closed either way.
     */
    public static boolean copyFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtil.closeQuietly(in, out);
        }
    }

    /**
     * Writes content in the given charset (UTF-8 when empty), appending or replacing.
     */
    public static boolean writeFile(String path, String content, String encoding, boolean append) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path, append);
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so the method returns false.
            out.write(content.getBytes(TextUtils.isEmpty(encoding) ? "UTF-8" : encoding));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtil.closeQuietly(out);
        }
    }

    /**
     * Lists only files, not directories, under dir, then resolves each relative path against
     * rootPath again to read its size and time; dir is expected to lie under rootPath.
     */
    public static ArrayList<FileInfo> getFileInfoList(File dir, String rootPath) {
        ArrayList<FileInfo> list = new ArrayList<>();
        for (String path : listFilePaths(dir, rootPath)) {
            File f = new File(rootPath, path);
            FileInfo info = new FileInfo();
            info.filePath = path;
            info.size = f.length();
            info.createTime = f.lastModified() / 1000;
            list.add(info);
        }
        return list;
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    public static boolean makeDirs(File dir) {
        return dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static byte[] readBytes(File file) throws IOException {
        // The buffer is sized from the length at the start; the loop stops when it is full or the
        // stream ends, so a file that shrinks leaves zero bytes at the end.
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int off = 0, n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
        } finally {
            in.close();
        }
        return bytes;
    }

    /**
     * Every file and directory under dir, recursively, as paths relative to rootPath.
     */
    public static List<String> listRelativePaths(File dir, String rootPath) {
        ArrayList<String> list = new ArrayList<>();
        list(dir, new File(rootPath).getAbsolutePath(), true, list);
        return list;
    }

    /**
     * Every file (no directories) under dir, recursively, as paths relative to rootPath.
     */
    public static ArrayList<String> listFilePaths(File dir, String rootPath) {
        ArrayList<String> list = new ArrayList<>();
        list(dir, new File(rootPath).getAbsolutePath(), false, list);
        return list;
    }

    /**
     * Walks depth first and adds each directory before its contents. With root "/data/f",
     * "/data/f/a/b.txt" becomes "a/b.txt", and a path not under root is added as an absolute path.
     */
    private static void list(File dir, String root, boolean withDirs, List<String> out) {
        File[] children = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read; such a dir adds
        // nothing.
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (!f.isDirectory() || withDirs) {
                String path = f.getAbsolutePath();
                out.add(path.startsWith(root + File.separator) ? path.substring(root.length() + 1) : path);
            }
            if (f.isDirectory()) {
                list(f, root, withDirs, out);
            }
        }
    }

    /**
     * A plain rename: it returns false instead of copying when the rename is refused, for example
     * across file systems.
     */
    public static boolean moveFile(String from, String to) {
        return new File(from).renameTo(new File(to));
    }

    /**
     * Deletes dir; with recursive, its contents first.
     */
    public static boolean deleteDir(File dir, boolean recursive) {
        // Without recursive, only an empty directory can be deleted. Failures on children are
        // ignored; the result is the deletion of dir itself.
        File[] children = dir.listFiles();
        if (recursive && children != null) {
            for (File f : children) {
                if (f.isDirectory()) {
                    deleteDir(f, true);
                } else {
                    f.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * The file as UTF-8 text, or "" when it can't be read.
     */
    public static String readText(File file) {
        try {
            return new String(readBytes(file), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
