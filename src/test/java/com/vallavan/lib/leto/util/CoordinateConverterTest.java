/*
 * Checks that CoordinateConverter.convert shifts a point in China and returns a point outside it
 * unchanged, both as maps with "lat" and "lon" keys.
 */
package com.vallavan.lib.leto.util;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;

public class CoordinateConverterTest {

    @Test
    public void shiftsPointsInChinaAndLeavesOthers() {
        // In Beijing the GCJ-02 offset is about +0.0013 deg latitude and +0.0061 deg longitude.
        Map<String, Double> beijing = CoordinateConverter.convert(39.9, 116.4);
        assertEquals(39.9013, beijing.get("lat"), 0.0003);
        assertEquals(116.4061, beijing.get("lon"), 0.0003);
        Map<String, Double> paris = CoordinateConverter.convert(48.85, 2.35);
        // A delta of zero makes the unchanged case exact.
        assertEquals(48.85, paris.get("lat"), 0);
        assertEquals(2.35, paris.get("lon"), 0);
    }
}
