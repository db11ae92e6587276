/*
 * An AppCompatActivity that checks connectivity each time it resumes and shows a short toast when
 * NetworkUtils reports no connected network.
 */
package com.torlanix.module.base.retrofit.activity;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.torlanix.R;
import com.torlanix.module.base.utils.NetworkUtils;

/**
 * Base activity for screens that call the web API. Unless a subclass turns shouldCheckNetwork off,
 * it tells the user when the network is down on resume.
 */
public class RetrofitActivity extends AppCompatActivity {
    /**
     * A subclass sets this to false before onResume runs to skip the check.
     */
    protected boolean shouldCheckNetwork = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldCheckNetwork && !NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.offline_network_disable_msg, Toast.LENGTH_SHORT).show();
        }
    }
}
