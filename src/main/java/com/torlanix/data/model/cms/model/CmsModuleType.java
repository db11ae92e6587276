/*
 * Links each module type name to the class its raw theme data is read into.
 */
package com.torlanix.data.model.cms.model;

import com.torlanix.data.model.cms.model.data.CmsBanner;
import com.torlanix.data.model.cms.model.data.CmsBlogB;
import com.torlanix.data.model.cms.model.data.CmsBlogList;
import com.torlanix.data.model.cms.model.data.CmsHeaderA;
import com.torlanix.data.model.cms.model.data.CmsHeaderB;
import com.torlanix.data.model.cms.model.data.CmsProductA;

/**
 * The CMS module types, named as the theme's ModuleType names them, each with the class its data
 * is read into.
 */
public enum CmsModuleType {
    /**
     * The four banner types share one data class and differ only in layout.
     */
    BannerA(CmsBanner.class),
    BannerB(CmsBanner.class),
    BannerC(CmsBanner.class),
    BannerD(CmsBanner.class),
    HeaderA(CmsHeaderA.class),
    HeaderB(CmsHeaderB.class),
    ProductA(CmsProductA.class),
    /**
     * Blog A holds a list of articles, while blog B holds a single featured one.
     */
    BlogA(CmsBlogList.class),
    BlogB(CmsBlogB.class);

    /**
     * The class the module's raw JSON is read into.
     */
    public final Class<?> dataClass;

    CmsModuleType(Class<?> dataClass) {
        this.dataClass = dataClass;
    }
}
