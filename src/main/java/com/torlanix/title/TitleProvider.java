/*
 * Reads a fixed string resource through the given context, so the title follows that context's
 * locale.
 */
package com.torlanix.title;

import android.content.Context;

import com.torlanix.R;

/**
 * The title a custom page shows when its theme has none.
 */
public final class TitleProvider {
    private final Context context;

    public TitleProvider(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return context.getString(R.string.cms_custom_page_default_title);
    }
}
