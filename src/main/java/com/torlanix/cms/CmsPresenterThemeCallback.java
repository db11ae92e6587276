/*
 * Passes each theme the repository delivers straight to the presenter's showTheme, with no
 * filtering, so the presenter receives cached and loaded themes alike.
 */
package com.torlanix.cms;

import com.torlanix.data.model.cms.CmsTheme;

/**
 * Hands the main page's theme, loaded or cached, to the presenter.
 */
final class CmsPresenterThemeCallback implements CmsDataRepository.CmsThemeLoadCallback {
    private final CmsPresenter presenter;

    CmsPresenterThemeCallback(CmsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onThemeLoaded(CmsTheme data) {
        // Runs once per delivery, so a cached theme followed by a loaded one reaches showTheme
        // twice.
        presenter.showTheme(data);
    }
}
