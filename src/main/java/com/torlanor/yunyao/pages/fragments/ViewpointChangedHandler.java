/*
 * Reacts to map viewpoint changes: it records the map scale, appends each new visible-area centre
 * to a shared point path, and measures how far the view has moved. While the rixin layer is shown
 * and that distance in screen dip passes a scale-dependent threshold, it clears the path and
 * previous results. It then shows a loading view and, after the fragment's debounce, requests
 * timeline data for the current query geometry. The response is parsed on a new worker thread and
 * handed to the fragment, with UI work posted back through `runOnUiThread`. Exceptions at each
 * level are caught and logged rather than thrown.
 */
package com.torlanor.yunyao.pages.fragments;

import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.common.utils.LevelsUtils;
import com.torlanor.yunyao.common.utils.MapUtils;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.TimeLineResp;

import java.util.HashMap;

class ViewpointChangedHandler implements ViewpointChangedListener {
    final Map2dXinShiXiangFragment fragment;
    /**
     * Path of visible-area centres in WGS 84 (wkid 4326), shared with whoever built the handler;
     * it grows on every event and is cleared only when a query is triggered.
     */
    final PointCollection points;

    ViewpointChangedHandler(Map2dXinShiXiangFragment fragment, PointCollection points) {
        this.fragment = fragment;
        this.points = points;
    }

    @Override
    public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
        try {
            // Stored on the fragment first because the pixel conversion, the threshold test and
            // the level logging below all read it.
            fragment.mapScale = fragment.mapView.getMapScale();
            // Projected to geographic coordinates so the geodetic length below is measured on the
            // ellipsoid; if the projection yields null, no point is added.
            Point cemter = (Point) GeometryEngine.project(fragment.mapView.getVisibleArea().getExtent().getCenter(),
                    SpatialReference.create(4326));
            if (cemter != null) {
                points.add(cemter);
            }

            // With rixin hidden, centres still accumulate but nothing is measured, queried or
            // logged.
            if (!fragment.isShowRixin) return;
            // At least two points are needed to form a polyline.
            if (points.size() > 1) {
                // Length of the whole path through all recorded centres, in metres. It is the
                // total of every pan step since the last reset, not the straight distance from the
                // first centre.
                Double metre = GeometryEngine.lengthGeodetic(new
                        Polyline(points), new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));
                // Metres become screen pixels at the current scale, then pixels become dip, so the
                // threshold does not depend on screen density.
                Double pix = MapUtils.metreToScreenPixel(metre, fragment.mapScale, fragment.getContext());
                Integer newpix = MapUtils.px2dip(fragment.getContext(), pix);

                // At scale 300000 the path must exceed 120 dip; at 500000, 80 dip. At exactly
                // 400000 neither clause holds, so no query is triggered there.
                if ((newpix > 120 && fragment.mapScale < 400000) || (newpix > 80 && fragment.mapScale > 400000)) {
                    // Clearing both the results and the path makes the next measurement start from
                    // zero distance.
                    if (fragment.curResult != null) {
                        fragment.curResult.clear();
                    }
                    if (points != null) {
                        points.clear();
                    }
                    // Checked before `getActivity()` is dereferenced for `runOnUiThread`.
                    if (fragment.isActivityDestroy(fragment.getActivity())) return;
                    if (fragment.isShowRixin) {
                        fragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fragment.showRixinLoading();
                            }
                        });
                    }
                    // The query geometry JSON is built on the UI thread; the same string is sent
                    // as the request and also parsed into `map` for the callback.
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final String s = fragment.getQueryGeomtryJson(true);
                            final HashMap map = new Gson().fromJson(s, HashMap.class);
                            // The request goes through `fragment.debounce` with 1000 as its
                            // argument rather than being sent straight away.
                            fragment.debounce(new Map2dXinShiXiangFragment.DebouncerCallback() {
                                @Override
                                public void callback() {
                                    fragment.getTimeLineData(s, new MyOkgoStringCallback(map) {
                                        @Override
                                        public void onMySuccess(Response<String> response) {
                                            // Parsing and result handling run on a fresh thread so
                                            // the network callback does not block. If
                                            // `handleMap(map2)` returns false, the response is
                                            // dropped.
                                            new Thread(() -> {
                                                try {
                                                    if (map2 != null) {
                                                        if (!fragment.handleMap(map2)) return;
                                                    }
                                                    TimeLineResp timeLineResp = new Gson().fromJson(response.body(), TimeLineResp.class);
                                                    // An unparseable or empty body leaves `timeLineResp`
                                                    // null. With the activity gone, only the loading
                                                    // view is hidden; otherwise a toast is shown as
                                                    // well.
                                                    if (timeLineResp == null) {
                                                        if (fragment.isActivityDestroy(fragment.getActivity())) {
                                                            fragment.hideLoading();
                                                        } else {
                                                            fragment.getActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    fragment.hideLoading();
                                                                    Toast toast = Toast.makeText(fragment.getContext(), "当前网络环境下未获取到返回数据，请返回后重新进入页面", Toast.LENGTH_SHORT);
                                                                    // The toast is centred horizontally at the top, 400
                                                                    // pixels down.
                                                                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                                                                    toast.show();
                                                                }
                                                            });
                                                        }
                                                    } else {
                                                        // The date picker is built once from its builder, on
                                                        // the first successful response.
                                                        if (fragment.selectDatePickerView == null) {
                                                            fragment.selectDatePickerView = fragment.selectDataTypeBuilder.build();
                                                        }
                                                        // Stored before `handleRixinData` so the next
                                                        // threshold crossing can clear these results.
                                                        fragment.curResult = timeLineResp.getResult();
                                                        fragment.handleRixinData(timeLineResp);
                                                    }
                                                } catch (Exception e) {
                                                    fragment.hideLoading();
                                                    e.printStackTrace();
                                                }

                                            }).start();
                                        }

                                    });
                                }
                            }, 1000);
                        }
                    });
                }
            }
            // Logged at error level for every event that reaches here while rixin is shown.
            int curLevel = LevelsUtils.getCurLevel(fragment.mapScale);
            Log.e(Map2dXinShiXiangFragment.TAG, "mapScale: " + Double.toString(fragment.mapScale));
            Log.e(Map2dXinShiXiangFragment.TAG, "curLevel: " + Double.toString(curLevel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
