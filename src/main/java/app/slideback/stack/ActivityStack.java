package app.slideback.stack;

import android.app.Activity;

import java.util.LinkedList;

public final class ActivityStack {
    public static LinkedList<Activity> activityStack = new LinkedList<>();

    // Walks the stack from its end and returns the first unfinished activity found before the given one, or null.
    public static Activity findPreviousActivity(Activity activity) {
        LinkedList<Activity> stack = activityStack;
        boolean matchNext = false;

        // Scans from the end, treating the last entry as the top. Matching is by identity. For [A,
        // B, C] with C given and B finishing, it returns A. If the activity is absent or first, it
        // returns null.
        for (int index = stack.size() - 1; index >= 0; index--) {
            if (matchNext) {
                Activity startActivity = stack.get(index);
                if (startActivity != null && !startActivity.isFinishing()) {
                    return startActivity;
                }
            } else if (stack.get(index) == activity) {
                matchNext = true; // found
            }
        }

        return null;
    }
}
