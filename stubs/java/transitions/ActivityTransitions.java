// Stand-in for the small activity-transition library that the app calls, which no registry
// serves: it sets the pending transition with the framework's own animations.
package transitions;

import android.app.Activity;

public final class ActivityTransitions {

    private ActivityTransitions() {
    }

    /** The activity that starts or enters fades in. */
    public static void enter(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** The activity that finishes slides out to the right. */
    public static void exit(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
