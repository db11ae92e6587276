/*
 * Holds a whole CMS page as Gson reads it, with modules kept as raw JSON until their type is
 * known.
 */
package com.torlanix.data.model.cms;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A CMS page as the server sends it: its title and its modules in page order. Each module keeps
 * its data as raw JSON, to be read by its module type; a new CmsTheme has no return code and no
 * modules.
 */
public class CmsTheme {
    @SerializedName("ReturnCode")
    private String returnCode;
    @SerializedName("PageTitle")
    private String pageTitle;
    /**
     * Starts empty, so a reply without ModuleList still gives an empty list. An explicit null in
     * the JSON replaces it with null.
     */
    @SerializedName("ModuleList")
    private List<Module> moduleList = new ArrayList<>();

    public String getReturnCode() {
        return returnCode;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public List<Module> getModuleList() {
        return moduleList;
    }

    /**
     * Holds one module: its type name and its unread data.
     */
    public static class Module {
        @SerializedName("ModuleType")
        private String moduleType;
        @SerializedName("Data")
        private JsonElement data;

        public String getModuleType() {
            return moduleType;
        }

        public JsonElement getData() {
            return data;
        }
    }
}
