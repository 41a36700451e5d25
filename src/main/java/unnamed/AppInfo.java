/*
 * Launches the system installer for an APK file and answers questions about the running app's own
 * package. The static installApk builds a view intent for the file and starts it. Every other
 * query goes through the lazily created singleton: each method fetches the Context from
 * AppContextHolder's instance and asks the PackageManager about that Context's package name.
 * Lookup failures are caught and printed, and the caller gets null, false or 0 instead of an
 * exception. getSha1 and getSignatureHash combine getAppId with SignatureUtils, so a failed
 * package lookup passes null on as the package name.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class AppInfo {

    public static final String TAG = "ApkUtilsImpl::Java";
    public volatile static AppInfo instance;
    /**
     * Any failure is printed and swallowed, so the caller gets no signal. That includes a provider
     * authority missing from the manifest or no activity able to handle the intent.
     */
    public static void installApk(Context applicationContext, String apkFilePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Required because the Context passed in may not be an Activity, and starting an
            // activity from a non-Activity context without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 授予目录临时共享权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The path is not checked for existence here; a bad path only surfaces later, through
            // the provider or the installer.
            File file = new File(apkFilePath);
            // 判断版本大于等于7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致, 参数3 共享的文件
                String applicationId = applicationContext.getApplicationContext().getPackageName();
                Uri apkUri = FileProvider.getUriForFile(applicationContext, applicationId + ".provider", file);
                intent.setDataAndType(apkUri,
                        "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
            }
            applicationContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent first calls still create one instance. The field is also
     * volatile, so other threads see the instance once it is set.
     */
    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public String getAppName() {
        String appName = null;
        try {
            PackageManager pm = AppContextHolder.getInstance().getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(
                    AppContextHolder.getInstance().getContext().getPackageName(), 0);
            // If the label is written in the manifest as plain text rather than as a resource,
            // labelRes is 0 and getString throws. That exception is caught, so the method returns
            // null.
            int labelRes = info.applicationInfo.labelRes;
            appName = AppContextHolder.getInstance().getContext().getResources()
                    .getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Gives null both when the manifest sets no versionName and when the lookup fails.
     */
    public String getVersionName() {
        try {
            return AppContextHolder.getInstance().getContext()
                    .getPackageManager().getPackageInfo(
                            AppContextHolder.getInstance().getContext().getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isInstalled(String packageName) {
        boolean isInstalled = false;
        // A null or empty name returns false without asking the PackageManager.
        if ((packageName == null) || ("".equals(packageName))) {
            return isInstalled;
        }
        try {
            // For an absent package, getApplicationInfo throws rather than returning null. A
            // package the platform hides from this app also throws, so it reads as not installed.
            if (AppContextHolder.getInstance().getContext().getPackageManager().getApplicationInfo(packageName, 0) != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    public String getMetaDataString(String name) {
        try {
            ApplicationInfo appInfo = AppContextHolder.getInstance().getContext().getPackageManager().getApplicationInfo(
                    AppContextHolder.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA);
            // Null is returned for a missing key, for a value of another type, or when there is no
            // meta-data at all.
            if ((appInfo != null) && (appInfo.metaData != null)) {
                return appInfo.metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isDebuggable() {
        try {
            ApplicationInfo info = AppContextHolder.getInstance().getContext().getApplicationInfo();
            // True only when the manifest's debuggable attribute sets FLAG_DEBUGGABLE on this app.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the int versionCode field. A failed lookup gives 0.
     */
    public int getVersionCode() {
        try {
            return AppContextHolder.getInstance().getContext()
                    .getPackageManager().getPackageInfo(
                            AppContextHolder.getInstance().getContext().getPackageName(), 0)
                    .versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the package name from ApplicationInfo, which equals the Context's own package name.
     * Null comes only from a failed lookup.
     */
    public String getAppId() {
        try {
            PackageManager packageManager = AppContextHolder.getInstance().getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppContextHolder.getInstance().getContext()
                    .getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean getMetaBoolean(String name) {
        try {
            PackageManager pm = AppContextHolder.getInstance().getContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(AppContextHolder.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA);
            // A missing key, or no meta-data at all, yields false, the Bundle default.
            return appInfo.metaData != null && appInfo.metaData.getBoolean(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getMetaInt(String name) {
        try {
            PackageManager pm = AppContextHolder.getInstance().getContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(AppContextHolder.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA);
            // A missing key, or no meta-data at all, yields 0, the Bundle default.
            return appInfo.metaData != null ? appInfo.metaData.getInt(name) : 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getMetaLong(String name) {
        try {
            PackageManager pm = AppContextHolder.getInstance().getContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(AppContextHolder.getInstance().getContext().getPackageName(), PackageManager.GET_META_DATA);
            // Returned as decimal text, e.g. 5L becomes "5". A missing key or no meta-data gives
            // "0", so null comes only from a failed lookup.
            return (appInfo.metaData != null ? appInfo.metaData.getLong(name) : 0) + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getSha1() {
        return getSignatureHash("SHA1");
    }

    /**
     * The type string is forwarded unchanged as the algorithm name, for example "SHA1" from
     * getSha1.
     */
    public String getSignatureHash(String type) {
        return SignatureUtils.getSignatureHash(AppContextHolder.getInstance().getContext(), getAppId(), type);
    }
}
