/*
 * Builds the home screen around a CmsView for the main page and wires a CmsPresenter to it. The
 * view reports title changes and errors back through the listener methods here. Every intent that
 * reaches the activity, at creation or later through onNewIntent, goes to NotifyIntentHandler.
 * onResume asks the view to load its theme only when nothing has been loaded yet.
 */
package com.torlanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torlanix.cms.CmsDataRepository;
import com.torlanix.cms.CmsPresenter;
import com.torlanix.cms.CmsView;
import com.torlanix.cms.PageType;
import com.torlanix.module.base.dialog.DialogHelper;
import com.torlanix.module.base.menu.MenuSetup;
import com.torlanix.module.base.retrofit.activity.RetrofitActivity;

/**
 * Home screen: the shop's CMS main page. The intent it was opened with (a push message, a deep
 * link or a dynamic link) goes to NotifyIntentHandler, which opens the page it names.
 */
public class MainActivity extends RetrofitActivity implements CmsView.RefreshedListener, CmsView.CustomPageListener {
    private CmsView cmsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        setSupportActionBar(findViewById(R.id.toolbar));

        // The view exists before the presenter because the presenter takes it as the target of its
        // results.
        cmsView = new CmsView(this, PageType.MainPage);
        cmsView.setPresenter(new CmsPresenter(new CmsDataRepository(this), cmsView));
        cmsView.setOnCmsViewRefreshedListener(this);
        cmsView.setCustomPageListener(this);
        ((FrameLayout) findViewById(R.id.main_content)).addView(cmsView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Handled after the content is in place, so a page opened from the intent sits above a
        // ready home screen.
        new NotifyIntentHandler(this).handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent still returns the first intent when the activity is reused, so the new one is
        // passed on directly.
        new NotifyIntentHandler(this).handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading only when empty keeps the page from reloading on each return to the screen.
        cmsView.loadThemeIfEmpty();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuSetup.addMenu(this, menu);
        return true;
    }

    @Override
    public void onRefreshed() {
    }

    @Override
    public void onTitleChanged(String title) {
        // A null or empty title keeps the current one.
        if (title != null && !title.isEmpty()) {
            setTitle(title);
        }
    }

    @Override
    public void onErrorMessage(String message) {
        DialogHelper.showMessageDialog(this, message, null);
    }
}
