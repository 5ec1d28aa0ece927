/*
 * Static helpers that ask the package manager and input method settings about other apps, and that
 * open store or browser pages with fallbacks. Most methods catch their own failures: queries turn
 * them into false, 0 or null, and launchers step down to a broader intent, do nothing, or show a
 * toast.
 */
package com.bralerix.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bralerix.plugin.R;

import java.util.List;

public class AppUtils {

    /**
     * whether this build targets the ikey keyboard
     */
    public static boolean isForIkey() {
        // The result depends only on this fixed literal, which ends with "ikey", so every call
        // returns true.
        return "theme_loveclound_ikey".endsWith("ikey");
    }


    public static boolean isPackageInstalled(@NonNull Context context, @NonNull String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // Only whether the lookup throws matters here: NameNotFoundException means not
            // installed, and other exceptions reach the caller.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getPackageVersion(Context context, String pkgName) {
        int version = 0;
        try {
            // The version is read through a context created for the target package; a missing
            // package leaves version at 0, so 0 also means not installed.
            Context otherCtx = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            PackageManager packageManager = otherCtx.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(pkgName, 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    public static String getApplicationName(@NonNull Context context, @NonNull String pkgName) {
        final PackageManager packageManager = context.getPackageManager();
        String applicationName = null;
        try {
            // Any failure, including a missing package, leaves applicationName null, which callers
            // must handle.
            PackageInfo pi = packageManager.getPackageInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            applicationName = packageManager.getApplicationLabel(pi.applicationInfo).toString();
        } catch (Exception e) {
        }
        return applicationName;
    }

    public static boolean isImeActivated(@NonNull Context context, @NonNull String pkgName) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // This secure setting holds the id of the current default input method; if it is null, no
        // id matches and the method returns false.
        String imeId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);

        List<InputMethodInfo> enabledInputMethodList = imm.getInputMethodList();
        for (InputMethodInfo info : enabledInputMethodList) {
            // Both checks are needed because one package can own several input methods, and only
            // the one whose id equals the default counts.
            if (info.getPackageName().equals(pkgName) && info.getId().equals(imeId)) {
                return true;
            }
        }
        return false;
    }

    public static void gotoGooglePlay(Context context, String pkgName)
    {
        if(TextUtils.isEmpty(pkgName) || context == null){
            return;
        }
        Intent intent = new Intent();
        try{
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + pkgName));
            intent.setPackage("com.android.vending");
            // NEW_TASK lets callers pass a non-Activity context such as the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){
            try{
                // Clearing the package retries the same market URI with any app that handles it;
                // if none does, the no_market toast is shown.
                intent.setPackage(null);
                context.startActivity(intent);
            }catch (Exception e1){
                Toast.makeText(context, context.getResources().getString(R.string.no_market), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * start google play with com.android.vending.AssetBrowserActivity
     * if there is no google play component in the device,it will be started by browser
     *
     * @param ctx
     * @param url the content of the package you want to download
     */
    public static void startGooglePlayOrByBrowser(Context ctx, String url) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            browserIntent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(browserIntent);
        } catch (Exception e) {
            // If the Play Store component cannot be started, for example because it is absent, a
            // plain view intent is used instead; openBrowser ignores its own failure to start.
            openBrowser(ctx,url);
        }
    }

    public static void openBrowser(Context ctx,String url){
        try {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(it);
        }catch (Exception e){
        }
    }
}
