package com.pelvomex.xiaoniut.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View.MeasureSpec;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** The served map2d runs under Robolectric: the route is checked in the drawn map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NiuDrivingRouteOverlayTest {
    @Test
    public void drawsRouteOfPathStepsAndMarksEnds() {
        MapsInitializer.setNetworkEnable(false); // no tiles: the route is drawn on a blank map
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = new MapView(activity);
        mapView.onCreate(null);
        // A fixed 400×400 layout makes projection points usable as pixel indices into the 400×400
        // bitmap drawn below.
        int size = MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY);
        mapView.measure(size, size);
        mapView.layout(0, 0, 400, 400);
        AMap aMap = mapView.getMap();
        DriveStep step = new DriveStep();
        // LatLonPoint takes latitude first: the step runs north along longitude 116.4 from 39.9 to
        // 40.0.
        step.setPolyline(Arrays.asList(new LatLonPoint(39.9, 116.4), new LatLonPoint(40.0, 116.4)));
        DrivePath path = new DrivePath();
        path.setSteps(Arrays.asList(step));
        // The start is the step's first point; the end, at 116.5, lies off the step.
        NiuDrivingRouteOverlay overlay = new NiuDrivingRouteOverlay(activity, aMap, path,
                new LatLonPoint(39.9, 116.4), new LatLonPoint(40.0, 116.5));

        overlay.addToMap();
        overlay.zoomToSpan();
        // Runs the work posted to the main looper so the markers and the zoom take effect before
        // they are checked.
        ShadowLooper.idleMainLooper();
        // One marker each for the start and the end.
        assertEquals(2, aMap.getMapScreenMarkers().size());
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(bitmap));
        // 39.95 lies midway along the step; the other point lies away from it.
        Point onRoute = aMap.getProjection().toScreenLocation(new LatLng(39.95, 116.4));
        Point offRoute = aMap.getProjection().toScreenLocation(new LatLng(39.92, 116.48));
        int routeColor = bitmap.getPixel(onRoute.x, onRoute.y);
        assertTrue(Color.green(routeColor) > 2 * Color.red(routeColor));
        // A different pixel off the route shows the green does not come from the blank background.
        assertNotEquals(routeColor, bitmap.getPixel(offRoute.x, offRoute.y));

        overlay.removeFromMap();
        ShadowLooper.idleMainLooper();
        assertEquals(0, aMap.getMapScreenMarkers().size());
    }
}
