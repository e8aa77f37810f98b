/*
 * Extracts zip archives into a directory, either from a path or from a stream. Both overloads
 * report failure as false, and the stream overload always closes its stream. Each entry's
 * canonical path is checked against the canonical destination before anything is written for it.
 */
package com.pelnefen.game.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    public static boolean unzip(String zipPath, String destDir) {
        try {
            // A missing file throws FileNotFoundException, an IOException, so the result is false;
            // otherwise the stream overload closes the stream it is given.
            return unzip(new FileInputStream(zipPath), destDir);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Unzips the stream into destDir and closes it. False on any error, or when an entry would land
     * outside destDir.
     */
    public static boolean unzip(InputStream in, String destDir) {
        ZipInputStream zis = new ZipInputStream(in);
        try {
            // Canonical form resolves ".." and symbolic links, so the prefix test below compares
            // real locations.
            File dest = new File(destDir).getCanonicalFile();
            dest.mkdirs();
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(dest, entry.getName()).getCanonicalFile();
                // An entry such as "../x" resolves outside dest and ends extraction with false;
                // files from earlier entries stay on disk.
                if (!out.getPath().startsWith(dest.getPath() + File.separator)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent directories are created here because a file entry can come before its
                // directory entry, or without one.
                out.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    int n;
                    // read returns -1 at the end of the current entry, which ends this loop; the
                    // next getNextEntry moves on.
                    while ((n = zis.read(buf)) > 0) {
                        fos.write(buf, 0, n);
                    }
                } finally {
                    fos.close();
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtil.closeQuietly(zis);
        }
    }
}
