/*
 * Pages built on it ask for an options menu in onCreate, so onCreateOptionsMenu runs and replaces
 * menuHelper with a new MenuHelper for each menu given; before that, menuHelper is null. Each
 * resume sets the action bar's elevation when three things hold: the activity is an
 * AppCompatActivity with a support action bar, the view exists, and getElevationLevel, which
 * subclasses may override, is not DontChange. Titles go to the activity and are dropped while the
 * page is detached.
 */
package com.torlanix.module.base.fragment;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;

import com.torlanix.module.base.menu.MenuHelper;
import com.torlanix.module.base.ui.ElevationLevel;

/**
 * A page shown under its activity's action bar: it sets the bar's title and elevation, and keeps
 * the helper of the menu's action items.
 */
public class ActionBarFragment extends Fragment {
    public MenuHelper menuHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = getActionBar();
        if (actionBar != null && getElevationLevel() != ElevationLevel.DontChange && getView() != null) {
            // The elevation is 4 dp in pixels: with display density 2.0 the bar gets 8 px.
            actionBar.setElevation(getView().getResources().getDisplayMetrics().density * 4);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menuHelper = new MenuHelper(menu);
    }

    protected ElevationLevel getElevationLevel() {
        return ElevationLevel.LevelOne;
    }

    private ActionBar getActionBar() {
        return getActivity() instanceof AppCompatActivity ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
    }

    public void setActionBarTitle(String title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    public void setActionBarTitle(@StringRes int titleRes) {
        setActionBarTitle(getString(titleRes));
    }
}
