package com.torlanor.yunyao.pages.fragments;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.Map2dFragmentPresenter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

public class Map2dFragment extends BaseFragment<Map2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {

	public static final String TAG = Map2dFragment.class.getSimpleName();
	@BindView(R.id.mapView)
	public MapView mapView;
	@BindView(R.id.btn_daohang)
	public ImageButton btn_daohang;
	@BindView(R.id.btn_camera)
	public ImageButton btn_camera;
	@BindView(R.id.tl_mark_end)
	public ImageButton tl_mark_end;
	@BindView(R.id.tl_markImg_false)
	public ImageView tl_markImg_false;
	@BindView(R.id.tl_markImg_true)
	public ImageView tl_markImg_true;
	@BindView(R.id.tl_celiang_endTrue)
	public ImageButton tl_celiang_endTrue;
	@BindView(R.id.tl_celiang_endFalse)
	public ImageButton tl_celiang_endFalse;
	@BindView(R.id.tl_celiang_add)
	public ImageButton tl_celiang_add;
	@BindView(R.id.tl_mark_delete)
	public ImageButton tl_mark_delete;
	@BindView(R.id.tl_celiang_delete)
	public ImageButton tl_celiang_delete;
	@BindView(R.id.mark_location)
	public ImageButton mark_location;
	@BindView(R.id.celiang_txt)
	public TextView celiang;
	@BindView(R.id.btn_biaomian)
	public ImageButton btnBiaomian;

	public Point lastpoint;
	public ArcGISMap map;
	public Geometry geometry;
	public PointCollection pointCol;
	public PointCollection pointCatchCol;
	public GraphicsOverlay drawOverlay;
	public GraphicsOverlay drawcatchOverlay;

	public ViewpointChangedListener viewpointPolygonChangedListener;
	public ViewpointChangedListener viewpointLineChangedListener;
	private int i;

	private List<GeoPoint> juheGeoPoints = new ArrayList<>();

	public boolean displayMarkachieveable=false;
	private Response response;
	private MyMarkListResp markresponse;

    /**
	 * 生成聚合label标签
	 *
	 * @param groupkey
	 */
	public void displayJuheoverlay(int groupkey) {
		getChengguoOverlay().getGraphics().clear();
		getChengguoOverlay().setVisible(false);
		getChengguoImgOverlay().setVisible(false);
		getJuheOverlay().setVisible(true);
		new Thread(new Runnable() {
			@Override
			public void run() {

				// This runs on the worker thread and replaces the shared juheGeoPoints field.
				juheGeoPoints = mPresent.displayMarkachieves(response);
				String geopoints = new Gson().toJson(juheGeoPoints);
				Log.e(TAG, "juheGeoPoints: " + geopoints);
				if (juheGeoPoints == null) {
					return;
				} else {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The clear is posted before any marker is added. Markers are posted
							// later, from the symbol load callbacks, so they land after the clear.
							getJuheOverlay().getGraphics().clear();
						}
					});

				}

				List<List<GeoPoint>> handledGeopoints = mPresent.handleGeopoints(juheGeoPoints, groupkey);
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoading();
					}
				});
				if (handledGeopoints.size() > 0) {
					for (int i = 0; i < handledGeopoints.size(); i++) {
						List<GeoPoint> geoPoints = handledGeopoints.get(i);
						if (geoPoints.size() > 0) {
							if (geoPoints.size() == 1) {
								GeoPoint geoPoint = geoPoints.get(0);
								final int finalCount = geoPoints.size();

								// A single-point group is converted from GCJ-02 to WGS84 before
								// drawing. Groups of several points use their extent center
								// unconverted.
								double[] doubles = CoordinateTransformUtil.gcj02towgs84(geoPoint.x, geoPoint.y);
								GeoPoint gp=new GeoPoint(doubles[0], doubles[1]);
								drawJuheoverlayGraphics(gp, finalCount);
							} else {
								ArrayList<Point> pointList = new ArrayList<>();
								for (int j = 0; j < geoPoints.size(); j++) {
									GeoPoint geoPoint = geoPoints.get(j);
									Point point = new Point(geoPoint.x, geoPoint.y);
									pointList.add(point);
								}
								Multipoint multipoint = new Multipoint(pointList);
								// The cluster marker sits at the center of the bounding box of its
								// points, not at their average.
								Envelope extent = multipoint.getExtent();
								Point center = extent.getCenter();

								final int finalCount = geoPoints.size();
								drawJuheoverlayGraphics(new GeoPoint(center.getX(), center.getY()), finalCount);
							}
						}
					}
				}
			}
		}).start();
	}



	private void drawJuheoverlayGraphics(GeoPoint geoPoint, final int finalCount) {
		// The marker position is projected to WGS84 (EPSG 4326).
		final Point finalCenter = (Point) GeometryEngine.project(new Point(geoPoint.x, geoPoint.y), SpatialReference.create(4326));
		View pop = View.inflate(getContext(), R.layout.apartment_location_callout, null);
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// The view is measured and laid out by hand because it is never attached to a window, and
		// clipview renders it to a bitmap.
		pop.measure(w, h);// 将控件放在View.MeasureSpec.UNSPECIFIED的情况下来测量，这样可以获取到View实际的大小（宽度）。
		pop.layout(0, 0, pop.getMeasuredWidth(), pop.getMeasuredHeight());
		TextView tv_location_callout_name = (TextView) pop.findViewById(R.id.tv_location_callout_name);
		tv_location_callout_name.setText(finalCount + "");
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tv_location_callout_name.getLayoutParams();
		int count=finalCount;
		// Badge size in dp is count * 0.1 + 30, truncated, with any count of 60 or more treated as
		// 200. So 1 gives 30, 59 gives 35 (35.9 truncated), and 60 or more jumps to 50.
		if (count>=60){count=200;}
		int pixelWidth = (int) (count * 0.1+30) ;
		linearParams.width = PixelUtils.dpToPxWidth(pixelWidth);
		linearParams.height = PixelUtils.dpToPxWidth(pixelWidth);
		tv_location_callout_name.setLayoutParams(linearParams);
		BitmapDrawable datasource = mPresent.clipview(pop);
		final PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(datasource);
		pictureMarkerSymbol.loadAsync();
		// The symbol loads asynchronously. The graphic is added only after loading finishes, and
		// it is posted to the UI thread because the overlay is changed there.
		pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						HashMap<String, Object> att=new HashMap<>();
						Graphic graphic = new Graphic(finalCenter, att,pictureMarkerSymbol);
						getJuheOverlay().getGraphics().add(graphic);
					}
				});
			}
		});
	}

	/**
	 * 用户成果聚合
	 * @param groupkey
	 */
	public void displayUserJuheoverlay(int groupkey) {
			getChengguoOverlay().setVisible(false);
			getChengguoImgOverlay().setVisible(false);
			getJuheOverlay().setVisible(true);
		// Unlike displayJuheoverlay, the presenter call runs on the calling thread, and only the
		// drawing runs on the worker thread.
		juheGeoPoints = mPresent.displayUserMarkachieves(markresponse);
		new Thread(new Runnable() {
				@Override
				public void run() {

					String geopoints = new Gson().toJson(juheGeoPoints);
					Log.e(TAG, "juheGeoPoints: " + geopoints);
					if (juheGeoPoints == null) {
						return;
					} else {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								getJuheOverlay().getGraphics().clear();
							}
						});

					}

					List<List<GeoPoint>> lists = mPresent.handleGeopoints(juheGeoPoints, groupkey);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideLoading();
						}
					});
					if (lists.size() > 0) {
						for (int i = 0; i < lists.size(); i++) {
							List<GeoPoint> geoPoints = lists.get(i);
							if (geoPoints.size() > 0) {
								if (geoPoints.size() == 1) {
									GeoPoint geoPoint = geoPoints.get(0);
									final int finalCount = geoPoints.size();
									// Here a single point is drawn as given, with no GCJ-02
									// conversion.
									drawJuheoverlayGraphics(geoPoint, finalCount);
								} else {
									ArrayList<Point> pointList = new ArrayList<>();
									for (int j = 0; j < geoPoints.size(); j++) {
										GeoPoint geoPoint = geoPoints.get(j);
										Point point = new Point(geoPoint.x, geoPoint.y);
										pointList.add(point);
									}
									Multipoint multipoint = new Multipoint(pointList);
									Envelope extent = multipoint.getExtent();
									Point center = extent.getCenter();

									final int finalCount = geoPoints.size();
									drawJuheoverlayGraphics(new GeoPoint(center.getX(), center.getY()), finalCount);
								}
							}
						}
					}
				}
			}).start();
	}






	public void initialBaseMap() {
		String wktWGS84 = " {\n" +
				"\t\t\t\"wkid\": 102100,\n" +
				"\t\t\t\"latestWkid\": 3857,\n" +
				"\t\t\t\"xyTolerance\": 0.001,\n" +
				"\t\t\t\"zTolerance\": 0.001,\n" +
				"\t\t\t\"mTolerance\": 0.001,\n" +
				"\t\t\t\"falseX\": -20037700,\n" +
				"\t\t\t\"falseY\": -30241100,\n" +
				"\t\t\t\"xyUnits\": 10000,\n" +
				"\t\t\t\"falseZ\": -100000,\n" +
				"\t\t\t\"zUnits\": 10000,\n" +
				"\t\t\t\"falseM\": -100000,\n" +
				"\t\t\t\"mUnits\": 10000\n" +
				"\t\t}";
		SpatialReference sr = SpatialReference.fromJson(wktWGS84);
		// The map uses Web Mercator (EPSG 3857).
		map = new ArcGISMap(SpatialReference.create(3857));
		map.setBackgroundColor(Color.TRANSPARENT);
		// Zooming in stops at a scale of 1:570.
		map.setMaxScale(570);

		map.addDoneLoadingListener(new Runnable() {
			@Override
			public void run() {
				// Load errors are only logged, and the map view is still given the map.
				ArcGISRuntimeException mapError = map.getLoadError();
				if (mapError != null) {
					LogUtil.e(TAG, mapError.getMessage());
				}
			}
		});
		mapView.setMap(map);
	}

	/**
	 * 以指定点为中心按比例尺缩放地图
	 */
	public void zoom(Point center, double scale) {
		// A null center leaves the viewpoint unchanged.
		if (center != null) {
			mapView.setViewpointCenterAsync(center, scale);
		}
	}

	public void drawPoint() {
		btn_camera.setVisibility(View.GONE);
		btn_daohang.setVisibility(View.GONE);
		tl_celiang_add.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tl_mark_end.getLayoutParams();
		layoutParams.bottomMargin = mainActivity().getPixelsFromDp(38);
		tl_markImg_true.setVisibility(View.GONE);
		tl_markImg_false.setVisibility(View.VISIBLE);
		mark_location.setVisibility(View.VISIBLE);

		tl_celiang_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addPoint();
			}
		});

		tl_mark_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Delete removes every graphic on drawOverlay and returns the buttons to the add
				// state.
				drawOverlay.getGraphics().clear();
				tl_celiang_add.setVisibility(View.VISIBLE);
				tl_mark_delete.setVisibility(View.GONE);
				tl_markImg_true.setVisibility(View.GONE);
				tl_markImg_false.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 连续打点
	 */
	public void addLinePoint() {
		// The new vertex is always the center of the visible area, not a tapped location.
		lastpoint = mapView.getVisibleArea().getExtent().getCenter();
		pointCol.add(lastpoint);
		SimpleMarkerSymbol simpleMarkerSymbol = AppStyleConfig.drawMarkSymbol();
		Graphic mExtentGraphic = new Graphic(lastpoint, simpleMarkerSymbol);
		// A line appears from the second point on. Every call draws a fresh polyline through all
		// points collected so far.
		if (pointCol.size() > 1) {
			Polyline polyline = new Polyline(pointCol);
			SimpleLineSymbol distinctSymbol = AppStyleConfig.distinctSymbol();
			Graphic lineGraphic = new Graphic(polyline, distinctSymbol);
			drawOverlay.getGraphics().add(lineGraphic);
		}
		drawOverlay.getGraphics().add(mExtentGraphic);
	}


	public void addPoint() {
		lastpoint = mapView.getVisibleArea().getExtent().getCenter();
		tl_mark_delete.setVisibility(View.VISIBLE);
		tl_celiang_add.setVisibility(View.GONE);
		tl_markImg_true.setVisibility(View.VISIBLE);
		tl_markImg_false.setVisibility(View.GONE);

		BitmapDrawable datasource = (BitmapDrawable) getResources().getDrawable(R.drawable.point_mark);

		PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(datasource);
		// The image is 24 by 30. The Y offset of 15 lifts it by half its height, so its lower edge
		// rather than its center is at the point.
		pictureMarkerSymbol.setHeight(30);
		pictureMarkerSymbol.setWidth(24);
		pictureMarkerSymbol.setOffsetY(15);
		final Graphic mExtentGraphic = new Graphic(lastpoint, pictureMarkerSymbol);
		// geometry keeps the unprojected point in the map's spatial reference.
		geometry = lastpoint;
		drawOverlay.getGraphics().add(mExtentGraphic);
		tl_markImg_true.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//拍照
				Point geometry = (Point) GeometryEngine.project(lastpoint, SpatialReference.create(4326));
				LWApplication.getInstance().setGeometry(geometry);
				// With the offline map setting on, the photo is taken without the reverse-geocode
				// request.
				if ((boolean) (PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false))) {
					//直接拍照
					mainActivity().takePhoto();
				} else {
					mPresent.getGcj20PointMessage(geometry, new MyStringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							e.printStackTrace();
							hideLoading();
						}

						@Override
						public void onResponse(String response, int id) {
							try {
								Log.e(TAG, "onResponse: " + response);
								hideLoading();
								if (LWApplication.getInstance().isDiaohuizhong()) {
									String drawType = LWApplication.getInstance().getDrawType();
									if (LWApplication.getInstance().getSpot_attributes() != null) {
										if (drawType.equals("point")) {
											// The photo is started before the response is parsed,
											// so it starts even if parsing then throws.
											mainActivity().takePhoto();
											// The response must be JSON holding
											// regeocode.formatted_address. That one value becomes
											// both the name and the location.
											JSONObject jsonObject = new JSONObject(response);
											JSONObject regeocode = jsonObject.getJSONObject("regeocode");
											String formatted_address = regeocode.getString("formatted_address");
											LWApplication.getInstance().setName(formatted_address);
											LWApplication.getInstance().setLocation(formatted_address);
										} else {
											mainActivity().takePhoto();
											JSONObject jsonObject = new JSONObject(response);
											JSONObject regeocode = jsonObject.getJSONObject("regeocode");
											String formatted_address = regeocode.getString("formatted_address");
											LWApplication.getInstance().setName(formatted_address);
											LWApplication.getInstance().setLocation(formatted_address);
										}

									} else {
										mainActivity().takePhoto();

										JSONObject jsonObject = new JSONObject(response);
										JSONObject regeocode = jsonObject.getJSONObject("regeocode");
										String formatted_address = regeocode.getString("formatted_address");
										LWApplication.getInstance().setName(formatted_address);
										LWApplication.getInstance().setLocation(formatted_address);
									}

								} else {
									mainActivity().takePhoto();

									JSONObject jsonObject = new JSONObject(response);
									JSONObject regeocode = jsonObject.getJSONObject("regeocode");
									String formatted_address = regeocode.getString("formatted_address");
									LWApplication.getInstance().setName(formatted_address);
									LWApplication.getInstance().setLocation(formatted_address);
								}
							} catch (Throwable e) {
								// Parse errors, including checked JSONException, are rethrown
								// unchanged through sneakyThrow.
								throw sneakyThrow(e);
							}
						}

						// 将异常（包括受检异常）原样抛出
						@SuppressWarnings("unchecked")
						private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
							// The cast is unchecked, so any Throwable leaves this method as-is,
							// and the RuntimeException return type is never produced.
							throw (T) thrown;
						}
					});
				}
			}
		});
	}


	public void addPolygonPoint() {
		lastpoint = mapView.getVisibleArea().getExtent().getCenter();
		// A new vertex that exactly equals the last one is skipped only once more than two points
		// exist. The marker graphic below is still added either way.
		if (pointCol.size() > 2) {
			int i = pointCol.size() - 1;
			Point point = pointCol.get(i);
			double x = point.getX();
			double y = point.getY();
			if (x != lastpoint.getX() || y != lastpoint.getY()) {
				pointCol.add(lastpoint);
			}
		} else {
			pointCol.add(lastpoint);
		}
		SimpleMarkerSymbol simpleMarkerSymbol = AppStyleConfig.drawMarkSymbol();
		Graphic markGraphic = new Graphic(lastpoint, simpleMarkerSymbol);
		// Each call adds another polyline over the whole collection. Earlier polylines stay on the
		// overlay underneath the newest one.
		if (pointCol.size() > 1) {
			Polyline polyline = new Polyline(pointCol);
			SimpleLineSymbol distinctSymbol = AppStyleConfig.distinctSymbol();
			Graphic lineGraphic = new Graphic(polyline, distinctSymbol);
			drawOverlay.getGraphics().add(lineGraphic);
		}

		drawOverlay.getGraphics().add(markGraphic);

	}

	/**
	 * 绘制中地物回删功能
	 */
	public void drawBack() {
		// Both overlays are emptied before the null check, so they end up cleared even when
		// nothing can be redrawn.
		drawOverlay.getGraphics().clear();
		drawcatchOverlay.getGraphics().clear();

		SimpleMarkerSymbol drawSymbol = AppStyleConfig.drawMarkSymbol();
		SimpleLineSymbol distinctSymbol = AppStyleConfig.distinctSymbol();
		SimpleFillSymbol areaSymbol = AppStyleConfig.areaSymbol();

		if (pointCol == null || pointCatchCol == null) {
			return;
		}

		// Both removals use pointCol's size from before any removal. The two collections are
		// therefore expected to hold the same number of points.
		int size = pointCol.size();
		if (pointCol.size() >= 1) {
			pointCol.remove(size - 1);
		}
		if (pointCatchCol.size() >= 1) {
			pointCatchCol.remove(size - 1);
		}
		if (pointCol.size() > 0) {
			for (int i = 0; i < pointCol.size(); i++) {
				Graphic markGraphic = new Graphic(pointCol.get(i), drawSymbol);
				drawOverlay.getGraphics().add(markGraphic);
			}

		}
		// Three or more points are shown as a polygon and exactly two as a line. Fewer than two
		// draw no shape.
		if (pointCatchCol.size() > 2) {
			Polygon polygon = new Polygon(pointCatchCol);
			final Graphic mExtentGraphic2 = new Graphic(polygon, areaSymbol);
			drawcatchOverlay.getGraphics().add(mExtentGraphic2);
		} else if (pointCatchCol.size() == 2) {
			Polyline polygon = new Polyline(pointCatchCol);
			final Graphic mExtentGraphic2 = new Graphic(polygon, distinctSymbol);
			drawcatchOverlay.getGraphics().add(mExtentGraphic2);
		}
		// The undo button is hidden once no drawn points remain.
		if (pointCol.size() == 0) {
			mainActivity().iv_draw_chexiao.setVisibility(View.GONE);
		}
	}

	//设置长度
	public void setCeliang(String celiang) {
		mainActivity().setCeliang(celiang);
	}

	public void endDraw() {


		// Removing these listeners stops viewpoint changes from updating the drawing after it
		// ends. The returned result is not used.
		if (viewpointPolygonChangedListener != null) {
			Boolean aBoolean = mapView.removeViewpointChangedListener(viewpointPolygonChangedListener);
		}
		if (viewpointLineChangedListener != null) {
			Boolean aBoolean = mapView.removeViewpointChangedListener(viewpointLineChangedListener);
		}
		if (LWApplication.getInstance().getCurGoupInfo() != null){
			LWApplication.getInstance().setInNoSpotMode(false);
		}
		// The user results are dropped, so displayUserJuheoverlay works from null until new
		// results are set.
		markresponse = null;

		drawcatchOverlay.getGraphics().clear();
		drawOverlay.getGraphics().clear();
		btn_camera.setVisibility(View.VISIBLE);
		btn_daohang.setVisibility(View.VISIBLE);
		tl_celiang_endTrue.setVisibility(View.GONE);
		tl_celiang_endFalse.setVisibility(View.GONE);
		tl_celiang_delete.setVisibility(View.GONE);
		tl_mark_delete.setVisibility(View.GONE);
		tl_celiang_add.setVisibility(View.GONE);
		tl_mark_end.setVisibility(View.GONE);
		tl_markImg_true.setVisibility(View.GONE);
		tl_markImg_false.setVisibility(View.GONE);
		LWApplication.getInstance().setGeometry(null);
		mark_location.setVisibility(View.GONE);
		getJuheOverlay().getGraphics().clear();
		// Without current group info, the result overlays are cleared. With group info they are
		// kept, and the surface display flag is set only when mark_location is selected.
		if (LWApplication.getInstance().getCurGoupInfo() == null) {
			getChengguoImgOverlay().getGraphics().clear();
			getChengguoOverlay().getGraphics().clear();
		} else {
				if (mark_location.isSelected()){
				displayMarkachieveable=true;
				btnBiaomian.setBackgroundResource(R.drawable.shape_gray_round);
				}
		}
		// The collections are emptied rather than set to null, so the same instances are reused by
		// the next drawing.
		if (pointCatchCol!=null){
			pointCatchCol.clear();
		}
		if (pointCol!=null){
			pointCol.clear();
		}
		celiang.setText("");
		lastpoint=null;
	}
}
