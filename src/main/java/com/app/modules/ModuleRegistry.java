/*
 * Gives access to the ModuleRouter that page routes are registered in.
 */
package com.app.modules;

/**
 * Serves the router in which the feature modules register their pages.
 */
public interface ModuleRegistry {
    ModuleRouter getModuleRouter();
}
