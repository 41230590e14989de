/*
 * Resolves the app's launcher activity through the package manager and starts it under
 * Robolectric. It then follows each activity the screen starts, printing every screen's class name
 * and visible texts. On each screen it agrees to the privacy dialog and fills in the login entry
 * and form when they appear, using PHONE and PASSWORD. It asserts nothing, and it stops after six
 * screens or when no new activity starts within ten seconds.
 */
package com.vellevan.ewalking.pro;

import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start command: starts the stand-in server, launches the manifest's launcher activity as
 * the phone would, follows the screens the app opens (agreeing to the privacy terms and logging in as
 * the seed user where the app asks) and prints each screen's class and visible texts.
 */
public class AppStart extends AppTestBase {

    @Test
    public void walkTheStart() {
        // This is the intent a home screen fires, limited to this package so that only the app's
        // own launcher entry matches.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match and throws if the manifest declares no launcher activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Naming the resolved class turns the implicit intent into an explicit one, which
        // activityClass reads.
        Intent next = launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        System.out.println("stand-in server: " + server.url());
        // At most six screens are walked, and the walk also ends when no next activity was
        // started.
        for (int step = 0; next != null && step < 6; step++) {
            // setup takes the activity through create, start and resume, as a real launch would.
            Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            // Five seconds of main-looper time lets delayed work and responses run before the
            // texts are read.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog left from an earlier screen is printed only while it still shows.
            print(screen, dialog != null && dialog.isShowing() ? dialog : null);
            // Only a showing dialog that contains tv_continue_open_account is treated as the
            // privacy prompt and agreed to.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_continue_open_account) != null) {
                System.out.println("  -> agree to the privacy terms");
                tap(dialog.findViewById(R.id.tv_continue_open_account));
            }
            if (screen.findViewById(R.id.login_btn) != null) {
                System.out.println("  -> tap 登录");
                click(screen, R.id.login_btn);
            }
            if (screen.findViewById(R.id.login_commit_btn) != null) {
                System.out.println("  -> log in as " + PHONE);
                type(screen, R.id.login_username_et, PHONE);
                type(screen, R.id.login_password_et, PASSWORD);
                click(screen, R.id.login_commit_btn);
            }
            // Ten seconds of wall-clock time, polled with one second of looper time per pass.
            long end = System.currentTimeMillis() + 10000;
            // Cleared first, so the outer loop ends when this screen starts nothing new.
            next = null;
            while (next == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                // Returns null until the screen has started another activity.
                next = shadowOf(screen).getNextStartedActivity();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen, Dialog dialog) {
        System.out.println("== " + screen.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("   " + texts);
        if (dialog != null) {
            StringBuilder dialogTexts = new StringBuilder();
            collect(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("   dialog: " + dialogTexts);
        }
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE also hides its whole subtree,
     * because its children are never visited.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replace('\n', ' ');
            // Each text is bracketed, with newlines turned to spaces and cut to 40 characters plus
            // an ellipsis, so a 50-character text prints only its first 40.
            texts.append('[').append(text.length() > 40 ? text.substring(0, 40) + "…" : text).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
