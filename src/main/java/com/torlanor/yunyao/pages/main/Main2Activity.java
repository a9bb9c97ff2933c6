/*
 * Runs the main screen: initMain sets the layout, binds views, registers for EventBus, builds the
 * drawer fragments and shows the map of the stored 2D or 3D mode. Content fragments live in the
 * slots array, and switchFragment hides the slot shown before and shows the requested one. mapType
 * and currentSlot together decide which map a tool, photo or undo call goes to. Drawing tools
 * start through startTool, which brings the map forward and shows the header, and drawBack resets
 * that state. EventBus handlers on the main thread take search text, offline server start,
 * surveying groups, RTK state and map type changes, while imported SHP or KML files become
 * FileLayer entries held by the application.
 */
package com.torlanor.yunyao.pages.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrovik.sdk.out.data.LocationState;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.core.geometry.Point2D;
import com.esri.shp.ShpReader;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.events.ShowSearchEvent;
import com.torlanor.yunyao.common.utils.GlideEngine;
import com.torlanor.yunyao.common.utils.JudgeLoginUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.SingleClickButton;
import com.torlanor.yunyao.http.localserver.server.HttpServer;
import com.torlanor.yunyao.model.FileLayer;
import com.torlanor.yunyao.model.SharePicEvent;
import com.torlanor.yunyao.model.enums.ToolType;
import com.torlanor.yunyao.model.events.CancelEvent;
import com.torlanor.yunyao.model.events.DiaoHuiEvent;
import com.torlanor.yunyao.model.events.EnterOfflineMapEvent;
import com.torlanor.yunyao.model.events.KmlLayerChangeEvent;
import com.torlanor.yunyao.model.events.MainSearchEvent;
import com.torlanor.yunyao.model.events.RtkBluEvent;
import com.torlanor.yunyao.model.events.SanweiVisibleEvent;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.model.manager.BaseMapManager;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.pages.JuanlianActivity;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.ThreeDResultListActivity;
import com.torlanor.yunyao.pages.XinShixiangLuZhiActivity;
import com.torlanor.yunyao.pages.fragments.GroupFragment;
import com.torlanor.yunyao.pages.fragments.Map2dXinShiXiangFragment;
import com.torlanor.yunyao.pages.fragments.Map3dXinShiXiangFragment;
import com.torlanor.yunyao.pages.fragments.func.MainMap2dFragment;
import com.torlanor.yunyao.pages.fragments.func.MainMap3dFragment;
import com.torlanor.yunyao.pages.fragments.func.MainSearchFragment;
import com.torlanor.yunyao.pages.fragments.func.MainTucengNavigationViewFragment;
import com.torlanor.yunyao.pages.fragments.func.ToolsNavigationViewNewFragment;
import com.torlanor.yunyao.pages.setting.StatelliteOrbitActivity;
import com.torlanor.yunyao.ui.SelectView;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The second-generation main screen: the bottom navigation switches between map, imagery and groups,
 * the drawer holds the tools and layers, and the header shows the measurement while drawing.
 * Fragments sit in slots: 0 2D map, 1 2D imagery, 2 groups, 4 3D map, 5 3D imagery.
 * It is a MainActivity too, so the older fragments it hosts find their activity; its own setup
 * replaces MainActivity's.
 */
public class Main2Activity extends MainActivity {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;
    @BindView(R.id.newGuide)
    FrameLayout newGuide;
    @BindView(R.id.rv_draw_header)
    RelativeLayout rv_draw_header;
    @BindView(R.id.iv_draw_back)
    ImageView iv_draw_back;
    @BindView(R.id.tv_dwar_type)
    TextView tv_dwar_type;
    @BindView(R.id.btv_main)
    BottomNavigationView btvMain;
    @BindView(R.id.nsv_sheet)
    NestedScrollView nsvSheet;
    @BindView(R.id.fl_sheet_tool)
    LinearLayout flSheetTool;
    @BindView(R.id.sv_sheet_take_photo)
    SelectView svSheetTakePhoto;
    @BindView(R.id.sv_sheet_tool)
    SelectView svSheetTool;
    @BindView(R.id.sv_sheet_vedio)
    SelectView svSheetVedio;
    @BindView(R.id.sv_sheet_share)
    SelectView svSheetShare;
    @BindView(R.id.sv_sheet_scince)
    SelectView svSheetScince;
    @BindView(R.id.tv_sheet_search_text)
    TextView tvSheetSearchText;
    @BindView(R.id.ln_sheet_search)
    LinearLayout lnSheetSearch;
    @BindView(R.id.ln_main_search_sv)
    LinearLayout lnMainSearchSv;
    @BindView(R.id.ln_right_btn)
    LinearLayout lnRightBtn;
    @BindView(R.id.iv_search_clear)
    ImageView ivSearchClear;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.ln_right_tool)
    LinearLayout lnRightTool;
    @BindView(R.id.iv_news)
    ImageView ivNews;
    @BindView(R.id.tb_main_2d)
    SingleClickButton tbMain2d;

    /**
     * Shared by the map and the imagery tab: true is 3D. isChange3d marks a switch whose imagery page
     * is not rebuilt yet.
     */
    boolean mapType;
    boolean isChange3d;

    /**
     * Created lazily by showMainMap for the current mode, so the map of the mode in use is
     * non-null once showMainMap has run; the tool methods rely on that by calling showMainMap
     * first.
     */
    MainMap2dFragment mainMap2dFragment;
    MainMap3dFragment mainMap3dFragment;
    Map2dXinShiXiangFragment xinShiXiangFragment;
    Map3dXinShiXiangFragment xinShiXiang3dFragment;
    GroupFragment groupFragment;
    private MainSearchFragment searchFragment;
    private ToolsNavigationViewNewFragment toolsFragment;
    private MainTucengNavigationViewFragment tucengFragment;

    /**
     * Indexed by slot number; each entry is the fragment last added for that slot, and currentSlot
     * stays -1 until the first switchFragment call.
     */
    private final Fragment[] slots = new Fragment[6];
    private int currentSlot = -1;

    private Map2dViewModel map2dViewModel;
    /**
     * Created on the first EnterOfflineMapEvent, or again when the previous one is no longer
     * alive, and stopped in onDestroy.
     */
    private HttpServer offlineServer;

    @Override
    protected void initMain() {
        setContentView(R.layout.activity_main2);
        mUnbinder = ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below only run
        // between the two calls.
        EventBus.getDefault().register(this);
        map2dViewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(Map2dViewModel.class);
        // Only the exact text "3D" selects 3D; any other stored value, null included, starts in
        // 2D.
        mapType = "3D".equals(LWApplication.getInstance().getMapType());

        // After the activity is recreated, the fragment manager restores the drawer fragments, so
        // they are looked up first; adding new ones every time would stack duplicates in
        // navigation_view.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ToolsNavigationViewNewFragment) {
                toolsFragment = (ToolsNavigationViewNewFragment) fragment;
            } else if (fragment instanceof MainTucengNavigationViewFragment) {
                tucengFragment = (MainTucengNavigationViewFragment) fragment;
            }
        }
        // If either one is missing, both are created again; the layer drawer starts hidden, so the
        // tools list is what the drawer shows first.
        if (toolsFragment == null || tucengFragment == null) {
            toolsFragment = new ToolsNavigationViewNewFragment();
            tucengFragment = new MainTucengNavigationViewFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.navigation_view, toolsFragment)
                    .add(R.id.navigation_view, tucengFragment)
                    .hide(tucengFragment)
                    .commit();
        }
        groupFragment = new GroupFragment();

        btvMain.inflateMenu(R.menu.menu_main2_tab);
        // For the two login-gated tabs the listener returns judgeLogin's result, and the tab only
        // becomes selected when that is true; otherwise the previous tab stays checked.
        btvMain.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.tab_main_xinshixiang: {
                    JudgeLoginUtils judge = JudgeLoginUtils.getInstance(new Main2ActivityMapLoginListener(this));
                    judge.judgeAndGotoLogin(this);
                    return judge.judgeLogin();
                }
                case R.id.tab_main_group: {
                    JudgeLoginUtils judge = JudgeLoginUtils.getInstance(new Main2ActivityGroupLoginListener(this));
                    judge.judgeAndGotoLogin(this);
                    return judge.judgeLogin();
                }
                // Every other tab, the map tab included, just shows the map of the current mode.
                default:
                    showMainMap();
                    return true;
            }
        });
        // Flips the stored type and lets applyMapType compare it with mapType; for example, in 2D
        // (mapType false) the store becomes "3D", applyMapType sees true against false and
        // switches.
        tbMain2d.setOnClickListener(v -> {
            LWApplication.getInstance().setMapType(mapType ? "2D" : "3D");
            applyMapType();
        });
        // The drawing header and the search panel start hidden; startTool and openSearch make them
        // visible.
        rv_draw_header.setVisibility(View.GONE);
        lnMainSearchSv.setVisibility(View.GONE);
        showMainMap();
        // the imagery services that the layer choice (SelectLayerActivity) lists
        BaseMapManager.getInstance().initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (offlineServer != null) {
            offlineServer.stop();
        }
        super.onDestroy();
    }

    /**
     * Shows the fragment of slot index; an older fragment in that slot is removed.
     */
    void switchFragment(int index, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A different instance offered for an occupied slot removes the old one instead of being
        // stacked on top of it in the container.
        if (slots[index] != null && slots[index] != fragment) {
            transaction.remove(slots[index]);
        }
        // Only the slot shown last is hidden; on the first call, with currentSlot -1, nothing is
        // hidden.
        if (currentSlot >= 0 && currentSlot != index && slots[currentSlot] != null) {
            transaction.hide(slots[currentSlot]);
        }
        // An instance already in the slot is only shown again and keeps its state; a new one is
        // added with the tag "slot" plus the index, for example "slot4" for the 3D map.
        if (slots[index] == fragment) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.container, fragment, "slot" + index);
        }
        // commitAllowingStateLoss lets a switch run even after the state is saved; the transaction
        // may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        // run now: callers use the fragment's views right after
        getSupportFragmentManager().executePendingTransactions();
        // slots and currentSlot are updated only after the transaction is built, so the checks
        // above still see the previous layout.
        slots[index] = fragment;
        currentSlot = index;
        // The button label follows mapType on every switch: "3D" when true, "2D" when false.
        tbMain2d.setText(mapType ? "3D" : "2D");
    }

    /**
     * Shows the map of the current mode.
     */
    private void showMainMap() {
        if (mapType) {
            if (mainMap3dFragment == null) {
                mainMap3dFragment = new MainMap3dFragment();
            }
            switchFragment(4, mainMap3dFragment);
        } else {
            if (mainMap2dFragment == null) {
                mainMap2dFragment = new MainMap2dFragment();
            }
            switchFragment(0, mainMap2dFragment);
        }
    }

    /**
     * After a 2D/3D switch the imagery tab is rebuilt in the new mode; any other tab returns to the map.
     */
    private void applyMapType() {
        // Reads the stored type rather than taking a parameter, so callers store the new type
        // first; when it already equals mapType the method returns, so a repeated event does
        // nothing.
        boolean to3d = "3D".equals(LWApplication.getInstance().getMapType());
        if (to3d == mapType) return;
        mapType = to3d;
        isChange3d = true;
        // Drawing is ended before the modes swap, because the running tool belongs to the map of
        // the old mode.
        drawBack();
        // Slots 1 and 5 hold the imagery pages; there the success path of the map login listener
        // runs again, so the tab stays on imagery in the new mode.
        if (currentSlot == 1 || currentSlot == 5) {
            new Main2ActivityMapLoginListener(this).onSuccess();
        } else {
            // Elsewhere the map tab is checked by hand; setChecked on a menu item does not call
            // the selection listener, so showMainMap is called directly.
            btvMain.getMenu().findItem(R.id.tab_main_map).setChecked(true);
            showMainMap();
        }
    }

    /**
     * The layer drawer's 2D/3D switch stores the map type after posting, so this is queued and reads it
     * afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void handleSanweiVisibleEvent(SanweiVisibleEvent event) {
        applyMapType();
    }

    /**
     * Makes the map fragments post their centre and scale, where a newly opened map starts.
     */
    void sendExtend() {
        map2dViewModel.changeSenExtend("sendExtend");
    }

    private boolean isMainMapShown() {
        return currentSlot == 0 || currentSlot == 4;
    }

    /**
     * The shared start of every drawing tool: it brings the map of the current mode forward and
     * checks the map tab, records drawType in the application and toolType in the view model, and
     * shows the header with title. Callers then start the actual drawing on the map of the current
     * mode.
     */
    private void startTool(String drawType, int toolType, String title) {
        showMainMap();
        btvMain.getMenu().findItem(R.id.tab_main_map).setChecked(true);
        LWApplication.getInstance().setDrawType(drawType);
        map2dViewModel.getToolsTypeData().setValue(toolType);
        rv_draw_header.setVisibility(View.VISIBLE);
        setCeliang(title);
        if (!mapType) {
            // mainMap2dFragment is non-null here, because showMainMap above created it when
            // mapType is false.
            mainMap2dFragment.onClickTool();
        }
    }

    public void markPoint() {
        startTool("point", ToolType.TYPE_BIAO_DIAN, "标点");
        if (mapType) {
            mainMap3dFragment.drawPoint();
        } else {
            mainMap2dFragment.drawPoint();
        }
    }

    public void markLine() {
        startTool("polyline", ToolType.TYPE_BIAO_XIAN, "标线");
        if (mapType) {
            mainMap3dFragment.getMPresent().drawPolyline();
        } else {
            mainMap2dFragment.getMPresent().drawPolyline();
        }
    }

    public void markPolygon() {
        startTool("polygon", ToolType.TYPE_BIAO_MIAN, "标面");
        if (mapType) {
            mainMap3dFragment.getMPresent().drawPolygon(false);
        } else {
            mainMap2dFragment.getMPresent().drawPolygon(false);
        }
    }

    public void markJuzheng() {
        startTool("juzheng", ToolType.TYPE_JU_ZHEN, "矩阵");
        // In 3D the matrix tool starts point drawing, while TYPE_JU_ZHEN stays set in the view
        // model.
        if (mapType) {
            mainMap3dFragment.drawPoint();
        } else {
            mainMap2dFragment.drawJuzheng();
        }
    }

    public void ceju() {
        // The measuring tools pass an empty drawType, so the application's draw type is cleared
        // and the tool type alone carries the mode.
        startTool("", ToolType.TYPE_CE_JU, "测距");
        if (mapType) {
            mainMap3dFragment.getMPresent().drawLine(true);
        } else {
            mainMap2dFragment.onClickCeju();
        }
    }

    public void cemian() {
        startTool("", ToolType.TYPE_CE_MIAN, "测面");
        if (mapType) {
            mainMap3dFragment.getMPresent().drawPolygon(true);
        } else {
            mainMap2dFragment.getMPresent().drawPolygon(true);
        }
    }

    public void cepodu() {
        startTool("", ToolType.TYPE_CE_PO, "测坡度");
        if (mapType) {
            mainMap3dFragment.getMPresent().drawPodu(true);
        } else {
            mainMap2dFragment.getMPresent().drawPoduLine(true);
        }
    }

    /**
     * The cloud query area is drawn on the 2D map.
     */
    public void yunchaxun() {
        // In 3D the stored type is switched to 2D and applied first, so startTool's showMainMap
        // then creates and shows the 2D map that drawYunchaxun is called on.
        if (mapType) {
            LWApplication.getInstance().setMapType("2D");
            applyMapType();
        }
        startTool("", ToolType.TYPE_NONE, "云查询");
        mainMap2dFragment.getMPresent().drawYunchaxun(true);
    }

    /**
     * Ends drawing: clears the drawing state of the maps and hides the header.
     */
    public void drawBack() {
        rv_draw_header.setVisibility(View.GONE);
        iv_draw_chexiao.setVisibility(View.GONE);
        LWApplication.getInstance().setDrawType("");
        map2dViewModel.getToolsTypeData().setValue(ToolType.TYPE_NONE);
        setCeliang("");
        // Both maps are ended, not only the one of the current mode, because applyMapType calls
        // this after mapType has already changed.
        if (mainMap2dFragment != null && mainMap2dFragment.isAdded()) {
            mainMap2dFragment.endDraw();
        }
        if (mainMap3dFragment != null && mainMap3dFragment.isAdded()) {
            mainMap3dFragment.endDraw();
        }
    }

    public void setCeliang(String celiang) {
        tv_dwar_type.setText(celiang);
    }

    /**
     * Returns the title set by the running tool, or an empty string once drawBack has run.
     */
    public String getCeliang() {
        return tv_dwar_type.getText().toString();
    }

    public void closeDrawersByUser() {
        drawer.closeDrawers();
    }

    /**
     * Only one drawer fragment is visible at a time, because the other is hidden in the same
     * transaction before the drawer opens; passing any fragment other than toolsFragment hides
     * toolsFragment.
     */
    private void openDrawer(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .hide(fragment == toolsFragment ? tucengFragment : toolsFragment)
                .show(fragment)
                .commitAllowingStateLoss();
        drawer.openDrawer(GravityCompat.START);
    }

    /**
     * Picks a picture from the gallery, for the same mark flow as a photo.
     */
    public void selectPhoto() {
        // Allows a single image with direct return, so one picture comes back with REQUEST_PHOTO
        // and no confirm step.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .isSingleDirectReturn(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(REQUEST_PHOTO);
    }

    @OnClick({R.id.iv_draw_back, R.id.iv_draw_chexiao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_draw_back:
                drawBack();
                break;
            case R.id.iv_draw_chexiao:
                // undo the last vertex
                if (mapType) {
                    // The undo goes only to the map of the current mode.
                    mainMap3dFragment.drawBack();
                } else {
                    mainMap2dFragment.drawBack();
                }
                break;
        }
    }

    @OnClick({R.id.sv_sheet_take_photo, R.id.sv_sheet_tool, R.id.sv_sheet_vedio, R.id.sv_sheet_share, R.id.sv_sheet_scince,
            R.id.ln_sheet_search, R.id.iv_search_clear, R.id.ln_right_tool, R.id.sv_main_tucen, R.id.sv_main_duibi,
            R.id.sv_main_search, R.id.sv_sheet_guangpu, R.id.sv_sheet_jubao, R.id.sv_sheet_3d, R.id.sv_white_model, R.id.sv_orbit_forecast})
    public void onSheetViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sv_sheet_take_photo:
                // The map is brought forward first, because the photo is taken from the map
                // fragment of the current mode; in 3D this is done by passing that fragment's
                // camera button to its click handler.
                showMainMap();
                if (mapType) {
                    mainMap3dFragment.onViewClicked(mainMap3dFragment.btn_camera);
                } else {
                    mainMap2dFragment.takePicture();
                }
                break;
            case R.id.sv_sheet_tool:
            case R.id.ln_right_tool:
                openDrawer(toolsFragment);
                break;
            case R.id.sv_main_tucen:
                openDrawer(tucengFragment);
                break;
            case R.id.sv_sheet_vedio: {
                Bundle bundle = new Bundle();
                // The recording screen gets the current mode under the key "mapType", where true
                // means 3D.
                bundle.putBoolean("mapType", mapType);
                NavigationUtil.push(this, XinShixiangLuZhiActivity.class, bundle);
                break;
            }
            case R.id.sv_sheet_share:
                // the 2D map takes a screenshot to share
                EventBus.getDefault().post(new SharePicEvent());
                break;
            case R.id.sv_main_duibi:
                NavigationUtil.push(this, JuanlianActivity.class);
                break;
            case R.id.sv_sheet_3d:
                NavigationUtil.push(this, ThreeDResultListActivity.class);
                break;
            case R.id.sv_orbit_forecast:
                NavigationUtil.push(this, StatelliteOrbitActivity.class);
                break;
            case R.id.ln_sheet_search:
            case R.id.sv_main_search:
                openSearch();
                break;
            // Clearing resets the search fragment if it is attached, empties the sheet's text and
            // hides the clear icon; the search panel stays open.
            case R.id.iv_search_clear:
                if (searchFragment != null && searchFragment.isAdded()) {
                    searchFragment.onClick();
                }
                tvSheetSearchText.setText("");
                ivSearchClear.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void openSearch() {
        lnMainSearchSv.setVisibility(View.VISIBLE);
        if (searchFragment == null) {
            searchFragment = new MainSearchFragment();
            // commitNow attaches the fragment before ShowSearchEvent is posted below; later calls
            // reuse the same instance, so it is added at most once.
            getSupportFragmentManager().beginTransaction().add(R.id.ln_main_search_sv, searchFragment).commitNow();
        }
        map2dViewModel.toggleSearchFragment(true);
        EventBus.getDefault().post(new ShowSearchEvent());
    }

    /**
     * Mirrors the search text in the sheet's search bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMainSearchEvent(MainSearchEvent event) {
        tvSheetSearchText.setText(event.getText());
        // The clear icon is shown only while the mirrored text is not empty.
        ivSearchClear.setVisibility(StringUtil.isEmpty(event.getText()) ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCancelEvent(CancelEvent event) {
        // Hides the panel but keeps the search fragment attached, so openSearch can reuse it.
        lnMainSearchSv.setVisibility(View.GONE);
        map2dViewModel.toggleSearchFragment(false);
    }

    /**
     * Starts the local tile server before the offline map manager opens; the maps read offline tiles
     * from 127.0.0.1:1122.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEnterOfflineMapEvent(EnterOfflineMapEvent event) {
        // A server that is still running is kept; one that was never created or is no longer alive
        // is replaced with a new one on port 1122.
        if (offlineServer != null && offlineServer.isAlive()) return;
        offlineServer = new HttpServer(1122);
        try {
            offlineServer.start();
        } catch (IOException e) {
            e.printStackTrace();
            showErrorInfo("离线地图服务启动失败");
        }
    }

    /**
     * A group chosen for surveying: back to the map, which loads the group's layers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDiaoHuiEvent(DiaoHuiEvent event) {
        enterDiaoHui(event.getIntent());
    }

    @Override
    protected void enterDiaoHui(Intent data) {
        // An intent without a non-empty groupInfo extra is ignored before the tab changes, so the
        // screen stays where it is.
        if (StringUtil.isEmpty(data.getStringExtra("groupInfo"))) return;
        btvMain.getMenu().findItem(R.id.tab_main_map).setChecked(true);
        // The map tab is checked and the map shown first; only then does the parent's handling
        // run.
        showMainMap();
        super.enterDiaoHui(data);
    }

    /**
     * A KML, KMZ, SHP or ZIP file chosen in the layer drawer becomes a shown file layer: the map
     * draws the list and the drawer lists it and keeps the paths (SavePath).
     */
    @Override
    public void openExternalFileByPath(String filePath) {
        FileLayer fileLayer = new FileLayer();
        fileLayer.setFilePath(filePath);
        fileLayer.setSelect(true);
        try {
            // A path that contains ".shp" or ".zip" anywhere goes to readShp, and every other path
            // to readKml. A null result is turned into an IOException, so both kinds of failure
            // end with the same message and nothing is added.
            fileLayer.setGeometries(filePath.contains(".shp") || filePath.contains(".zip") ? readShp(filePath) : readKml(filePath));
            if (fileLayer.getGeometries() == null) throw new IOException(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            showErrorInfo("文件读取失败");
            return;
        }
        // The application's list is reused when it exists, otherwise a new one is stored; the
        // layer is appended, so opening the same path twice adds two entries.
        List<FileLayer> fileLayers = LWApplication.getInstance().getFileGeometry();
        if (fileLayers == null) {
            fileLayers = new ArrayList<>();
        }
        fileLayers.add(fileLayer);
        LWApplication.getInstance().setFileGeometry(fileLayers);
        EventBus.getDefault().post(new KmlLayerChangeEvent(filePath, "add"));
        // SavePath runs after the list is stored, so the layer drawer sees the new layer.
        tucengFragment.SavePath();
    }

    /**
     * The shapes of a SHP file, or of the SHP in a ZIP with its PRJ, in WGS84 as the maps draw file
     * geometry; without a PRJ, x and y are longitude and latitude, or Web Mercator where x passes
     * 180, as the fragments read them.
     */
    private List<HashMap> readShp(String filePath) throws IOException {
        InputStream shp = null;
        SpatialReference sp = null;
        ZipFile zip = null;
        try {
            // For a ZIP, the entry whose name ends in "shp" supplies the shapes, and one ending in
            // "prj" supplies the spatial reference, built from its full WKT text.
            if (filePath.contains(".zip")) {
                zip = new ZipFile(filePath);
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    if (entry.getName().endsWith("shp")) shp = zip.getInputStream(entry);
                    if (entry.getName().endsWith("prj")) {
                        try (Scanner scanner = new Scanner(zip.getInputStream(entry))) {
                            // The "\\A" delimiter makes next() return the whole stream as one
                            // token.
                            sp = SpatialReference.create(scanner.useDelimiter("\\A").next());
                        }
                    }
                }
            } else {
                // A plain SHP path has no PRJ here, so sp stays null and the per-vertex guess
                // below applies.
                shp = new FileInputStream(filePath);
            }
            ShpReader reader = new ShpReader(new DataInputStream(new BufferedInputStream(shp)));
            // In the shapefile format, type 1 is a point; every other type is read as a polygon,
            // which also yields the vertex list of a polyline.
            int shapeType = reader.getHeader().shapeType;
            List<HashMap> features = new ArrayList<>();
            while (reader.hasMore()) {
                List<Point2D> positions = new ArrayList<>();
                if (shapeType == 1) {
                    com.esri.core.geometry.Point point = new com.esri.core.geometry.Point();
                    reader.queryPoint(point);
                    positions.add(point.getXY());
                } else {
                    com.esri.core.geometry.Polygon shape = new com.esri.core.geometry.Polygon();
                    reader.queryPolygon(shape);
                    positions.addAll(Arrays.asList(shape.getCoordinates2D()));
                }
                List<List<String>> coordinates = new ArrayList<>();
                for (Point2D xy : positions) {
                    // Without a PRJ each vertex is guessed on its own: x = 116.4 is read as WGS84
                    // (4326), while x = 12958000 is read as Web Mercator (3857).
                    SpatialReference from = sp != null ? sp : SpatialReference.create(xy.x > 180 ? 3857 : 4326);
                    // Each vertex is projected to 4326 and stored as a string pair, longitude
                    // first and then latitude.
                    Point wgs84 = (Point) GeometryEngine.project(new Point(xy.x, xy.y, from), SpatialReference.create(4326));
                    coordinates.add(Arrays.asList(String.valueOf(wgs84.getX()), String.valueOf(wgs84.getY())));
                }
                HashMap feature = new HashMap();
                // Type 1 is labelled Point, 3 Polyline, and every other type Polygon.
                feature.put("type", shapeType == 1 ? "Point" : shapeType == 3 ? "Polyline" : "Polygon");
                feature.put("coordinates", coordinates);
                features.add(feature);
            }
            return features;
        } finally {
            if (shp != null) shp.close();
            if (zip != null) zip.close();
        }
    }

    /**
     * The antenna state that RtkSettingActivity posts goes to the map's view model, which the map
     * shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLocationState(LocationState state) {
        map2dViewModel.locationStateData.setValue(state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRtkBluEvent(RtkBluEvent event) {
        // Both flags come from one event, so the Bluetooth and USB-C states are always set
        // together.
        map2dViewModel.getBluetoothFlagData().setValue(event.isBluConnect);
        map2dViewModel.getUsbFlagData().setValue(event.isTypeCConnect);
    }

    @Override
    protected void handleResult(int requestCode, int resultCode, Intent data) {
        // 9090 is matched on the result code alone, whatever requestCode is; all other results go
        // to the parent's handling.
        if (resultCode == 9090) {
            // cloud query points typed in InputPointActivity
            mainMap2dFragment.generatePoints(data.getStringExtra("et_points"));
        } else {
            super.handleResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then the search panel, and only then leaves the screen;
        // the panel closes through the same handler as a CancelEvent.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else if (lnMainSearchSv.getVisibility() == View.VISIBLE) {
            handleCancelEvent(new CancelEvent(true));
        } else {
            super.onBackPressed();
        }
    }
}
