/*
 * Callback for a deferred app link lookup; targetUri is null when there is no link.
 */
package com.torlanix.module.facebook;

import android.net.Uri;
import android.support.annotation.Nullable;

public interface FacebookDeepLinkListener {
    void onTargetUriFetched(@Nullable Uri targetUri);
}
