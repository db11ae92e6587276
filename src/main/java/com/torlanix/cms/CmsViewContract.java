/*
 * Declares the callbacks a CMS presenter drives on its view: retrying, refreshing, showing errors,
 * reporting a screen, setting the title and handing over module lists.
 */
package com.torlanix.cms;

import com.torlanix.data.model.cms.model.CmsModuleWrapper;

import java.util.List;

/**
 * What the presenter asks of the CMS view.
 */
public interface CmsViewContract {

    interface CmsViewListener {
        void retryCms();

        /**
         * message is the server's error code, or null when there is none.
         */
        void showErrorDialog(String message);

        void sendScreenTrack(String pageTitle);

        void setActionBarTitle(String pageTitle);

        /**
         * Receives the page's modules already read into their data classes, in page order.
         */
        void setModules(List<CmsModuleWrapper> moduleWrappers);

        void refreshCms();
    }
}
