/*
 * Opens the keyboard app named by imePkgName when this state's action runs. It first tries one
 * explicit activity inside that package. If starting it throws, it falls back to the package's
 * default launch intent, and each failure is logged rather than thrown to the caller.
 */
package com.bralerix.plugin.state;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class InactiveState extends State {

    public InactiveState(String imePkgName) {
        super(imePkgName);
    }

    @Override
    public void action(Context context) {
        startKeyboard(context);
    }

    private void startKeyboard(Context context) {
        Intent intent = new Intent();
        try {
            intent.setAction(Intent.ACTION_MAIN);
            intent.setClassName(imePkgName, "com.bralerix.ikeyboarduirestruct.NavigationActivity");
            // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TOP reuses a
            // running instance by clearing the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            PackageManager pm = context.getPackageManager();
            try {
                intent = pm.getLaunchIntentForPackage(imePkgName);
                if (intent != null) {
                    context.startActivity(intent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
