/*
 * Turns a CMS theme into modules for the view. loadTheme fetches a theme, and showTheme accepts it
 * only with return code API0001 before setting the title, tracking the screen and calling load.
 * load parses each known module. Product modules are filled from one request by category before
 * setModules runs, and any failure still ends in setModules, so the view always learns that
 * loading finished.
 */
package com.torlanix.cms;

import com.torlanix.data.JsonHelper;
import com.torlanix.data.ApiReturnCode;
import com.torlanix.data.model.cms.CmsComposeRequestData;
import com.torlanix.data.model.cms.CmsTheme;
import com.torlanix.data.model.cms.ShopCategories;
import com.torlanix.data.model.cms.compose.CmsComposeDataByCategoryId;
import com.torlanix.data.model.cms.compose.SalePageList;
import com.torlanix.data.model.cms.model.CmsModuleType;
import com.torlanix.data.model.cms.model.CmsModuleWrapper;
import com.torlanix.data.model.cms.model.data.CmsProduct;
import com.torlanix.data.model.cms.model.data.CmsProductA;
import com.torlanix.module.config.AppConfig;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.utils.EnumHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a page's theme and gives the view its title and modules. Product modules are shown once
 * their sale pages have been loaded, or without products when that fails.
 */
public final class CmsPresenter {
    PageType pageType = PageType.MainPage;
    CmsDataRepository repository;
    private final CmsViewContract.CmsViewListener view;
    /**
     * Starts empty and is replaced only by a theme that passed the return code check.
     */
    private CmsTheme theme = new CmsTheme();

    public CmsPresenter(CmsDataRepository repository, CmsViewContract.CmsViewListener view) {
        this.repository = repository;
        this.view = view;
    }

    /**
     * Disposes the calls still running, so their results never reach the view.
     */
    public void release() {
        repository.subscriptions.clear();
    }

    /**
     * Loads a hidden or custom page; a failed call shows the error dialog without a code.
     */
    public void loadTheme(int shopId, String type, String pageHashCode) {
        // The call is added to the repository's subscriptions, so release can dispose it.
        repository.subscriptions.add(TorlaNixApiClient.getCmsTheme(shopId, type, pageHashCode)
                .subscribeWith(new CmsThemeSubscriber(repository, new CmsDataRepository.CmsThemeCallback() {
                    @Override
                    public void onThemeLoaded(CmsTheme data) {
                        showTheme(data);
                    }

                    @Override
                    public void onThemeError(Throwable t) {
                        showError(null);
                    }
                })));
    }

    /**
     * A theme whose return code is not API0001 shows the error dialog with that code, and no
     * modules.
     */
    void showTheme(CmsTheme data) {
        // A null code fails this check too and shows the error dialog with a null code.
        if (!ApiReturnCode.API0001.name().equals(data.getReturnCode())) {
            showError(data.getReturnCode());
            return;
        }
        theme = data;
        // The title and screen track come before load, so they are set even while the product
        // modules are still loading.
        view.setActionBarTitle(data.getPageTitle());
        view.sendScreenTrack(data.getPageTitle());
        load();
    }

    private void showError(String code) {
        view.showErrorDialog(code);
        // An empty module list still tells the page that loading has ended.
        view.setModules(new ArrayList<CmsModuleWrapper>());
    }

    /**
     * Shows the modules of the current theme. Module types the app does not know are skipped.
     */
    public void load() {
        final List<CmsModuleWrapper> modules = new ArrayList<>();
        final List<CmsProductA> productModules = new ArrayList<>();
        List<ShopCategories> categories = new ArrayList<>();
        for (CmsTheme.Module module : theme.getModuleList()) {
            // Unknown module types give null and are dropped, not shown.
            CmsModuleType type = EnumHelper.find(module.getModuleType(), CmsModuleType.values());
            if (type == null) {
                continue;
            }
            // Each call parses fresh data objects, so calling load again does not add products
            // twice to modules shown before.
            Object data = JsonHelper.GSON.fromJson(module.getData(), type.dataClass);
            if (data instanceof CmsProductA) {
                CmsProductA.ProductAInfo info = ((CmsProductA) data).getProductAInfo();
                // The same object is also in modules, so products added to it later show in that
                // module. productModules and categories grow together, so index i pairs a module
                // with its request.
                productModules.add((CmsProductA) data);
                categories.add(new ShopCategories(info.getShopCategoryId(), info.getMaxCount(), info.getOrder()));
            }
            modules.add(new CmsModuleWrapper(type, data));
        }
        // Without product modules there is nothing to request, so the modules are shown right
        // away.
        if (categories.isEmpty()) {
            view.setModules(modules);
            return;
        }
        repository.loadComposeByCategory(new CmsComposeRequestData(categories), AppConfig.getInstance().getShopId(), new CmsDataRepository.CmsCategoryCallback() {
            @Override
            public void onSuccess(CmsComposeDataByCategoryId data) {
                // The answer has one entry per requested category, in request order.
                for (int i = 0; data.getData() != null && i < data.getData().size() && i < productModules.size(); i++) {
                    List<SalePageList> salePages = data.getData().get(i).getSalePageList();
                    for (int j = 0; salePages != null && j < salePages.size(); j++) {
                        // Example: with modules A and B and an answer whose first entry has three
                        // sale pages and whose second has a null list, A gets three products and B
                        // none.
                        productModules.get(i).getProduct().add(new CmsProduct(salePages.get(j)));
                    }
                }
                view.setModules(modules);
            }

            @Override
            public void onError() {
                // The modules are shown without products.
                view.setModules(modules);
            }
        });
    }
}
