/*
 * A LinearLayout that hosts a two-column RecyclerView showing CMS modules for a main, hidden or
 * custom page. A CmsPresenter drives it through the CmsViewListener methods. Theme loading leads
 * to setModules, which flattens module wrappers into adapter items and then notifies the refreshed
 * listener. setPresenter must be called before reload, loadThemeIfEmpty, retryCms or refreshCms,
 * because they use the presenter without a null check. The refreshed listener and the custom page
 * listener are also used without checks when setModules, setActionBarTitle or showErrorDialog run
 * for a hidden or custom page.
 */
package com.torlanix.cms;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.torlanix.AppResources;
import com.torlanix.cms.items.CmsBannerAItem;
import com.torlanix.cms.items.CmsBannerBItem;
import com.torlanix.cms.items.CmsBannerCItem;
import com.torlanix.cms.items.CmsBannerDItem;
import com.torlanix.cms.items.CmsBlogAItem;
import com.torlanix.cms.items.CmsBlogBItem;
import com.torlanix.cms.items.CmsHeaderAItem;
import com.torlanix.cms.items.CmsHeaderBItem;
import com.torlanix.cms.items.CmsItem;
import com.torlanix.cms.items.CmsProductAItem;
import com.torlanix.cms.items.CmsTitleItem;
import com.torlanix.cms.views.CmsItemDecoration;
import com.torlanix.data.model.cms.model.CmsModuleWrapper;
import com.torlanix.data.model.cms.model.data.CmsBanner;
import com.torlanix.data.model.cms.model.data.CmsBlogB;
import com.torlanix.data.model.cms.model.data.CmsBlogItem;
import com.torlanix.data.model.cms.model.data.CmsBlogList;
import com.torlanix.data.model.cms.model.data.CmsHeaderA;
import com.torlanix.data.model.cms.model.data.CmsHeaderB;
import com.torlanix.data.model.cms.model.data.CmsProduct;
import com.torlanix.data.model.cms.model.data.CmsProductA;
import com.torlanix.data.model.cms.model.data.CmsTitle;
import com.torlanix.module.base.views.RecyclerScrollListener;
import com.torlanix.module.config.AppConfig;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.title.TitleProvider;
import com.torlanix.analytics.CommonTracker;

import java.util.ArrayList;
import java.util.List;

public final class CmsView extends LinearLayout implements CmsViewContract.CmsViewListener, RecyclerScrollListener.ScrollCallback {

    RecyclerView recyclerView;

    /**
     * Package-private so that host fragments can release it on stop.
     */
    CmsPresenter presenter;
    private CmsAdapter adapter;
    private CmsItemDecoration itemDecoration;

    private RefreshedListener refreshedListener;
    private CustomPageListener customPageListener;
    /**
     * Always overwritten by the constructor argument.
     */
    private PageType pageType = PageType.MainPage;

    /**
     * Set only for hidden and custom pages given a non-null code; otherwise it stays null and is
     * passed as null to loadTheme.
     */
    private String pageHashCode;
    private TitleProvider titleProvider;

    public CmsView(Context context, PageType pageType) {
        super(context);
        this.pageType = pageType;
        // The layout is inflated into this view before findViewById, so the RecyclerView lookup
        // finds it.
        inflate(getContext(), AppResources.AppLayoutRes.cms_view_layout, this);
        titleProvider = new TitleProvider(getContext());
        recyclerView = findViewById(AppResources.AppIdRes.cms_view_recycler_view);
        // Initialize
        adapter = new CmsAdapter(getContext(), this.pageType);
        recyclerView.setAdapter(adapter);
        // Uses two spans per row. The span lookup reads the adapter to decide how many spans each
        // item takes, and span index caching keeps it from recomputing positions.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        itemDecoration = new CmsItemDecoration();
        recyclerView.addItemDecoration(itemDecoration);
        CmsSpanSizeLookup spanSizeLookup = new CmsSpanSizeLookup();
        spanSizeLookup.setSpanIndexCacheEnabled(true);
        spanSizeLookup.adapter = adapter;
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        // This view receives the scroll callbacks.
        RecyclerScrollListener listener = new RecyclerScrollListener(this, null);
        recyclerView.setOnScrollListener(listener);
    }

    public CmsView(Context context, PageType pageType, String pageHashCode) {
        this(context, pageType);
        // HiddenPage falls through to CustomPage, so both store the code; a main page ignores it.
        if (null != pageHashCode) {
            switch (pageType) {
                case HiddenPage:
                case CustomPage:
                    this.pageHashCode = pageHashCode;
                default:
                    break;
            }
        }
    }

    public final void setPresenter(CmsPresenter presenter) {
        this.presenter = presenter;
        // Copies the page type into the presenter so that it matches this view's type.
        this.presenter.pageType = pageType;
    }

    /**
     * The adapter is cleared first because setModules appends items; without it a reload would
     * duplicate the page. The presenter is released before the new theme request starts.
     */
    public final void reload() {
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        presenter.release();
        getCmsTheme();
    }

    /**
     * Loads only when nothing is shown yet, so returning to the page does not refetch or append a
     * second copy.
     */
    public final void loadThemeIfEmpty() {
        if (adapter.items.size() <= 0) {
            getCmsTheme();
        }
    }

    /**
     * Hidden and custom pages load through the presenter with the page hash code. The main page
     * subscribes directly with a CmsThemeLoadSubscriber, so a failed request falls back to the
     * cached or default theme. That subscription goes into the repository's shared manager.
     */
    private void getCmsTheme() {
        switch (pageType) {
            case HiddenPage:
                // Load Hidden page theme!
                presenter.loadTheme(AppConfig.getInstance().getShopId(), "hidden", pageHashCode);
                break;
            case MainPage:
                // Load Index page theme!
                int shopId = AppConfig.getInstance().getShopId();
                CmsDataRepository repository = presenter.repository;
                CmsDataRepository.CmsThemeLoadCallback callback = new CmsPresenterThemeCallback(presenter);
                repository.subscriptions.add(TorlaNixApiClient.getCmsTheme(shopId, "index")
                        .subscribeWith(new CmsThemeLoadSubscriber(repository, callback)));
                break;
            case CustomPage:
                // Load Custom page theme!
                presenter.loadTheme(AppConfig.getInstance().getShopId(), "custom", pageHashCode);
                break;
        }
    }

    @Override
    public final void retryCms() {
        presenter.load();
    }

    /**
     * For a hidden or custom page, an empty message is replaced by a generic message, and
     * otherwise the message is inserted as the error code into a formatted string. A main page
     * shows nothing.
     */
    @Override
    public final void showErrorDialog(String message) {
        // The error dialog is only shown for hidden and custom pages
        switch (pageType) {
            case HiddenPage:
            case CustomPage:
                if (TextUtils.isEmpty(message)) {
                    message = getContext().getString(AppResources.AppStringRes.hiddenpage_turn_back_dialog_message);
                } else {
                    message = getContext().getString(AppResources.AppStringRes.hiddenpage_turn_back_dialog_message_with_error_code, message);
                }
                customPageListener.onErrorMessage(message);
                break;
            default:
                break;
        }
    }

    /**
     * A title item is added only when the module's title is turned on.
     */
    private static void addTitle(CmsTitle cmsTitle, List<CmsItem> items) {
        if (cmsTitle.isTurnOn()) {
            items.add(new CmsTitleItem(cmsTitle));
        }
    }

    public final void setOnCmsViewRefreshedListener(RefreshedListener refreshedListener) {
        this.refreshedListener = refreshedListener;
    }

    public final void setCustomPageListener(CustomPageListener listener) {
        customPageListener = listener;
    }

    public final void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Only custom and hidden pages are tracked, each under its own screen name; a main page sends
     * nothing.
     */
    @Override
    public final void sendScreenTrack(String pageTitle) {
        pageTitle = resolveTitle(pageTitle);
        switch (this.pageType) {
            case CustomPage:
                CommonTracker.trackScreen(getContext().getString(AppResources.AppStringRes.ga_screen_name_custompage), pageTitle);
                break;
            case HiddenPage:
                CommonTracker.trackScreen(getContext().getString(AppResources.AppStringRes.ga_screen_name_hiddenpage), pageTitle);
        }
    }

    @Override
    public final void setActionBarTitle(String pageTitle) {
        pageTitle = resolveTitle(pageTitle);
        customPageListener.onTitleChanged(pageTitle);
    }

    /**
     * An empty title is replaced by the TitleProvider title on a custom page or a default string
     * on a hidden page. A main page keeps the empty value.
     */
    private String resolveTitle(String pageTitle) {
        if (TextUtils.isEmpty(pageTitle)) {
            switch (this.pageType) {
                case CustomPage:
                    pageTitle = titleProvider.getTitle();
                    break;
                case HiddenPage:
                    pageTitle = getContext().getString(AppResources.AppStringRes.ga_title_hidden_page_default);
                    break;
            }
        }
        return pageTitle;
    }

    @Override
    public final void setModules(List<CmsModuleWrapper> moduleWrappers) {
        //Clear previous decoration data
        itemDecoration.decorationData.entries.clear();

        List<CmsItem> cmsAdapterItems = new ArrayList<>();
        for (CmsModuleWrapper moduleWrapper : moduleWrappers) {
            switch (moduleWrapper.getModuleType()) {
                case BannerA:
                    CmsBanner adbannerA = (CmsBanner) moduleWrapper.getData();
                    addTitle(adbannerA.getCmsTitle(), cmsAdapterItems);
                    cmsAdapterItems.add(new CmsBannerAItem(adbannerA));
                    break;
                case BannerB:
                    CmsBanner adbannerB = (CmsBanner) moduleWrapper.getData();
                    addTitle(adbannerB.getCmsTitle(), cmsAdapterItems);
                    cmsAdapterItems.add(new CmsBannerBItem(adbannerB));
                    break;
                case BannerC:
                    CmsBanner adbannerC = (CmsBanner) moduleWrapper.getData();
                    addTitle(adbannerC.getCmsTitle(), cmsAdapterItems);
                    cmsAdapterItems.add(new CmsBannerCItem(adbannerC));
                    break;
                case BannerD:
                    CmsBanner adbannerD = (CmsBanner) moduleWrapper.getData();
                    addTitle(adbannerD.getCmsTitle(), cmsAdapterItems);
                    cmsAdapterItems.add(new CmsBannerDItem(adbannerD));
                    break;
                case HeaderA:
                    CmsHeaderA headerA = (CmsHeaderA) moduleWrapper.getData();
                    cmsAdapterItems.add(new CmsHeaderAItem(headerA));
                    break;
                case HeaderB:
                    CmsHeaderB headerB = (CmsHeaderB) moduleWrapper.getData();
                    cmsAdapterItems.add(new CmsHeaderBItem(headerB));
                    break;
                case ProductA:
                    CmsProductA productA = (CmsProductA) moduleWrapper.getData();
                    addTitle(productA.getTitle(), cmsAdapterItems);
                    for (CmsProduct product : productA.getProduct()) {
                        // Every product item in the module shares the same productA info.
                        cmsAdapterItems.add(new CmsProductAItem(product, productA.getProductAInfo()));
                    }
                    break;
                case BlogA:
                    CmsBlogList blogList = (CmsBlogList) moduleWrapper.getData();
                    addTitle(blogList.getCmsTitle(), cmsAdapterItems);
                    for (CmsBlogItem item : blogList.getBlogList()) {
                        cmsAdapterItems.add(new CmsBlogAItem(item));
                    }
                    break;
                case BlogB:
                    CmsBlogB blogB = (CmsBlogB) moduleWrapper.getData();
                    addTitle(blogB.getCmsTitle(), cmsAdapterItems);
                    cmsAdapterItems.add(new CmsBlogBItem(blogB.getDetail()));
                    break;
            }
        }

        // Adds all items in one batch and issues a single full notify, then signals the host even
        // when no items were added.
        adapter.items.addAll(cmsAdapterItems);
        adapter.notifyDataSetChanged();
        refreshedListener.onRefreshed();
    }

    @Override
    public final void refreshCms() {
        presenter.load();
    }

    public interface RefreshedListener {
        void onRefreshed();
    }

    public interface CustomPageListener {
        void onTitleChanged(String title);

        void onErrorMessage(String message);
    }
}
