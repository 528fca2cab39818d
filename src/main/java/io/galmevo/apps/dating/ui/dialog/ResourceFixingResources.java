/*
 * Resources subclass whose formatted getString retries a failing format after turning the
 * mismatched conversion into %s.
 */
package io.galmevo.apps.dating.ui.dialog;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import timber.log.Timber;

import java.util.IllegalFormatConversionException;

// Resources Class that handles the IllegalFormatConversionException problem
class ResourceFixingResources extends Resources {
    final ResourceFixingContext context;

    ResourceFixingResources(ResourceFixingContext context, AssetManager assets,
                                   DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
        this.context = context;
    }

    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        String original;
        try {
            original = super.getString(id, formatArgs);
        } catch (IllegalFormatConversionException ecx) {
            Timber.e("IllegalFormatConversionException Fixed!", ecx);

            String pattern = super.getString(id);
            String conversionCharacter = String.valueOf(ecx.getConversion());

            original = pattern.replaceAll("%" + conversionCharacter, "%s");
            // The retry formats with the locale of this object's configuration.
            original = String.format(getConfiguration().locale, original, formatArgs);
        }

        return original;
    }
}
