/*
 * Wraps a Context so getResources returns a ResourceFixingResources built from the base resources'
 * assets, display metrics and configuration; DatePickerFragment builds its dialog on it.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

// Context Class meant to be used as a wrapper for any given Context.
class ResourceFixingContext extends ContextWrapper {
    final DatePickerFragment fragment;
    private Resources resources;

    ResourceFixingContext(DatePickerFragment fragment, Context base) {
        super(base);
        this.fragment = fragment;
    }

    @Override
    public Resources getResources() {
        // Built on the first call and cached, so later lookups share one wrapper.
        if (resources == null) {
            resources = wrapResources(super.getResources());
        }

        return resources;
    }

    public Resources wrapResources(Resources resources) {
        return new ResourceFixingResources(this, resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
    }
}
