/*
 * Builds the location provider and the session manager from the Application; each call constructs
 * a new instance rather than reusing an earlier one.
 */
package io.galmevo.apps.dating.di.app;

import android.app.Application;

import com.renrorix.location.LocationProvider;

import io.galmevo.apps.dating.data.SessionManager;

public final class DataModule {
	LocationProvider provideLocationClient(Application application) {
		return new LocationProvider(application);
	}

	SessionManager provideData(Application application) {
		return new SessionManager(application);
	}
}
