/*
 * Holds one trimmed media URL; VastUtil sets value directly.
 */
package com.vallavan.lib.leto.api.ad.vast;

/**
 * A media file of a linear creative; value is its URL.
 */
public class MediaFile {
    public String value;
}
