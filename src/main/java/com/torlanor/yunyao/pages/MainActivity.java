package com.torlanor.yunyao.pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.GlideEngine;
import com.torlanor.yunyao.common.utils.JudgeLoginUtils;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.ReaderUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.NavigationSaxHandler;
import com.torlanor.yunyao.model.Placemark;
import com.torlanor.yunyao.model.SharePicEvent;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.model.events.DrawerEvent;
import com.torlanor.yunyao.model.events.KmlLayerChangeEvent;
import com.torlanor.yunyao.model.events.NewGuideEvent;
import com.torlanor.yunyao.model.events.SanweiVisibleEvent;
import com.torlanor.yunyao.model.events.SendExtendEvent;
import com.torlanor.yunyao.model.manager.BaseMapManager;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.fragments.GuideFragment;
import com.torlanor.yunyao.pages.fragments.Map2dFragment;
import com.torlanor.yunyao.pages.fragments.Map3dFragment;
import com.torlanor.yunyao.pages.fragments.MeNavigationViewFragment;
import com.torlanor.yunyao.pages.fragments.SearchFragment;
import com.torlanor.yunyao.pages.fragments.ToolsNavigationViewFragment;
import com.torlanor.yunyao.pages.fragments.TucengNavigationViewFragment;
import com.torlanor.yunyao.pages.presenters.MainPresenter;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The first-generation main screen: the 2D or 3D map under the search bar, the buttons beside it,
 * the tools and layer drawers on the right and the Me drawer on the left, and the guide overlay on
 * the first start. Main2Activity extends it, so fragments that cast their activity to MainActivity
 * work in both; its own setup replaces initMain.
 */
public class MainActivity extends BaseActivity<MainPresenter> {

    /** Request codes of the photo (PictureSelector), the layer file picker and the group list. */
    protected static final int REQUEST_PHOTO = 188;
    protected static final int REQUEST_FILE = 1;
    private static final int REQUEST_GROUP = 2;

    public ImageView iv_draw_chexiao;
    /** Height of the navigation bar, which the full-screen content reaches under. */
    public int barHeight;

    private DrawerLayout drawerLayout;
    private View rvDrawHeader;
    private TextView tvDrawType;
    private boolean is3d;
    private Map2dFragment map2dFragment;
    private Map3dFragment map3dFragment;
    private ToolsNavigationViewFragment toolsFragment;
    private TucengNavigationViewFragment tucengFragment;
    private GuideFragment guideFragment;

    @Override
    protected MainPresenter createPresent() {
        return new MainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        barHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        initMain();
    }

    /**
     * The layout, its views and buttons, the drawers, the map and the event subscription.
     */
    protected void initMain() {
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        iv_draw_chexiao = findViewById(R.id.iv_draw_chexiao);
        rvDrawHeader = findViewById(R.id.rv_draw_header);
        tvDrawType = findViewById(R.id.tv_dwar_type);
        findViewById(R.id.iv_draw_back).setOnClickListener(v -> drawBack());
        iv_draw_chexiao.setOnClickListener(v -> {
            if (!is3d) {
                map2dFragment.drawBack();
            }
        });
        findViewById(R.id.btn_gongju).setOnClickListener(v -> openDrawer(toolsFragment));
        findViewById(R.id.btn_tuceng).setOnClickListener(v -> openDrawer(tucengFragment));
        findViewById(R.id.btn_duoshixiang).setOnClickListener(v -> pushWithMapType(XinShixiangActivity.class));
        findViewById(R.id.btn_luzhi).setOnClickListener(v -> pushWithMapType(XinShixiangLuZhiActivity.class));
        findViewById(R.id.btn_juanlian).setOnClickListener(v -> {
            EventBus.getDefault().post(new SendExtendEvent(0));
            NavigationUtil.push(this, JuanlianActivity.class);
        });
        findViewById(R.id.btn_share).setOnClickListener(v -> EventBus.getDefault().post(new SharePicEvent()));
        findViewById(R.id.btn_duiwu).setOnClickListener(v -> JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner() {
            @Override
            public void onSuccess() {
                NavigationUtil.pushWithResult(MainActivity.this, GroupListActivity.class, null, REQUEST_GROUP);
            }

            @Override
            public void onFails() {
            }
        }).judgeAndGotoLogin(this));

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ToolsNavigationViewFragment) {
                toolsFragment = (ToolsNavigationViewFragment) fragment;
            } else if (fragment instanceof TucengNavigationViewFragment) {
                tucengFragment = (TucengNavigationViewFragment) fragment;
            } else if (fragment instanceof GuideFragment) {
                guideFragment = (GuideFragment) fragment;
            }
        }
        if (toolsFragment == null || tucengFragment == null) {
            toolsFragment = new ToolsNavigationViewFragment();
            tucengFragment = new TucengNavigationViewFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.right_drawer, toolsFragment)
                    .add(R.id.right_drawer, tucengFragment)
                    .hide(tucengFragment)
                    .add(R.id.left_drawer, new MeNavigationViewFragment(this))
                    .add(R.id.fl_search, new SearchFragment())
                    .commit();
        }
        EventBus.getDefault().register(this);
        is3d = "3D".equals(LWApplication.getInstance().getMapType());
        showMap();
        // the imagery services that the layer choice (SelectLayerActivity) lists
        BaseMapManager.getInstance().initData();
        // the guide shows until the user has stepped through it once
        if (guideFragment == null && StringUtil.isEmpty((String) PreferencesUtil.get(this, "IS_FIRST_ENTER", ""))) {
            guideFragment = new GuideFragment(this);
            getSupportFragmentManager().beginTransaction().add(R.id.newGuide, guideFragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void showMap() {
        Fragment map;
        if (is3d) {
            map = map3dFragment = new Map3dFragment();
        } else {
            map = map2dFragment = new Map2dFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, map).commitAllowingStateLoss();
    }

    /**
     * The imagery screens open where the map stands: the map posts its centre and scale (sticky
     * CenterAndScaleEvent), where they start and query the imagery.
     */
    private void pushWithMapType(Class<?> target) {
        EventBus.getDefault().post(new SendExtendEvent(0));
        Bundle bundle = new Bundle();
        bundle.putBoolean("mapType", is3d);
        NavigationUtil.push(this, target, bundle);
    }

    private void openDrawer(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .hide(fragment == toolsFragment ? tucengFragment : toolsFragment)
                .show(fragment)
                .commitAllowingStateLoss();
        drawerLayout.openDrawer(GravityCompat.END);
    }

    /**
     * The layer drawer's 2D/3D switch stores the map type after posting, so this is queued and reads
     * it afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void handleSanweiVisibleEvent(SanweiVisibleEvent event) {
        boolean to3d = "3D".equals(LWApplication.getInstance().getMapType());
        if (to3d == is3d) return;
        if (to3d) {
            // the 2D map posts its centre and scale (sticky), where the 3D map opens
            EventBus.getDefault().post(new SendExtendEvent(0));
        }
        drawBack();
        is3d = to3d;
        showMap();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDrawerEvent(DrawerEvent event) {
        closeDrawersByUser();
    }

    /**
     * The guide is done: it goes away and stays away on later starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNewGuideEvent(NewGuideEvent event) {
        if (guideFragment == null) return;
        getSupportFragmentManager().beginTransaction().remove(guideFragment).commitAllowingStateLoss();
        guideFragment = null;
        PreferencesUtil.put(this, "IS_FIRST_ENTER", "1");
    }

    private void startTool(String drawType, String title) {
        LWApplication.getInstance().setDrawType(drawType);
        rvDrawHeader.setVisibility(View.VISIBLE);
        setCeliang(title);
    }

    public void markPoint() {
        startTool("point", "标点");
        if (is3d) {
            map3dFragment.drawPoint();
        } else {
            map2dFragment.drawPoint();
        }
    }

    public void markPolygon() {
        startTool("polygon", "标面");
        if (is3d) {
            map3dFragment.getMPresent().drawPolygon(false);
        } else {
            map2dFragment.getMPresent().drawPolygon(false);
        }
    }

    public void ceju() {
        startTool("", "测距");
        if (is3d) {
            map3dFragment.getMPresent().drawLine(true);
        } else {
            map2dFragment.getMPresent().drawLine(true);
        }
    }

    public void cemian() {
        startTool("", "测面");
        if (is3d) {
            map3dFragment.getMPresent().drawPolygon(true);
        } else {
            map2dFragment.getMPresent().drawPolygon(true);
        }
    }

    /**
     * Ends drawing: clears the map's drawing state and hides the header.
     */
    private void drawBack() {
        rvDrawHeader.setVisibility(View.GONE);
        iv_draw_chexiao.setVisibility(View.GONE);
        LWApplication.getInstance().setDrawType("");
        setCeliang("");
        Fragment map = is3d ? map3dFragment : map2dFragment;
        if (map != null && map.isAdded()) {
            if (is3d) {
                map3dFragment.endDraw();
            } else {
                map2dFragment.endDraw();
            }
        }
    }

    public void setCeliang(String celiang) {
        tvDrawType.setText(celiang);
    }

    public void closeDrawersByUser() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Takes a photo; the result (REQUEST_PHOTO) goes to the mark page.
     */
    public void takePhoto() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofAll())
                .compress(true)
                .isUseCustomCamera(true)
                .maxSelectNum(1)
                .isSingleDirectReturn(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(REQUEST_PHOTO);
    }

    /**
     * Shows a KML, KMZ, SHP or ZIP file as a layer: the map draws it (KML and KMZ from the
     * placemarks read here) and the layer drawer lists it; the path is kept so the next start
     * shows it again.
     */
    public void openExternalFileByPath(String filePath) {
        if (filePath.contains(".kml") || filePath.contains(".kmz")) {
            List<HashMap> geometry = readKml(filePath);
            if (geometry == null) {
                showErrorInfo("文件读取失败");
                return;
            }
            LWApplication.getInstance().setFileGeometry(geometry);
        }
        PreferencesUtil.put(AppConfig.Settings.FILE_LAYER, filePath);
        EventBus.getDefault().post(new KmlLayerChangeEvent(filePath, "add"));
    }

    /**
     * The placemarks of a KML file, or of the KML in a KMZ, as the maps draw file geometry: "type"
     * (Point for one position, Polygon for a ring that closes on its first, else Polyline) and
     * "coordinates" (the positions as [x, y] text); null when the file cannot be read.
     */
    protected List<HashMap> readKml(String filePath) {
        List<HashMap> features = new ArrayList<>();
        try (InputStream file = new FileInputStream(filePath)) {
            InputStream in = file;
            if (filePath.contains(".kmz")) {
                ZipInputStream zip = new ZipInputStream(file);
                while (!zip.getNextEntry().getName().endsWith(".kml")) ;
                in = zip;
            }
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // the handler matches local names
            factory.setNamespaceAware(true);
            NavigationSaxHandler handler = new NavigationSaxHandler();
            factory.newSAXParser().parse(in, handler);
            for (Placemark placemark : handler.getParsedData().getPlacemarks()) {
                if (placemark.getCoordinates() == null) continue;
                List<List<String>> coordinates = new ArrayList<>();
                for (String position : placemark.getCoordinates().split("\\s+")) {
                    coordinates.add(Arrays.asList(position.split(",")));
                }
                HashMap feature = new HashMap();
                feature.put("type", coordinates.size() == 1 ? "Point"
                        : coordinates.get(0).equals(coordinates.get(coordinates.size() - 1)) ? "Polygon" : "Polyline");
                feature.put("coordinates", coordinates);
                features.add(feature);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return features;
    }

    public int getPixelsFromDp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The x position on screen of the view with this id, 0 when there is none.
     */
    public int getViewPositionX(int viewId) {
        View view = findViewById(viewId);
        if (view == null) return 0;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            handleResult(requestCode, resultCode, data);
        }
    }

    /**
     * A group chosen to survey in, a photo to mark, or a file to show as a layer.
     */
    protected void handleResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == AppConfig.codeType.GROUP_DH_ENTER.ordinal()) {
            enterDiaoHui(data);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_PHOTO) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            Bundle bundle = new Bundle();
            bundle.putString("selectList", new Gson().toJson(selectList));
            bundle.putFloat("ori", LWApplication.getInstance().getCurrentAzimuth());
            NavigationUtil.pushWithResult(this, ImageMarkActivity.class, bundle, 1);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_FILE && data.getData() != null) {
            String path = ReaderUtils.getRealPathFromUri(this, data.getData());
            if (StringUtil.isNotEmpty(path)) {
                openExternalFileByPath(path);
            }
        }
    }

    /**
     * Enters the group's survey: the map loads the group's layers.
     */
    protected void enterDiaoHui(Intent data) {
        String groupInfo = data.getStringExtra("groupInfo");
        if (StringUtil.isEmpty(groupInfo)) return;
        LWApplication.getInstance().setCurGoupInfo(MyJsonUtils.parseObject(groupInfo, CurGoupInfo.class));
        LWApplication.getInstance().setDiaohuizhong(true);
        DisplayDhTucengListEvent event = mPresent.handleGroupInfoGetEvent(groupInfo, true);
        event.setLayerInfo(data.getStringExtra("layerInfo"));
        event.setSpotInfo(data.getStringExtra("groupSpot"));
        event.setParam(data.getStringExtra("param"));
        event.setSpotidfield(data.getStringExtra("spotidfield"));
        event.setFilter(data.getBooleanExtra("filter", false));
        EventBus.getDefault().post(event);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && (drawerLayout.isDrawerOpen(GravityCompat.START) || drawerLayout.isDrawerOpen(GravityCompat.END))) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
