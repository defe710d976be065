/*
 * A manual smoke run with no assertions, so it passes unless start-up throws. It asks the package
 * manager which activity answers the launcher intent and builds it through create, start and
 * resume. It then prints texts depth-first from the window's view tree, followed by the latest
 * dialog's tree if that dialog is still showing.
 */
package com.branolio.xinglugu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from its launcher entry, as Android would, and prints the visible texts of the
 * screen and of any dialog on it. Run: mvn -q test -Dtest=Start
 */
public class Start extends AppTest {
    @Test
    public void launcher() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the activity, rather than naming a class, follows the manifest. If there is no
        // launcher entry, info is null and the run fails at the next line.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        System.out.println("== " + cls.getSimpleName());
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // Returning on a view that is not visible prunes its whole subtree, so the children of a
        // gone layout are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped. Buttons are TextViews too, so their labels are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
