/*
 * Fragment that shows a hidden sale page for the hash code given under the HiddenSalePageHashCode
 * argument. It builds a CmsView of the HiddenPage type with its own repository and presenter in
 * onCreateView. Loading begins in onResume, which fetches the theme only while the list is empty;
 * onStop releases the presenter. Pull-to-refresh triggers a full reload, and the fragment handles
 * the view's refresh-done, title and error-message callbacks.
 */
package com.torlanix.cms;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlanix.AppResources;
import com.torlanix.module.base.dialog.DialogHelper;
import com.torlanix.module.base.ui.RefreshableFragment;

public class HiddenPageFragment extends RefreshableFragment implements CmsView.CustomPageListener, CmsView.RefreshedListener {
    private CmsView cmsView;
    private String hiddenPageHashCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        // The argument key differs from the custom page's key; if it is missing, the hash code
        // stays null.
        if (null != extras && extras.containsKey("HiddenSalePageHashCode")) {
            hiddenPageHashCode = extras.getString("HiddenSalePageHashCode");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup parent = inflateRefreshContainer(inflater, container);
        // Inflated with attachToRoot true, so the returned view is the refresh container holding
        // the page layout.
        View view = inflater.inflate(AppResources.AppLayoutRes.invisible_sale_page, parent, true);
        LinearLayout contentLayout = view.findViewById(AppResources.AppIdRes.container);
        // All collaborators are connected before the view can load; CmsView uses the listeners and
        // presenter without null checks.
        cmsView = new CmsView(getContext(), PageType.HiddenPage, hiddenPageHashCode);
        cmsView.setCustomPageListener(this);
        CmsDataRepository repository = new CmsDataRepository(getActivity());
        CmsPresenter cmsPresenter = new CmsPresenter(repository, cmsView);
        cmsView.setPresenter(cmsPresenter);
        cmsView.setOnCmsViewRefreshedListener(this);
        contentLayout.addView(cmsView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setUpRefreshLayout();

        ImageView topBtn = view.findViewById(AppResources.AppIdRes.invisible_sale_page_top_btn);
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cmsView.scrollToTop();
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menuHelper.setItemsVisible(false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads after a stop only when nothing is shown, so content already loaded is kept.
        cmsView.loadThemeIfEmpty();
    }

    @Override
    public void onStop() {
        super.onStop();
        cmsView.presenter.release();
    }

    @Override
    public void onRefresh() {
        cmsView.reload();
    }

    @Override
    public final void onRefreshed() {
        stopRefreshing();
    }

    @Override
    public final void onTitleChanged(String title) {
        setActionBarTitle(title);
    }

    @Override
    public final void onErrorMessage(String message) {
        // The only button calls the activity's back navigation, so an error always leads away from
        // the hidden page.
        DialogHelper.showCustomDialog(getContext(), null, message, getString(AppResources.AppStringRes.hiddenpage_turn_back_dialog_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().onBackPressed();
            }
        }, null, null, null);
    }
}
