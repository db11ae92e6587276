/*
 * A FrameLayout that looks up its child views by id once the layout is inflated and forwards its
 * two button clicks to one listener.
 */
package com.torlanix.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.torlanix.R;

/**
 * The startup screen without network: a retry button and a way into the member zone.
 */
public class WelcomeOfflineView extends FrameLayout {
    public View contentLayout;

    public WelcomeOfflineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children are inflated; before that, contentLayout is null.
        contentLayout = findViewById(R.id.offline_content);
    }

    public void setOnOfflineClickListener(final OnOfflineClickListener listener) {
        // Must be called after inflation, or findViewById returns null and this throws; a second
        // call replaces both click listeners.
        findViewById(R.id.offline_retry).setOnClickListener(v -> listener.onRetryClick());
        findViewById(R.id.offline_member_zone).setOnClickListener(v -> listener.onMemberZoneClick());
    }

    public interface OnOfflineClickListener {
        void onMemberZoneClick();

        void onRetryClick();
    }
}
