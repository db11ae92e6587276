/*
 * Contract for a feature module set up by a no-argument init call.
 */
package com.app.modules.info;

public interface InfoModule {
    void init();
}
