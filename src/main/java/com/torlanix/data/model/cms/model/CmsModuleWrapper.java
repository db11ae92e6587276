/*
 * Pairs a module's type with its data after reading.
 */
package com.torlanix.data.model.cms.model;

/**
 * One module of a page: its type and its data, an instance of the type's data class.
 */
public class CmsModuleWrapper {
    private final CmsModuleType moduleType;
    /**
     * Held as Object; readers cast it to moduleType's dataClass.
     */
    private final Object data;

    public CmsModuleWrapper(CmsModuleType moduleType, Object data) {
        this.moduleType = moduleType;
        this.data = data;
    }

    public CmsModuleType getModuleType() {
        return moduleType;
    }

    public Object getData() {
        return data;
    }
}
