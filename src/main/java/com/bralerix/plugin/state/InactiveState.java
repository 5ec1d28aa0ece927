package com.bralerix.plugin.state;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Handles the state where the keyboard's own app is opened so the user can set it up.
 */
public class InactiveState extends State {

    public InactiveState(String imePkgName) {
        super(imePkgName);
    }

    @Override
    public void action(Context context) {
        startKeyboard(context);
    }

    /**
     * Tries a fixed activity in the IME package first. If starting it throws, it falls back to
     * that package's launch intent, and any failure there is only logged.
     */
    private void startKeyboard(Context context) {
        Intent localIntent = new Intent();
        try {
            localIntent.setAction(Intent.ACTION_MAIN);
            localIntent.setClassName(imePkgName, "com.bralerix.ikeyboarduirestruct.NavigationActivity");
            // NEW_TASK is needed when the context is not an Activity.
            localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            PackageManager pm = context.getPackageManager();
            try {
                localIntent = pm.getLaunchIntentForPackage(imePkgName);
                if (localIntent != null) {
                    context.startActivity(localIntent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
