/*
 * Opens map, track, camera, drawing, form, 3D and video screens with the extras their callers
 * pass, or hosts a fragment in a bare FragmentActivity. Each test acts on the screen and checks
 * the outcome: overlay graphics, a posted EventBus event, a saved file, visibility or a started
 * intent. open and host drain the main looper after setup, and click also advances it a second.
 * Several tests feed input through application-wide state on LWApplication, so they set that state
 * before opening the screen or posting the event.
 */
package com.torlanor.yunyao.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.events.CenterAndScaleEvent;
import com.torlanor.yunyao.model.events.CustomDrawEvent;
import com.torlanor.yunyao.model.events.Map3DGroupLayerLoadEvent;
import com.torlanor.yunyao.pages.fragments.Camera2Fragment;
import com.torlanor.yunyao.pages.setting.TensileStrengthActivity;
import com.torlanor.yunyao.pages.yunchaxun.Map2dYunchaxunFragment;
import com.torlanor.yunyao.pages.yunchaxun.model.YxcTable;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import xyz.doikki.videoplayer.player.VideoView;

/** Map, track, camera, drawing, group form, 3D and video screens, each opened the way its caller opens it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensATest {

    /**
     * Generic over the class so each test gets the concrete screen back and can read its fields
     * without a cast.
     */
    private static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists by the time host returns
        // it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Clicks, then lets the main looper run a moment (camera callbacks; ButterKnife re-enables clicks there). */
    private static void click(View view) {
        view.performClick();
        // idleFor moves the paused looper clock on by one second, running every task due within
        // it, not only those already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void grantCamera() {
        // Granted on the application's shadow, so later permission checks in the screen pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void trackMapDrawsMyTrackMarksFromTrackList() {
        // TrackActivity: type user_track, the track's marks as JSON.
        String mark = "{\"id\":\"m1\",\"createdAt\":\"2024-05-01T08:25:00\",\"description\":{\"orientation\":-90,"
                + "\"geoSourceData\":{\"type\":\"point\",\"x\":112.9,\"y\":28.2,\"spatialReference\":{\"wkid\":4326}}}}";
        Bundle bundle = new Bundle();
        bundle.putString("type", "user_track");
        // list_string holds a JSON array with the single mark above.
        bundle.putString("list_string", "[" + mark + "]");
        TrackMapActivity a = open(TrackMapActivity.class, bundle);
        // Marker and direction arrow, both carrying the mark for the tap popup.
        assertEquals(2, a.getChengguoOverlay().getGraphics().size());
        assertTrue(((String) a.getChengguoOverlay().getGraphics().get(0).getAttributes().get("msg")).contains("m1"));
        click(a.findViewById(R.id.btn_track_line));
        // After the track-line button is clicked, the location overlay must be hidden.
        assertFalse(a.getLocationOverlay().isVisible());
    }

    @Test
    public void memberTrackMapHidesLoadingWhenItsMarksCannotBeFetched() throws Exception {
        // GroupUserListActivity.navigateToTrack; no server answers in this test, so the requests fail
        Bundle bundle = new Bundle();
        bundle.putString("type", "groupuser_track");
        bundle.putString("groupid", "g1");
        bundle.putString("userid", "u1");
        TrackMapActivity a = open(TrackMapActivity.class, bundle);
        // Polls at most 100 times at 50ms (about 5s), idling the looper so the failed requests'
        // callbacks reach the main thread and can hide the HUD.
        for (int i = 0; i < 100 && a.getmKProgressHUD().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(a.getmKProgressHUD().isShowing());
    }

    @Test
    public void mapLayer3dDrawsDownloadedLayerFeatures() {
        // GroupLayerAdapter: the layer row under "data", and as the current layer.
        LinkedTreeMap data = new Gson().fromJson("{\"layername\":\"耕地图斑\",\"groupid\":\"g1\",\"layerid\":\"L1\","
                + "\"layertype\":2,\"fullextent\":\"{}\"}", LinkedTreeMap.class);
        // The same layer row is set as the application's current layer and passed under "data";
        // the title must show its layername.
        LWApplication.getInstance().setCurLayerInfo(data);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        MapLayer3DActivity a = open(MapLayer3DActivity.class, bundle);
        assertEquals("耕地图斑", ((TextView) a.findViewById(R.id.tv_middle_title)).getText().toString());
        RowsItem row = new RowsItem();
        row.setLayerid("L1");
        row.setGeomtype("Point");
        // The selected rows tie layer L1 to geometry type Point, and the layer data below holds
        // one feature for L1.
        LWApplication.getInstance().setSelLayerRowsItems(new ArrayList<>(Arrays.asList(row)));
        List<Feature> features = new Gson().fromJson("[{\"geometry\":{\"x\":112.9,\"y\":28.2,\"spatialReference\":{\"wkid\":4326}},"
                + "\"attributes\":{\"objectid\":1}}]", new TypeToken<List<Feature>>() {
        }.getType());
        HashMap layer = new HashMap();
        layer.put("layer_id", "L1");
        layer.put("featureList", features);
        LWApplication.getInstance().setLayerdata(new ArrayList<>(Arrays.asList(layer)));
        // After the load event on the default bus, the screen must hold one overlay whose first
        // graphic carries layer_id L1.
        EventBus.getDefault().post(new Map3DGroupLayerLoadEvent(true));
        assertEquals(1, a.getMGraphicsOverlayList().size());
        assertEquals("L1", a.getMGraphicsOverlayList().get(0).getGraphics().get(0).getAttributes().get("layer_id"));
    }

    @Test
    public void cameraXLoginShowsNumberAndTakesFacePhoto() {
        grantCamera();
        // LoginActivity: the checked phone number under "username".
        Bundle bundle = new Bundle();
        bundle.putString("username", "13800000000");
        CameraXLoginActivity a = open(CameraXLoginActivity.class, bundle);
        assertEquals("13800000000", ((TextView) a.findViewById(R.id.tv_face_username)).getText().toString());
        click(a.findViewById(R.id.capture_button));
        // desFile is the capture's file on the activity; it must exist and the preview image must
        // become visible.
        assertTrue(a.desFile.exists());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_image).getVisibility());
    }

    /**
     * Registered on the default EventBus for one test and keeps only the last CustomDrawEvent it
     * receives.
     */
    public static class DrawListener {
        CustomDrawEvent event;

        @Subscribe
        public void on(CustomDrawEvent e) {
            event = e;
        }
    }

    @Test
    public void customDrawPostsAreaOfThreePoints() {
        DrawListener listener = new DrawListener();
        EventBus.getDefault().register(listener);
        CustomDrawDownloadActivity a = open(CustomDrawDownloadActivity.class, new Bundle());
        MapView mapView = a.findViewById(R.id.custom_draw_mapView);
        double[][] corners = {{112.9, 28.1}, {113.0, 28.1}, {113.0, 28.2}};
        // Each corner is added by centring the map on it and pressing add, so the test expects
        // three points, the third with x 113.0.
        for (double[] c : corners) {
            mapView.setViewpoint(new Viewpoint(new Point(c[0], c[1], SpatialReference.create(4326)), 50000));
            click(a.findViewById(R.id.btn_draw_add));
        }
        click(a.findViewById(R.id.btn_draw_finish));
        // Unregistered before the asserts, so the listener never stays on the shared default bus
        // even when an assert fails.
        EventBus.getDefault().unregister(listener);
        assertEquals(3, listener.event.getPointCollection().size());
        assertEquals(113.0, listener.event.getPointCollection().get(2).getX(), 1e-6);
        // The event's point collection must be the very instance kept on the application, not a
        // copy.
        assertSame(listener.event.getPointCollection(), LWApplication.getInstance().getCustomPointCollection());
        assertTrue(a.isFinishing());
    }

    @Test
    public void groupFormAddShowsEditedDropdownField() {
        // GroupFormListActivity.editForm in layer mode.
        LinkedTreeMap form = new Gson().fromJson("{\"id\":3.0,\"form\":[{\"fieldName\":\"地类\",\"controlType\":\"下拉列表\","
                + "\"multiChoice\":false,\"defaultValue\":\"林地\",\"alternativeOption\":[\"耕地\",\"林地\"]}]}", LinkedTreeMap.class);
        Bundle bundle = new Bundle();
        // The id goes in as the Double 3.0, the type Gson gives numbers inside a LinkedTreeMap,
        // matching the form's own id.
        bundle.putSerializable("id", 3.0);
        bundle.putSerializable("layer", "layer");
        bundle.putSerializable("layerid", "L1");
        bundle.putSerializable("groupid", "g1");
        bundle.putSerializable("formdata", form);
        bundle.putSerializable("type", "edit");
        bundle.putSerializable("select", 0);
        GroupFormAddActivity a = open(GroupFormAddActivity.class, bundle);
        assertEquals("地类", ((EditText) a.findViewById(R.id.et_field_name)).getText().toString());
        // A field whose control type is the dropdown must check the select radio button and list
        // its two options.
        assertTrue(((RadioButton) a.findViewById(R.id.rb_type_select)).isChecked());
        RecyclerView options = a.findViewById(R.id.rv_form_options);
        assertEquals(2, options.getAdapter().getItemCount());
    }

    @Test
    public void threeModelBackCloses() {
        ThreeModelActivity a = open(ThreeModelActivity.class, new Bundle());
        click(a.findViewById(R.id.iv_back));
        assertTrue(a.isFinishing());
    }

    @Test
    public void yunchaxunFragmentShowsSelectedSourceAndPicture() {
        YxcTable first = new YxcTable();
        first.setColumn("耕地");
        first.setSelect(true);
        // Only the first table is selected, and it has two columns, which the keys/values list
        // must show; rv_data lists both tables.
        first.setCols(new ArrayList<>(Arrays.asList(new YxcTable.ColumnBean("水田", 1000), new YxcTable.ColumnBean("总计", 1000))));
        YxcTable second = new YxcTable();
        second.setColumn("林地");
        second.setCols(new ArrayList<>(Arrays.asList(new YxcTable.ColumnBean("总计", 0))));
        Map2dYunchaxunFragment f = host(Map2dYunchaxunFragment.newInstance(Arrays.asList(first, second)));
        View root = f.getView();
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.rv_data)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.rv_keys_values)).getAdapter().getItemCount());
        // After the screenshot button is clicked, the picture view shows and the map view is gone.
        click(root.findViewById(R.id.tv_jietu));
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_pic).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.mapView2).getVisibility());
    }

    @Test
    public void camera2FragmentTakesAndRetakesPhoto() {
        grantCamera();
        Camera2Fragment f = host(new Camera2Fragment());
        click(f.getView().findViewById(R.id.capture_button));
        assertNotNull(f.desFile);
        assertTrue(f.desFile.exists());
        click(f.getView().findViewById(R.id.face_clear));
        // Clearing drops the reference to the taken photo, leaving desFile null.
        assertNull(f.desFile);
    }

    @Test
    public void camera2FragmentTakesPhotoOnceCameraIsAllowed() {
        // The fragment is hosted before the grant, so it asks for the camera and the test replies
        // with the result by hand.
        Camera2Fragment f = host(new Camera2Fragment());
        // The user allows the camera in the system's dialog the fragment asked for.
        grantCamera();
        FragmentActivity activity = f.requireActivity();
        // The request code is read from the last permission request so the reply matches what the
        // fragment asked for.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        click(f.getView().findViewById(R.id.capture_button));
        assertNotNull(f.desFile);
        assertTrue(f.desFile.exists());
    }

    @Test
    public void tensileStrengthGetsOnlineBasemapFromXieyiPresenter() {
        TensileStrengthActivity a = open(TensileStrengthActivity.class, new Bundle());
        assertEquals(8, a.tdtbaseSubDomains.size());
        assertEquals(4, a.gdSubDomains.size());
        assertTrue(a.scene.getBasemap().getReferenceLayers().contains(a.base_ano));
    }

    @Test
    public void tensileStrengthReopensWithSavedExaggerationAndCanBeLeftAtOnce() throws Exception {
        TensileStrengthActivity first = open(TensileStrengthActivity.class, new Bundle());
        ((SeekBar) first.findViewById(R.id.seekBar_strength)).setProgress(250);
        // the main map keeps its last centre, which the screen zooms to a second after it opens
        LWApplication.getInstance().setCenterAndScaleEvent(new CenterAndScaleEvent(new Point(112.9, 28.2, SpatialReference.create(4326)), 50000));
        // A second screen is built with no extras; it has only the saved setting to restore from.
        ActivityController<TensileStrengthActivity> again = Robolectric.buildActivity(TensileStrengthActivity.class).setup();
        assertEquals(2.5f, again.get().scene.getBaseSurface().getElevationExaggeration(), 1e-6);
        // After destroy, the test waits 1.5s and idles so the zoom due a second after opening runs
        // on a destroyed screen without throwing.
        again.pause().stop().destroy();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoPlayer3LeftWhileItsVideoDownloadsStaysReleased() throws Exception {
        VideoView player;
        // the video's server answers nothing until it closes, after the screen is left
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort() + "/v1.mp4");
            bundle.putString("videoId", "v1");
            ActivityController<VideoPlayerActivity3> screen = Robolectric.buildActivity(VideoPlayerActivity3.class,
                    new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity3.class).putExtras(bundle)).setup();
            player = screen.get().findViewById(R.id.jc_player);
            screen.pause().stop().destroy();
        }
        // Waits at most 5s for OkGo's running calls to end once the socket has closed, then
        // delivers their callbacks.
        for (int i = 0; i < 100 && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0; i++) Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // The late failure must not bring the destroyed player out of the idle state.
        assertEquals(VideoView.STATE_IDLE, player.getCurrentPlayState());
    }

    @Test
    public void featureCalloutShowsAreaInMuAndSurvivesAnEmptyArea() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainCalloutView callout = new MainCalloutView(activity, new MapView(activity));
        activity.setContentView(callout);
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("objectid", 7);
        // The area "1000" must read as 1.5 in the third row, the value in mu (1000 / 666.67 ≈
        // 1.5).
        attributes.put("area_hunan", "1000");
        callout.setDatas(new HashMap<>(Collections.singletonMap("attributes", attributes)));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = callout.findViewById(R.id.lv_callout_main_x);
        assertEquals(3, rows.getChildCount());
        assertEquals("1.5", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_callout_main_cell_strvalue)).getText().toString());
        attributes.put("area_hunan", "");
        callout.setDatas(new HashMap<>(Collections.singletonMap("attributes", attributes)));
        shadowOf(Looper.getMainLooper()).idle();
        // With an empty area, only one row must remain, and setDatas must not throw.
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void videoPlayer2SharesTheExportOfItsVideo() {
        // as the recording screen opens a player: the video's address and its export id
        Bundle bundle = new Bundle();
        // Nothing is expected at port 1; the test only follows the share action, not playback.
        bundle.putString("url", "http://127.0.0.1:1/v42.mp4");
        bundle.putString("videoId", "v42");
        VideoPlayerActivity2 a = open(VideoPlayerActivity2.class, bundle);
        click(a.findViewById(R.id.tv_right_title));
        ViewGroup sheet = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The first child of the sheet's first group is the share entry that starts the chooser.
        click(((ViewGroup) sheet.getChildAt(0)).getChildAt(0));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The chooser wraps the send intent under EXTRA_INTENT; its text must end with the export
        // path carrying id v42.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).endsWith("download?id=v42"));
    }
}
