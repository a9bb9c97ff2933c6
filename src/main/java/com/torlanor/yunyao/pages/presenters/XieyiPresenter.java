package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.Basemap;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.setting.TensileStrengthActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shared presenter of the plain screens (terms, settings pages, imagery hosts). Only
 * TensileStrengthActivity asks it for work: the tile subdomains and the online basemap of its
 * scene.
 */
public class XieyiPresenter extends BasePresenter<BaseActivity> {

    /**
     * Subdomain lists that WebTiledLayer puts into the tile templates. changeOnlineMap reads them,
     * so this runs first.
     */
    public void initSubDomains() {
        TensileStrengthActivity view = (TensileStrengthActivity) getView();
        view.tdtbaseSubDomains = new ArrayList<>(8);
        for (int i = 0; i < 8; i++) {
            view.tdtbaseSubDomains.add("t" + i);
        }
        view.googleSubDomains = new ArrayList<>(5);
        for (int i = 0; i < 5; i++) {
            view.googleSubDomains.add("mt" + i);
        }
        view.gdSubDomains = new ArrayList<>(4);
        for (int i = 1; i <= 4; i++) {
            view.gdSubDomains.add("wprd0" + i);
        }
    }

    /**
     * Puts the chosen online basemap (source and img / vec type from LWApplication) under the
     * scene, with its annotation layer as reference layer. Both lists are cleared first, so
     * repeated calls replace the layers.
     */
    public void changeOnlineMap() {
        TensileStrengthActivity view = (TensileStrengthActivity) getView();
        String baseSource = LWApplication.getInstance().getBaseLayerType();
        String basemapType = LWApplication.getInstance().getBasemapType();
        Basemap basemap = view.scene.getBasemap();
        basemap.getBaseLayers().clear();
        basemap.getReferenceLayers().clear();
        WebTiledLayer base;
        if ("google".equals(baseSource)) {
            view.google_ano = new WebTiledLayer(AppConfig.Layers.GD_ANO, view.gdSubDomains);
            view.google_ano.setName("google_ano");
            view.base_ano = view.google_ano;
            if ("img".equals(basemapType)) {
                base = new WebTiledLayer(AppConfig.Layers.GD_IMG, view.gdSubDomains);
                base.setName("google_img");
            } else {
                base = new WebTiledLayer(AppConfig.Layers.GOOGLE_TER, view.googleSubDomains);
                base.setName("google_vec");
            }
        } else if ("img".equals(basemapType)) {
            view.base_ano = new WebTiledLayer(AppConfig.Layers.GD_ANO, view.gdSubDomains);
            view.base_ano.setName("gd_ano");
            base = new WebTiledLayer(AppConfig.Layers.GD_IMG, view.gdSubDomains);
            base.setName("gd_img");
        } else {
            view.base_ano = new WebTiledLayer(String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_ANO, AppConfig.Layers.TDT_KEY), view.tdtbaseSubDomains);
            view.base_ano.setName("tdt_ano");
            base = new WebTiledLayer(String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER, AppConfig.Layers.TDT_KEY), view.tdtbaseSubDomains);
            base.setName("tdt_vec");
        }
        basemap.getBaseLayers().add(base);
        basemap.getReferenceLayers().add(view.base_ano);
    }

    @Override
    public void onInitial() {
    }

    @Override
    public void onDestroy() {
    }
}
