/*
 * Contract for a feature module that init sets up from the Application.
 */
package com.app.modules.login;

import android.app.Application;

public interface LoginModule {
    void init(Application application);
}
