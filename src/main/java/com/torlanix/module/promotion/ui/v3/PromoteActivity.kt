/*
 * Hosts a promotion page: it reads the promotion id and shopping-cart flag from the launching
 * intent, hands them to a PromotionPageFragment placed in the content frame, and lets that page
 * set the toolbar colour and elevation. The tinted back arrow goes through onBackPressed, so the
 * fragment can consume the press first. Between onStart and onStop it listens on the default
 * EventBus for RefreshMenuEvent to refresh the options menu, and onStop also clears the
 * ApiCallManager's requests.
 */
package com.torlanix.module.promotion.ui.v3

import android.os.Bundle
import android.support.annotation.ColorInt
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.View

import com.torlanix.graphics.DrawableTinter
import com.torlanix.module.base.bundle.BundleUtils
import com.torlanix.module.base.event.RefreshMenuEvent
import com.torlanix.module.base.menu.MenuHelper
import com.torlanix.module.base.menu.MenuSetup
import com.torlanix.module.base.navigation.BackPressHandler
import com.torlanix.module.base.retrofit.ApiCallManager
import com.torlanix.module.base.retrofit.activity.RetrofitActivity
import com.torlanix.module.base.router.FragmentRouter
import com.torlanix.module.base.router.args.promote.PromoteArgs
import com.torlanix.module.base.ui.ThemeColors
import com.torlanix.module.base.ui.ElevationLevel
import com.torlanix.module.promotion.R
import com.torlanix.module.promotion.ui.v2.PromotionToolbarController
import com.torlanix.report.ErrorReporter
import com.torlanix.analytics.CommonTracker
import com.torlanix.ui.NYAppBarLayout

import de.greenrobot.event.EventBus

class PromoteActivity : RetrofitActivity(), PromotionToolbarController {

    private val toolbarDelegate = LazyViews.findView<Toolbar>(this, com.torlanix.R.id.toolbar)
    private val toolbarRootDelegate = LazyViews.findView<View>(this, R.id.promote_toolbar_root)
    private val toolbar: Toolbar
        get() = toolbarDelegate.value

    /**
     * Null until onCreateOptionsMenu runs; onResume and the event handler both check for that.
     */
    private var menuHelper: MenuHelper? = null
    private var promotionId: Int = 0
    private var isShoppingCart: Boolean = false
    private val requestHelper = ApiCallManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.promote_activity)

        // Cleared so the action bar shows no title text over the page.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.navigationIcon = DrawableTinter.tint(
            resources.getDrawable(com.torlanix.R.drawable.btn_navi_back),
            ThemeColors.getInstance().resolveColor(ThemeColors.getSubThemeColor(), R.color.default_sub_theme_color),
            ThemeColors.getInstance().resolveColor(ThemeColors.getSubThemeColor(), R.color.default_sub_theme_color)
        )

        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Missing extras fall back to a non-cart launch and promotion id 0.
        val bundle = PromoteArgs(intent.extras)
        isShoppingCart = bundle.getIsShoppingCart(false)
        promotionId = bundle.getPromotionId(0)

        // The fragment gets the values under this class's own keys, so it must read the same
        // strings.
        val fragmentArgs = Bundle()
        fragmentArgs.putBoolean(KEY_IS_SHOPPING_CART, isShoppingCart)
        fragmentArgs.putInt(KEY_PROMOTION_ID, promotionId)
        BundleUtils.prepare(fragmentArgs)
        val fragment = Fragment.instantiate(
            this,
            PromotionPageFragment::class.java.name,
            fragmentArgs
        )
        FragmentRouter.getInstance().setFragment(fragment).setContainerId(R.id.content_frame).start(this)

        CommonTracker.trackPromotion(promotionId)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        MenuSetup.addMenu(this, menu)
        menuHelper = MenuHelper(menu)
        return true
    }

    public override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // The menu may not be built yet when the activity resumes, so refresh only once it exists.
        if (menuHelper != null) {
            menuHelper!!.refresh()
        }
    }

    public override fun onStop() {
        super.onStop()

        // Pairs with the register in onStart, so refresh events are handled only while the
        // activity is started.
        EventBus.getDefault().unregister(this)
        requestHelper.clear()
    }

    override fun setToolbarColor(@ColorInt color: Int) {
        toolbar.setBackgroundColor(color)
    }

    override fun setToolbarElevation(elevation: ElevationLevel) {
        ElevationLevel.setElevation((toolbarRootDelegate.value as NYAppBarLayout), elevation)
    }

    override fun getToolbarElevation(): ElevationLevel {
        // Always reports DontChange, not the level last set.
        return ElevationLevel.DontChange
    }

    override fun getToolbarHeight(): Int {
        return toolbar.getHeight()
    }

    /**
     * Invoked by EventBus on the main thread while registered; logs an error instead of refreshing
     * if no menu exists yet.
     */
    fun onEventMainThread(event: RefreshMenuEvent) {
        if (menuHelper != null) {
            menuHelper!!.refresh()
        } else {
            ErrorReporter.logError("onEventMainThread mTorlanixMenuHelper is null")
        }
    }

    override fun onBackPressed() {
        // The fragment in the content frame handles back first; only if it is not a
        // BackPressHandler or returns false does default handling run.
        val fragment = supportFragmentManager.findFragmentById(R.id.content_frame)
        if (fragment is BackPressHandler) {
            if (fragment.handleBackPress()) {
                return
            }
        }
        super.onBackPressed()
    }

    companion object {

        /**
         * Argument keys shared with the fragment through the bundle built in onCreate.
         */
        private const val KEY_IS_SHOPPING_CART = "com.torlanix.promotedetail.isshoppingcart"
        private const val KEY_PROMOTION_ID = "com.torlanix.promotedetail.promotionid"
    }
}
