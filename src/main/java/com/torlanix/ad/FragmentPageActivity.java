/*
 * Hosts a single fragment under a toolbar with an up arrow that acts as back. AdLauncher passes
 * the fragment class name and its arguments as extras. The toolbar methods of
 * PromotionToolbarController let the hosted promotion pages change the toolbar's color and
 * elevation and read its height.
 */
package com.torlanix.ad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.torlanix.R;
import com.torlanix.module.base.menu.MenuSetup;
import com.torlanix.module.base.retrofit.activity.RetrofitActivity;
import com.torlanix.module.base.router.FragmentRouter;
import com.torlanix.module.base.ui.ElevationLevel;
import com.torlanix.module.promotion.ui.v2.PromotionToolbarController;

/**
 * Hosts one fragment page under a toolbar. It is also the toolbar host the promotion pages need.
 */
public class FragmentPageActivity extends RetrofitActivity implements PromotionToolbarController {
    static final String EXTRA_FRAGMENT = "com.torlanix.fragmentpage.fragment";
    static final String EXTRA_ARGS = "com.torlanix.fragmentpage.args";

    private Toolbar toolbar;
    /**
     * Remembers the last level set, because the appbar view itself is not read back.
     */
    private ElevationLevel elevation = ElevationLevel.DontChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_page_activity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // After recreation the fragment manager restores the fragment itself, so it is only built
        // on the first creation, which avoids a duplicate.
        if (savedInstanceState == null) {
            // Built by reflection from the class name, with the args bundle as its arguments.
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT),
                    getIntent().getBundleExtra(EXTRA_ARGS));
            FragmentRouter.getInstance().setFragment(fragment).setContainerId(R.id.fragment_container).start(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuSetup.addMenu(this, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setToolbarColor(int color) {
        toolbar.setBackgroundColor(color);
    }

    @Override
    public void setToolbarElevation(ElevationLevel level) {
        elevation = level;
        // The level is applied to the appbar that contains the toolbar, not to the toolbar itself.
        ElevationLevel.setElevation(findViewById(R.id.appbar), level);
    }

    @Override
    public ElevationLevel getToolbarElevation() {
        return elevation;
    }

    @Override
    public int getToolbarHeight() {
        // View.getHeight is 0 until the toolbar has been laid out.
        return toolbar.getHeight();
    }
}
