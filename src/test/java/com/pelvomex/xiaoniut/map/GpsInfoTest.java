package com.pelvomex.xiaoniut.map;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GpsInfoTest {
    @Test
    public void shiftsPositionsInChinaAndLeavesOthers() {
        // Longitude comes first. Inside China the point moves by about 0.0062° east and 0.0014°
        // north here.
        double[] beijing = GpsInfo.wgs84ToGcj02Gps(116.397, 39.909);
        assertEquals(116.4032, beijing[0], 0.0005);
        assertEquals(39.9104, beijing[1], 0.0005);
        // Outside China the input comes back exactly.
        double[] paris = GpsInfo.wgs84ToGcj02Gps(2.35, 48.85);
        assertEquals(2.35, paris[0], 0);
        assertEquals(48.85, paris[1], 0);
    }
}
