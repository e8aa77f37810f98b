/*
 * Closes any number of Closeables in the order given, skipping nulls and swallowing every
 * exception, so one failed close does not stop the rest.
 */
package com.pelnefen.game.base.util;

import java.io.Closeable;

/**
 * Closes streams quietly. closeQuietly is the one implementation; close and closeAll are the same call.
 */
public class IOUtil {
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    // Errors from close are ignored on purpose, which is why this is used only in
                    // finally blocks where the main result has already been decided.
                    c.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void close(Closeable... closeables) {
        closeQuietly(closeables);
    }

    public static void closeAll(Closeable... closeables) {
        closeQuietly(closeables);
    }
}
