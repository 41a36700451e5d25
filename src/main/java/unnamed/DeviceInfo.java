/*
 * Collects device, network, telephony and installed-app details and returns each one as a string,
 * list or flag. Most instance methods fetch the Context from AppContextHolder on every call, so
 * that holder must already have a context before they run. Static helpers read the wlan0 hardware
 * address from sysfs, from the network interface list, or by briefly switching Wi-Fi on. The IMEI
 * and phone-number getters first check READ_PHONE_STATE through PermissionHelper. Many methods
 * catch failures and return a fallback value such as "", null or "unknown" instead of throwing.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class DeviceInfo {

    /**
     * Sysfs file holding the wlan0 hardware address as one text line. readMacWithWifiToggle builds
     * the same path from its own literal, so changing this constant does not affect that method.
     */
    public static final String WLAN_ADDRESS_PATH = "/sys/class/net/wlan0/address";
    public static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";
    /**
     * Created eagerly when the class loads and returned by getInstance. It is public and not
     * final, so any code can replace it.
     */
    public static DeviceInfo INSTANCE = new DeviceInfo();

    /**
     * Decodes the whole stream as UTF-8 in chunks of up to 2048 chars and returns it as one
     * string, line breaks included. A null stream returns the placeholder text "No Contents"
     * instead of throwing.
     */
    public static String readStream(InputStream in) throws IOException {

        if (null != in) {
            StringWriter writer = new StringWriter();

            char[] buffer = new char[2048];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                // Closing in finally means the stream is closed after a normal read and also after
                // a read error, so callers must not use it afterwards.
                in.close();
            }

            return writer.toString();
        } else {
            return "No Contents";
        }
    }

    /**
     * Returns only the first line of the address file. Any failure, such as a missing file or no
     * read access, leaves the empty string, while an empty file makes readLine return null.
     */
    public static String readWlanAddressFile() {
        String result = "";
        try {
            File f = new File(WLAN_ADDRESS_PATH);
            BufferedReader br = new BufferedReader(new FileReader(f));
            result = br.readLine();
        } catch (Throwable throwable) {
        }
        return result;
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    /**
     * 指定获取wlan0,即WIFI下的物理mac地址
     */
    @SuppressLint("NewApi")
    public static String getWlanMacAddress() {
        StringBuilder sb;
        try {
            // Enumerates every interface, and only the first one named wlan0 (case-insensitive) is
            // used. Null is returned if there is none, if it has no hardware address, or if
            // enumeration throws, which is logged.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }

                    sb = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits plus a colon. Negative bytes
                        // are formatted unsigned, so the bytes 0x0A and -1 give "0A:FF:".
                        sb.append(String.format("%02X:", b));
                    }

                    // Drops the trailing colon, so six bytes give a 17-char string such as
                    // "0A:FF:00:11:22:33". The check only matters for an empty address array.
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    return sb.toString();
                }
            }
        }catch (Exception ex) {
            Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
        }
        return null;
    }

    /**
     * Records the Wi-Fi state, turns Wi-Fi on, reads the sysfs address file through readStream,
     * and then sets Wi-Fi back. The returned text is the raw file content, including any trailing
     * newline.
     */
    public static String readMacWithWifiToggle(WifiManager wifiManager) throws Exception
    {
        int wifiState = wifiManager.getWifiState();
        wifiManager.setWifiEnabled(true);
        final File wifiMacAddressFile = new File("/sys/class/net/wlan0/address");
        final FileInputStream wifiMacAddressFileInputStream =
                new FileInputStream(wifiMacAddressFile);
        final String macAddress;

            macAddress = readStream(wifiMacAddressFileInputStream);

        wifiMacAddressFileInputStream.close();
        // Wi-Fi is left on only if the recorded state was exactly WIFI_STATE_ENABLED. A state of
        // ENABLING or UNKNOWN counts as not enabled, so Wi-Fi is switched off again.
        wifiManager.setWifiEnabled(WifiManager.WIFI_STATE_ENABLED == wifiState);
        return macAddress;
    }

    public String getWifiSsid() {
        WifiManager wifiManager = (WifiManager) AppContextHolder.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager != null) {
            WifiInfo wINfo = wifiManager.getConnectionInfo();
            if (wINfo != null) {
                String ssid = wINfo.getSSID();
                // Only an SSID wrapped in double quotes is returned, with the quotes removed, so
                // "\"home\"" gives home. Any other form, including a bare quote pair, falls
                // through to null.
                if(ssid.length()>2 && ssid.charAt(0) == '\"' && ssid.charAt(ssid.length()-1)=='\"') {
                    return ssid.substring(1,ssid.length()-1);
                }
            }
        }
        return null;
    }

    public String getLocaleName() {
        Resources resources = AppContextHolder.getInstance().getContext().getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        // Joins language and country with an underscore, giving for example en_US. A locale with
        // no country gives en_.
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * Returns "" when the system gives null or the call throws, for example without permission.
     * getOperatorName treats that empty result as the signal to fall back to the SIM serial.
     */
    public String getSubscriberId() {
        String subscriberId = "";
        try {
            TelephonyManager telephony = (TelephonyManager) AppContextHolder.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String temp =  telephony.getSubscriberId();
            if (temp !=null){
                subscriberId=temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscriberId;
    }

    public String getBrand() {
        return Build.BRAND;
    }
    public String getModel() {
        return Build.MODEL;
    }

    /**
     * Throws and catches its own exception only to capture the current call stack. It returns true
     * if any frame's class name contains the bridge class name in the literal, which happens when
     * such a framework sits in the call chain.
     */
    public boolean isXposedHooked() {
        try {
            throw new Exception("gg");
        } catch (Exception e) {
            StackTraceElement[] elements = e.getStackTrace();
            for (StackTraceElement element : elements) {
                if (element.getClassName().contains("de.robv.android.xposed.XposedBridge")) {
                    return true;
                }
            }
            return false;
        }
    }

    public List<Map<String, String>> getRunningAppInfos() {
        List<Map<String, String>> appInfos = new ArrayList<Map<String, String>>();
        // GET_UNINSTALLED_PACKAGES also lists apps that were removed but kept their data, so those
        // can match as well.
        List<ApplicationInfo> allAppInfos = AppContextHolder.getInstance().getContext().getApplicationContext().getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        ActivityManager am = (ActivityManager) AppContextHolder.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();

        // Matches every running process against every installed app by process name, which costs
        // processes × apps comparisons. A process name shared by several apps adds one entry per
        // app.
        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            String processName = procInfo.processName;
            for (ApplicationInfo appInfo : allAppInfos) {
                if (processName.equals(appInfo.processName)) {
                    String appName = appInfo.loadLabel(AppContextHolder.getInstance().getContext().getPackageManager()).toString();
                    String packageName = appInfo.packageName;
                    Drawable appIcon = appInfo.loadIcon(AppContextHolder.getInstance().getContext().getPackageManager());
                    appIcon.getCurrent();

                    Map<String, String> map = new HashMap<String, String>();
                    // Each list entry is a one-entry map from package name to visible label. The
                    // same shape is used by getNonSystemApps.
                    map.put(packageName, appName);
                    appInfos.add(map);
                }
            }
        }
        return appInfos;
    }

    public String getCodename() {
        return Build.VERSION.CODENAME;
    }


    public String getDeviceType() {
        return isTablet() ? "TABLET" : "MOBILE_PHONE";
    }


    /**
     * Maps the subscriber ID or SIM serial to one of three carrier labels by fixed prefixes. An
     * unmatched prefix or any exception leaves "unknown".
     */
    public String getOperatorName() {

        String operatorName = "unknown";
        try {
            String subscriberId = getSubscriberId();
            // The SIM serial is read only when no subscriber ID is available. A subscriber ID that
            // is present but unmatched never falls back to the serial.
            if (TextUtils.isEmpty(subscriberId)) {
                String simCarrierCode = ((TelephonyManager) AppContextHolder.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
                if (TextUtils.isEmpty(simCarrierCode)) {
                    return "unknown";
                }
                if (simCarrierCode.startsWith("898600") || simCarrierCode.startsWith("898602")) {
                    operatorName = "CMCC";
                } else if (simCarrierCode.startsWith("898601")) {
                    operatorName = "CUCC";
                }else if (simCarrierCode.startsWith("898603")) {
                    operatorName = "CTCC";
                }
            } else if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002") || subscriberId.startsWith("46020") || subscriberId.startsWith("46007")) {
                operatorName = "CMCC";
            } else if (subscriberId.startsWith("46001") || subscriberId.startsWith("46006")) {
                operatorName = "CUCC";
            } else if (subscriberId.startsWith("46003") || subscriberId.startsWith("46005") || subscriberId.startsWith("46011")) {
                operatorName = "CTCC";
            }

        } catch (Exception e) {
            // ignore
        }
        return operatorName;
    }

    public String getImei() {
        // On Android Q and later, null is returned without querying, as it also is when
        // READ_PHONE_STATE is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        if(!PermissionHelper.getInstance().hasPermission(Manifest.permission.READ_PHONE_STATE)){
            return null;
        }
        TelephonyManager _telephonyManager = (TelephonyManager) AppContextHolder.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            // getImei(int) is looked up by reflection for slot 0. If lookup or the call fails, the
            // legacy getDeviceId result is used, and if that also throws, null is returned.
            java.lang.reflect.Method method = _telephonyManager.getClass().getMethod("getImei", int.class);
            imei = (String) method.invoke(_telephonyManager, 0);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                imei = _telephonyManager.getDeviceId();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return imei;
    }

    public final String intToIpString(int ip) {
        return ((ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) +
                "." + (ip >> 24 & 0xFF));
    }



    public String getSecondImei() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        if(!PermissionHelper.getInstance().hasPermission(Manifest.permission.READ_PHONE_STATE)){
            return null;
        }
        TelephonyManager _telephonyManager = (TelephonyManager) AppContextHolder.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);

        String imei = null;
        try {
            java.lang.reflect.Method method = _telephonyManager.getClass().getMethod("getImei", int.class);
            // Same flow as getImei but for slot 1. Its fallback is the same getDeviceId call, so
            // both methods can return the same value.
            imei = (String) method.invoke(_telephonyManager, 1);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                imei = _telephonyManager.getDeviceId();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return imei;
    }


    /**
     * Reads both slots and returns one value that does not depend on slot order. If one slot is
     * empty, the other is returned, and if both are empty, the result is slot 0's value, which may
     * be null or "".
     */
    public String getBestImei() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        if(!PermissionHelper.getInstance().hasPermission(Manifest.permission.READ_PHONE_STATE)){
            return null;
        }
        TelephonyManager _telephonyManager = (TelephonyManager) AppContextHolder.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            java.lang.reflect.Method method = _telephonyManager.getClass().getMethod("getImei", int.class);
            String imei0 = (String) method.invoke(_telephonyManager, 0);
            String imei1 = (String) method.invoke(_telephonyManager, 1);


            if (TextUtils.isEmpty(imei1)) {
                imei = imei0;
            } else {

                if (!TextUtils.isEmpty(imei0)) {
                    // When both are present, the lexically smaller one wins. For example, imei0
                    // "200" and imei1 "100" give "100".
                    imei = imei0.compareTo(imei1) > 0 ? imei1 : imei0;
                } else {
                    imei = imei1;
                }
            }


        } catch (Exception e) {

            e.printStackTrace();

            try {
                imei = _telephonyManager.getDeviceId();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return imei;
    }

    public String getMacAddress() {
        return  readWlanAddressFile();
    }


    /**
     * Reports width x height in pixels for the current orientation, for example 1080x2340.
     * Rotating the device swaps the two numbers.
     */
    public String getScreenResolution() {
        String resolustion = "0x0";
        DisplayMetrics displayMetrics = AppContextHolder.getInstance().getContext().getResources().getDisplayMetrics();
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        Configuration configuration = AppContextHolder.getInstance().getContext().getResources().getConfiguration(); //获取设置的配置信息
        int ecranLayout = configuration.smallestScreenWidthDp;

        resolustion = widthPixels + "x" + heightPixels  ;
        return resolustion;
    }

    public String getTimeZoneName() {
        // Style 0 is TimeZone.SHORT, and false asks for the standard-time name even while daylight
        // time is in effect.
        return TimeZone.getDefault().getDisplayName(false, 0);
    }

    public String getCpuHardware() {
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String text = "";
            String[] array;
            while ((text = br.readLine()) != null) {
                // Returns the text after the first colon of the first line that contains
                // "Hardware", with its leading spaces kept. For example, "Hardware : XYZ" gives "
                // XYZ". Null is returned if no line matches or the file cannot be read.
                if (text.contains("Hardware")) {
                    array = text.split(":");
                    return array[1];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final boolean isTablet() {
        // Masks out the size bits of screenLayout, so both LARGE and XLARGE count as a tablet.
        // getDeviceType turns the result into TABLET or MOBILE_PHONE.
        return ((AppContextHolder.getInstance().getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    public String getProduct() {
        return Build.PRODUCT;
    }

    public String getUserAgent() {
        String ua = null;
        try {
            ua = WebSettings.getDefaultUserAgent(AppContextHolder.getInstance().getContext());
        } catch (Exception e) {
            ua = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = ua.length(); i < length; i++) {
            char c = ua.charAt(i);
            if (c > 31 && c < 127) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Builds one JSON object of 15 Build fields keyed by their field names. Because org.json drops
     * a key whose value is null, null fields are left out, and null is returned if building fails.
     */
    public String getBuildInfoJson() {
        try {
            JSONObject json = new JSONObject();

            json.put("PRODUCT", Build.PRODUCT);
            json.put("CPU_ABI", Build.CPU_ABI);
            json.put("TAGS", Build.TAGS);
            json.put("MODEL", Build.MODEL);
            json.put("SDK", Build.VERSION.SDK);
            json.put("RELEASE", Build.VERSION.RELEASE);
            json.put("DEVICE", Build.DEVICE);
            json.put("DISPLAY", Build.DISPLAY);
            json.put("BRAND", Build.BRAND);
            json.put("BOARD", Build.BOARD);
            json.put("FINGERPRINT", Build.FINGERPRINT);
            json.put("ID", Build.ID);
            json.put("MANUFACTURER", Build.MANUFACTURER);
            json.put("USER", Build.USER);
            json.put("HOST", Build.HOST);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts the current Wi-Fi connection's int address with intToIpString.
     */
    public String getIpAddress() {
        WifiManager wifiManager = (WifiManager) AppContextHolder.getInstance().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        return intToIpString(wifiinfo.getIpAddress());
    }

    public boolean isVirtualEnvironment() {
        return NetworkHelper.getInstance().isVirtualEnvironment(AppContextHolder.getInstance().getContext());
    }

    /**
     * Returns null without READ_PHONE_STATE; otherwise it returns whatever getLine1Number gives,
     * which may itself be null or empty.
     */
    public String getPhoneNumber() {
        if(!PermissionHelper.getInstance().hasPermission(Manifest.permission.READ_PHONE_STATE)){
            return null;
        }
        TelephonyManager tManager = (TelephonyManager) AppContextHolder.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return  tManager.getLine1Number();
    }

    public String getAndroidId() {
        return Settings.Secure.getString(AppContextHolder.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceUniqueId() {
        return AdIdHelper.getId(AppContextHolder.getInstance().getContext());
    }

    public String getOsName() {
        return "Android";
    }

    public List<Map<String, String>> getNonSystemApps() {
        List<Map<String, String>> appInfos = new ArrayList<Map<String, String>>();


        PackageManager pm = AppContextHolder.getInstance().getContext().getPackageManager();

        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);

            // Keeps only packages whose FLAG_SYSTEM bit is clear, so preinstalled apps are
            // excluded even after they are updated. Each kept app adds one package-to-label map.
            if (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) { // 非系统应用
                String appName = packageInfo.applicationInfo.loadLabel(AppContextHolder.getInstance().getContext().getPackageManager()).toString();
                String packageName = packageInfo.packageName;
                Drawable appIcon = packageInfo.applicationInfo.loadIcon(AppContextHolder.getInstance().getContext().getPackageManager());
                appIcon.getCurrent();

                Map<String, String> map = new HashMap<String, String>();
                map.put(packageName, appName);
                appInfos.add(map);
            }
        }
        return appInfos;
    }

    public String getUuid() {
        return IdentityHelper.getInstance().getUuid();
    }

    /**
     * Returns a part of the SIM serial number, chosen by its prefix.
     */
    @SuppressLint("MissingPermission")
    public String getSimCarrierCode(Context context) {
        // Uses the context passed in rather than AppContextHolder. It returns "" when the serial
        // is empty, has neither prefix, is too short, or reading throws.
        String simCarrier = "";
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String temp =  telephony.getSimSerialNumber();
            if (!TextUtils.isEmpty(temp)) {
                if (temp.startsWith("898600")) {
                    // For the first prefix, chars 8–9 are taken, and for the second, chars 10–12.
                    // For example, a 20-char serial with the first prefix returns the two chars at
                    // index 8 and 9.
                    simCarrier = (temp.length() > 10) ? temp.substring(8, 10) : "";
                } else if (temp.startsWith("898603")) {
                    simCarrier = (temp.length() > 13) ? temp.substring(10, 13) : "";
                }
            }
        } catch (Throwable t) {
        }
        return simCarrier;
    }



    public String getCpuAbi() {
        return Build.CPU_ABI;
    }


}
