/*
 * Boots the app under Robolectric from the package manager's launch intent, so no activity class
 * is named in the test. It then prints the started activity's view tree to standard output. start
 * resolves the launcher class by name and drives it through setup (create, start, resume). It then
 * passes the content view to print, which writes one indented line per view and recurses into view
 * groups.
 */
package com.eltatro.daikpo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android would: opens the manifest's launcher activity and prints its views. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The intent is null if the manifest declares no launcher. asSubclass throws
        // ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println(type.getSimpleName());
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            // Gives the id's name without the package, for example web_view. An id set in code
            // with no matching resource makes this throw Resources.NotFoundException.
            line += " id=" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " text=" + ((TextView) view).getText();
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces, so direct children of the content view print with
                // four.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
