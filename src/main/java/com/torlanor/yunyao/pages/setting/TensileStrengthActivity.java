/*
 * Shows a 3D scene with one online base layer and an elevation surface, and lets a seek bar set
 * the surface's elevation exaggeration, which is saved to preferences and restored on the next
 * start. onCreate binds the views and then calls initial(), which builds the scene through
 * initScene (initBaseMap first, then initSurface, which needs the scene). If the application holds
 * a saved CenterAndScaleEvent, initial() waits 1000 ms and then moves the view there with
 * zoomWithBackcall. Both branches of zoomWithBackcall end in recover(), which turns the camera
 * back to heading 0. The lifecycle methods pause, resume and dispose the SceneView.
 */
package com.torlanor.yunyao.pages.setting;

import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.mapping.ArcGISTiledElevationSource;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Surface;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.ScreenUtil;
import com.torlanor.yunyao.model.events.CenterAndScaleEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.XieyiPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

public class TensileStrengthActivity extends
		BaseActivity<XieyiPresenter> {

	private static final String TAG = "TensileStrengthActivity";

	public ArrayList<String> gdSubDomains;
	public ArrayList<String> tdtbaseSubDomains;
	public ArrayList<String> googleSubDomains;
	public WebTiledLayer google_ano;
	public WebTiledLayer base_ano;

	/**
	 * Set by initProgressBar from the stored exaggeration setting, or 0 when reading or parsing
	 * throws.
	 */
	private float initProgress;

	/**
	 * Created in initBaseMap; initSurface and initial() use it afterwards, so it must not be read
	 * before initScene has run.
	 */
	public ArcGISScene scene;
	@BindView(R.id.sceneView)
	SceneView sceneView;
	@BindView(R.id.seekBar_strength)
	SeekBar seekBarStrength;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tensile_strength);
		setAndroidNativeLightStatusBar(this, true);
		// Binding must come before initial(), because initScene uses sceneView and seekBarStrength
		// straight away.
		ButterKnife.bind(this);
		initial();
		initProgressBar();
		initView();
	}

	private void initView() {
	}

	public void initial() {
		initScene();
		mPresent.changeOnlineMap();
		getBaseMap(scene.getBasemap());

		//jump to zoom last center
		CenterAndScaleEvent event = LWApplication.getInstance().getCenterAndScaleEvent();
		// With no saved centre and scale, the scene keeps its default view and no timer is
		// started.
		if (event == null) return;
		// The task runs once after 1000 ms and cancels its own timer, so the timer thread ends
		// after that single run.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				// TimerTask runs on the timer's background thread, so the view work is posted to
				// the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// onDestroy sets sceneView to null, so this skips the jump if the activity
						// was destroyed during the delay.
						if (sceneView == null) return;
						Viewpoint viewpoint = new Viewpoint(	event.getCenter(), event.getMapScale());
						zoomWithBackcall(viewpoint);
					}
				});

			}
		}, 1000);
	}

	/**
	 * Scales above 1.0E7 set the viewpoint directly. Smaller scales, such as 5.0E6, first fly a
	 * camera to 1000 m above the target point over 1 second and set the exact viewpoint when that
	 * finishes. The target geometry is cast to Point, so the viewpoint must be built from a point.
	 */
	public void zoomWithBackcall(Viewpoint viewpoint) {
		if(viewpoint.getTargetScale() > 1.0E7D) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sceneView.setViewpoint(viewpoint);
					recover();
				}
			});
		} else {
			Point targetPoint = (Point) viewpoint.getTargetGeometry();
			// Reuses the target's x and y as coordinates in spatial reference 4326 for the camera
			// position.
			Point point = new Point(targetPoint.getX(), targetPoint.getY(), SpatialReference.create(4326));
			// Altitude 1000 with heading, pitch and roll all 0.
			Camera camera = new Camera(point, 1000, 0, 0, 0);
			ListenableFuture<Boolean> booleanListenableFuture = sceneView.setViewpointCameraAsync(camera, 1);
			booleanListenableFuture.addDoneListener(new Runnable() {
				@Override
				public void run() {
					// The done listener is not guaranteed to run on the UI thread, so the final
					// viewpoint change is posted there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							sceneView.setViewpoint(viewpoint);
							recover();
						}
					});
				}
			});
		}
	}

	/**
	 * Finds the scene location under the centre of the screen and rotates the current camera
	 * around it by minus its heading over 0.5 s, so a heading of 30 turns by -30 back to 0. It
	 * uses the full screen size, not the SceneView bounds. If the location lookup fails, the stack
	 * trace is printed and the camera is left as it was.
	 */
	public void recover() {
		int screenWidth = ScreenUtil.getScreenWidth(getContext());
		int screenHeight = ScreenUtil.getScreenHeight(getContext());
		int x = screenWidth / 2;
		int y = screenHeight / 2;
		android.graphics.Point point = new android.graphics.Point(x, y);
		final ListenableFuture<Point> future = sceneView.screenToLocationAsync(point);
		future.addDoneListener(() -> {
			try {
				Point p = future.get();
				Camera camera = sceneView.getCurrentViewpointCamera();
				Camera cameraAround = camera.rotateAround(p, -camera.getHeading(), 0, 0);
				sceneView.setViewpointCameraAsync(cameraAround, 0.5F);
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * initBaseMap must run before initSurface, because it creates the scene that initSurface gives
	 * its base surface.
	 */
	void initScene() {
		sceneView.setAttributionTextVisible(false);
		mPresent.initSubDomains();
		initBaseMap();
		initSurface();
	}

	void initSurface() {
		// create an elevation source
		ArcGISTiledElevationSource elevationSource = new ArcGISTiledElevationSource(
				getResources().getString(R.string.world_elevation));
		// add the elevation source to a new Surface
		Surface surface = new Surface();
		surface.getElevationSources().add(elevationSource);
		// display the surface as the scene's base surface
		scene.setBaseSurface(surface);

		// The stored value is a Float exaggeration with a default of 0. The bar runs from 0 to
		// 3000, that is 0.00 to 30.00 in steps of 0.01, so a stored 1.5 becomes progress 150.
		Float cache = (Float) PreferencesUtil.get(AppConfig.Settings.SETTING_STRENGTH_TENSILE, 0f);
		seekBarStrength.setMax(3000);
		// The progress is set before the listener is attached, so restoring it does not write the
		// preference again.
		seekBarStrength.setProgress(Math.round(cache * 100));
		// A stored 0 means no value was saved, and the surface keeps its default exaggeration.
		if (cache != 0f) {
			surface.setElevationExaggeration(cache);
		}
		seekBarStrength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is divided by 100, so 250 becomes 2.5. The value is saved and applied
				// on every change, whether or not the user made it.
				float visionProgress = (float) (progress / 100.0);
				PreferencesUtil.put(AppConfig.Settings.SETTING_STRENGTH_TENSILE, visionProgress);
				Log.d(TAG, "onProgressChanged: " + visionProgress);
				surface.setElevationExaggeration(visionProgress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	/**
	 * Creates an empty basemap, wraps it in a new scene and shows that scene in the view. It then
	 * adds one online layer, which MapHelper builds from a map holding "name" and "weburl", where
	 * weburl is TDT_IMG followed by TDT_KEY.
	 */
	public void initBaseMap() {
		Basemap basemap = new Basemap();
		scene = new ArcGISScene(basemap);
		sceneView.setScene(scene);
		scene.addLoadStatusChangedListener(new LoadStatusChangedListener() {
			@Override
			public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
				LogUtil.e("", "");
			}
		});

		HashMap<String, Object> webtdtlayerMap = new HashMap<>();
		webtdtlayerMap.put("name", "三维底图");
		String weburl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY);
		webtdtlayerMap.put("weburl", weburl);
		scene.getBasemap().getBaseLayers().add(MapHelper.getInstance().createLayerOnline(webtdtlayerMap));
	}

	@Override
	protected XieyiPresenter createPresent() {
		return new XieyiPresenter();
	}

	private void initProgressBar() {
		try {
			String cache = (String) PreferencesUtil.get(AppConfig.Settings.SETTING_STRENGTH_TENSILE, "0");
			initProgress = Float.parseFloat(cache);
		} catch (Exception e) {
			initProgress = 0;
			e.printStackTrace();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Passes the pause on to the SceneView so it stops rendering while the activity is not in
		// front.
		sceneView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sceneView.resume();
	}

	@Override
	protected void onDestroy() {
		// The view is disposed before the field is set to null; the delayed jump in initial()
		// checks that null.
		sceneView.dispose();
		sceneView = null;
		super.onDestroy();
	}
}
