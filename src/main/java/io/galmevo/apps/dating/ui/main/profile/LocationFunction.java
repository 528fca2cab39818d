/*
 * Maps each Location in an RxJava stream through the captured LocationProvider's fromLocation and
 * emits whatever that returns. It holds only the provider and no activity.
 */
package io.galmevo.apps.dating.ui.main.profile;

import android.location.Location;

import com.renrorix.location.LocationProvider;

import rx.functions.Func1;

final class LocationFunction implements Func1 {
    private final LocationProvider provider;

    private LocationFunction(LocationProvider provider) {
        this.provider = provider;
    }

    public static Func1 create(LocationProvider provider) {
        return new LocationFunction(provider);
    }

    @Override
    public Object call(Object arg0) {
        return provider.fromLocation((Location) arg0);
    }
}
