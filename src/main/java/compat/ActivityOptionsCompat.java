/*
 * Wraps the platform ActivityOptions behind an abstract type: makeCustomAnimation builds options
 * from a context and enter and exit animation resource ids, and the private Impl subclass holds
 * them and returns their Bundle through toBundle.
 */
package compat;

import android.app.ActivityOptions;
import android.content.Context;
import android.os.Bundle;

public abstract class ActivityOptionsCompat {

    protected ActivityOptionsCompat() {

    }

    public static ActivityOptionsCompat makeCustomAnimation(Context context, int enterResId, int exitResId) {
        return new ActivityOptionsCompat.Impl(ActivityOptions.makeCustomAnimation(context, enterResId, exitResId));
    }


    public abstract Bundle toBundle();

    private static class Impl extends ActivityOptionsCompat {

        private final ActivityOptions options;

        Impl(ActivityOptions activityOptions) {
            options = activityOptions;
        }

        @Override
        public Bundle toBundle() {
            return options.toBundle();
        }
    }
}
