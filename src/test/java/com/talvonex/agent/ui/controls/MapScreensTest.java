/*
 * Drives the two map screens under Robolectric: MapLookActivtiy, which shows one store's point
 * from its name, latitude and longitude extras and offers navigation, and ControlsMapActivity, the
 * place picker whose list rows come from PoiData. The device position that the tests expect is
 * written to the "location" system property, which @Before sets and @After clears, so a test that
 * overrides it must do so before opening an activity. look() and picker(...) build and set up an
 * activity, and picker also waits for the first list rows. Expected picks are computed separately
 * by nearest(), which sorts every PoiData place by distance, and are then compared with what the
 * list or the result intent shows.
 */
package com.talvonex.agent.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.talvonex.agent.R;
import com.talvonex.agent.SignedIn;
import com.talvonex.agent.db.model.Gps;
import com.talvonex.agent.ui.recommend.RecommendApplyActivity;
import com.raldera.frame.common.PositionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    /**
     * One Application instance serves all tests: it builds every intent, and its shadow receives
     * the permission grants and the fake package install.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceCanBeLocated() {
        // Granting location and foreground-service permissions before each test keeps the screens'
        // location requests from being refused during setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.FOREGROUND_SERVICE);
        // The first two comma-separated fields are the latitude and longitude that the relocate
        // test expects at the map centre after a tap, 34.75 and 113.65.
        System.setProperty("location", "34.7500,113.6500,20");
    }

    @After
    public void defaultLocation() {
        // System properties are process-wide, so clearing this one keeps a position set by one
        // test from reaching the next.
        System.clearProperty("location");
    }

    private MapLookActivtiy look() {
        // The coordinates go in as strings, not doubles; the first test expects the map to centre
        // on 34.78 parsed from them.
        Intent intent = new Intent(app, MapLookActivtiy.class).putExtra("name", "郑州市金水区东风路 1 号")
                .putExtra("latitude", "34.7800").putExtra("longitude", "113.6800");
        // setup() takes the activity through create, start and resume, so views and listeners
        // exist when get() returns.
        return Robolectric.buildActivity(MapLookActivtiy.class, intent).setup().get();
    }

    private static BaiduMap map(Activity a, int id) {
        // Casts whatever view has the given id to MapView, so a wrong id fails with a
        // ClassCastException rather than returning another map.
        return ((MapView) a.findViewById(id)).getMap();
    }

    @Test
    public void theStoreIsCentredAndLocatingAgainMovesToTheDevice() {
        MapLookActivtiy a = look();
        BaiduMap map = map(a, R.id.bmapView);
        assertEquals("郑州市金水区东风路 1 号", a.tv_title.getText().toString());
        // The centre is read only after the location client has stopped, so the check runs after
        // the first fix is handled, and the store point must still be the centre.
        SignedIn.waitFor(() -> !a.mLocClient.isStarted());
        assertEquals(34.78, map.getMapStatus().target.latitude, 1e-9);

        a.iv_location.performClick();
        // Exact double equality is polled until the relocated centre equals 34.75 from the
        // property; longitude is then checked with a tolerance.
        SignedIn.waitFor(() -> map.getMapStatus().target.latitude == 34.75);
        assertEquals(113.65, map.getMapStatus().target.longitude, 1e-9);
    }

    @Test
    public void withNoMapAppNavigateOpensTheWebMap() {
        MapLookActivtiy a = look();
        a.iv_navigation.performClick();
        // With no map package installed, the navigation click falls back to a VIEW intent on the
        // web map address.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("http://map.baidu.com/zt/client/index/"), web.getData());
    }

    @Test
    public void anInstalledAmapIsOfferedAndGetsTheRouteInGcj02() {
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registering a PackageInfo with this package name makes it visible to the package
        // manager, so the screen lists it as a navigation choice.
        shadowOf(app.getPackageManager()).installPackage(amap);
        MapLookActivtiy a = look();
        a.iv_navigation.performClick();
        // The choices appear in a dialog; findList walks its decor view for the ListView, and a
        // count of 1 means only the installed package is offered.
        ListView menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(1, menu.getAdapter().getCount());
        // A null view and id 0 are enough for performItemClick to report row 0 to the list's item
        // click listener.
        menu.performItemClick(null, 0, 0);

        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        Uri uri = route.getData();
        assertEquals("androidamap", uri.getScheme());
        // The expected dlat and dlon are the store's point (34.78, 113.68) after conversion to
        // GCJ-02, lower by about 0.005932 and 0.0065, compared to within 1e-6.
        assertEquals(34.774068, Double.parseDouble(uri.getQueryParameter("dlat")), 1e-6);
        assertEquals(113.673500, Double.parseDouble(uri.getQueryParameter("dlon")), 1e-6);
    }

    @Test
    public void baiduCoordinatesConvertToGcj02() {
        // Checks the converter on its own: the known input moves by about 0.00634 in latitude and
        // 0.00637 in longitude, within 1e-5.
        Gps gcj = PositionUtil.bd09_To_Gcj02(39.915166241609555, 116.40384288960195);
        assertEquals(39.908823, gcj.getWgLat(), 1e-5);
        assertEquals(116.39747, gcj.getWgLon(), 1e-5);
    }

    private ControlsMapActivity picker(Intent intent) {
        ControlsMapActivity a = Robolectric.buildActivity(ControlsMapActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.rl_list);
        // Nearby places arrive asynchronously, so every picker test starts only once the list
        // holds at least one row.
        SignedIn.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return a;
    }

    @Test
    public void thePickerListsPlacesNearTheDeviceAndConfirmReturnsTheChosenOne() {
        // Overrides the @Before position before the picker is built; with no coordinate extras,
        // the picker centres on this device position, as the next assertion shows.
        System.setProperty("location", "39.983424,116.322987");
        ControlsMapActivity a = picker(new Intent(app, ControlsMapActivity.class));
        assertEquals(39.983424, map(a, R.id.mapview).getMapStatus().target.latitude, 1e-9);
        RecyclerView list = a.findViewById(R.id.rl_list);
        // Row 1 is tapped instead of row 0, so a passing test shows that the tapped row is
        // returned rather than the default first one.
        tapRow(list, 1);
        a.findViewById(R.id.top_rightLy).performClick();

        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // The second-closest PoiData place is expected at row 1, so the list must be ordered by
        // distance from the centre.
        PoiInfo chosen = nearest(new LatLng(39.983424, 116.322987)).get(1);
        assertEquals(chosen.name, result.getStringExtra("name"));
        assertEquals(chosen.address, result.getStringExtra("address"));
        assertEquals(chosen.location.latitude, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(chosen.location.longitude, result.getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void thePlacePickedFromTheLeadFormComesBackToIt() {
        System.setProperty("location", "39.983424,116.322987");
        Intent formIntent = new Intent(app, RecommendApplyActivity.class).putExtra("title", "郑州欧派家居东区店")
                .putExtra("brand_id", 30001L).putExtra("seller_id", 20001L);
        RecommendApplyActivity form = Robolectric.buildActivity(RecommendApplyActivity.class, formIntent).setup().get();
        // The estate row starts the picker for a result; getNextStartedActivityForResult hands
        // back the intent and request code that the form used.
        form.findViewById(R.id.ll_estate).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ControlsMapActivity.class.getName(), sent.intent.getComponent().getClassName());

        // The picker is built from the exact intent the form sent, so any extras the form adds are
        // in effect.
        ControlsMapActivity a = picker(sent.intent);
        // Confirming without tapping a row returns the nearest place, which is row 0.
        a.findViewById(R.id.top_rightLy).performClick();
        // The two activities were built separately, so the picker's result code and intent are
        // passed to the form by hand; receiveResult matches them to the request by its intent.
        shadowOf(form).receiveResult(sent.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        String nearest = nearest(new LatLng(39.983424, 116.322987)).get(0).name;
        assertEquals(nearest, ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void aPointOnAPlaceWithoutAnAddressListsThatPlaceFirst() {
        // Opening the picker exactly on the first PoiData place puts that place at distance zero,
        // and the assertion expects it as the first row.
        PoiInfo place = PoiData.all().get(0);
        Intent intent = new Intent(app, ControlsMapActivity.class).putExtra("latitude", place.location.latitude)
                .putExtra("longitude", place.location.longitude);
        ControlsMapActivity a = picker(intent);
        assertEquals(place.name, firstName(a));
    }

    @Test
    public void draggingTheMapListsThePlacesAroundTheNewCentre() {
        Intent intent = new Intent(app, ControlsMapActivity.class).putExtra("latitude", 39.983424).putExtra("longitude", 116.322987);
        ControlsMapActivity a = picker(intent);
        MapView view = a.findViewById(R.id.mapview);
        String before = firstName(a);
        // the picker listens to map touches one second after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Both events are stamped with the current uptime, so the gesture looks recent to the
        // map's touch handling.
        long t = SystemClock.uptimeMillis();
        // The finger moves from y=100 to y=900 in steps 50 ms apart; dragging the content downward
        // moves the centre north, which the latitude check below relies on.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 300, 900, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 300, 900, 0));
        LatLng centre = view.getMap().getMapStatus().target;
        assertTrue(centre.latitude > 39.983424);
        // The expected first name is recomputed from the new centre, and waitFor covers the
        // asynchronous search that the drag starts.
        String expected = nearest(centre).get(0).name;
        SignedIn.waitFor(() -> expected.equals(firstName(a)));
        // Guards that the drag went far enough to change the nearest place, so an unchanged list
        // could not pass.
        assertNotEquals(before, expected);
    }

    @Test
    public void theSearchBoxFindsPlacesInTheCityAndAHitIsReturned() {
        System.setProperty("location", "39.983424,116.322987");
        ControlsMapActivity a = picker(new Intent(app, ControlsMapActivity.class));
        // After the search row is clicked, only the text change is used to start the search; the
        // test never presses a submit key.
        a.findViewById(R.id.ll_search).performClick();
        ((EditText) a.findViewById(R.id.et_search)).setText("清华");
        RecyclerView list = a.findViewById(R.id.rl_list);
        // The nearby list is already non-empty, so the wait also requires the first row to contain
        // the typed term.
        SignedIn.waitFor(() -> list.getAdapter().getItemCount() > 0 && firstName(a).contains("清华"));
        tapRow(list, 0);
        a.findViewById(R.id.top_rightLy).performClick();
        assertEquals("清华大学", shadowOf(a).getResultIntent().getStringExtra("name"));
    }

    private static String firstName(ControlsMapActivity a) {
        RecyclerView list = a.findViewById(R.id.rl_list);
        // Rows have view holders only after measure and layout, so
        // findViewHolderForAdapterPosition is called on a laid-out list.
        layout(list);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.place_name);
        return name.getText().toString();
    }

    private static void tapRow(RecyclerView list, int i) {
        layout(list);
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rl_item).performClick();
    }

    private static void layout(RecyclerView rv) {
        // Width is exactly 1080 px and height at most 4000 px, enough to lay out the rows that the
        // tests read.
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
    }

    private static List<PoiInfo> nearest(LatLng p) {
        // Sorts a copy, so the list inside PoiData keeps its order; List.sort is stable, so equal
        // distances keep PoiData order.
        List<PoiInfo> all = new ArrayList<>(PoiData.all());
        all.sort((x, y) -> Double.compare(PoiData.distance(p, x.location), PoiData.distance(p, y.location)));
        return all;
    }

    /**
     * Depth-first search that returns the first ListView it meets, or null if the tree has none.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = findList(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
