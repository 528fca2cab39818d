/*
 * Holds the App instance and hands it out as the Application for the dependency graph.
 */
package io.galmevo.apps.dating.di.app;

import android.app.Application;

import io.galmevo.apps.dating.App;

public class AppModule {
	private final App app;

	public AppModule(App app) {
		this.app = app;
	}

	Application getApplication() {
		return app;
	}
}
