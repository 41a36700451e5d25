/*
 * Holds the settings the agent reads at init. The app id and channel are required and checked at
 * construction; the rest are network, storage, identity, listener and feature options. Every field
 * is public, so callers can assign fields directly and skip the few checks the setters make.
 * Setters that return the config can be chained after the constructor, while the void ones, such
 * as setDeviceModel or setStrictMode, end a chain. Values are stored as given and checked only for
 * empty strings in the constructor, setDatabaseName and setAppName, so the last write to any field
 * wins.
 */
package unnamed;

import android.accounts.Account;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

/**
 * Init config for TeaAgent.
 */
public class AgentConfig {

    /**
     * appId and channel are assigned only after the constructor's emptiness checks, but as public
     * fields they can be reassigned later with no check at all.
     */
    public String appId;
    public String channel;
    public String databaseName;
    /**
     * Stays null until setDomainOverride is called, so code reading getDomainOverride must handle
     * null.
     */
    public String domainOverride = null;

    public String token;

    /**
     * The reference fields below without an initializer start as null, and their getters return
     * them unchanged, so every consumer needs a null check for any option the caller did not set.
     */
    public HeaderProvider headerProvider;
    public NetworkConfig networkConfig;
    public EncryptionType encryptionType;
    /**
     * The caller's map reference is kept, not a copy, so later changes the caller makes to that
     * map show up through getCustomHeaders.
     */
    public Map<String, Object> customHeaders;
    public Logger logger;

    public Account account;

    /**
     * sessionTimeout, versionCode and retryCount start at 0, and their setters store any int,
     * including zero or negative values, without a range check.
     */
    public int sessionTimeout;
    public int versionCode;
    public String versionName;
    /**
     * appVersion, versionName and versionCode each have their own setter, and nothing keeps the
     * three consistent with each other.
     */
    public String appVersion;

    public String appKey;
    public String appName;
    public String channelTag;
    /**
     * Null until setAppKeySecret is called; the setter stores the value without checking its
     * content.
     */
    public String appKeySecret = null;
    public String userAgent;
    public String customSdkVersion;
    /**
     * Becomes true only through setUserAgent or a direct assignment; nothing in this class sets it
     * back to false.
     */
    public boolean userAgentOverridden;
    public String manufacturer;
    public String deviceModel;
    /**
     * The list reference is stored as given, so it is shared with the caller in the same way as
     * customHeaders.
     */
    public List<String> hostList;
    /**
     * Null by default; see HeaderFilter for the callback contract.
     */
    public HeaderFilter headerFilter = null;

    public InitListener initListener;
    public CrashHandler crashHandler = null;
    public SessionListener sessionListener;
    /**
     * 0 until setThreadCount or setSingleThread is called. Both write this field, so the later
     * call wins: setThreadCount(4).setSingleThread() leaves 1.
     */
    public int threadCount = 0;
    public boolean pushEnabled = true;
    public boolean historyEnabled = false;
    public boolean forceHttp = false;
    public boolean deferredInit = true;
    public boolean eventLogging = true;
    public boolean autoRecover = true;
    public boolean strictMode = false;
    public boolean manualFlush = false;
    public boolean sandboxed = false;
    public boolean customNetwork = false;
    public boolean proxyEnabled = false;
    public boolean encrypted = false;
    public boolean gzipEnabled = false;
    public boolean offlineMode = false;
    /**
     * Starts false and is changed only by enableMemoryCache and disableMemoryCache, not by a
     * boolean setter.
     */
    public boolean memoryCache = false;
    public boolean preferHttps = true;
    public boolean dynamicConfig = true;
    public boolean jsBridgeEnabled = true;
    public boolean autoTrackEnabled = true;
    public boolean cacheEnabled = true;
    public boolean sslPinning = true;
    public boolean compressionEnabled = false;
    public boolean resumeEnabled = true;
    public boolean abTestEnabled = false;
    /**
     * Flags from here on without an initializer start false: autoStart, diagnosticsEnabled,
     * debugEnabled, secureStorage and trackingAllowed.
     */
    public boolean autoStart;
    public boolean serviceEnabled = true;
    public boolean diagnosticsEnabled;
    public boolean debugEnabled;
    public boolean secureStorage;
    public boolean trackingAllowed;
    public String region;
    public String serverHost;
    public String installId;
    public String deviceIdOverride;
    public int retryCount;

    /**
     * Basic config needed for TeaAgent to init (App id, Channel), with default values:
     * <li>Event Logging => True;
     * <li>Init deferred => True;
     * <li>AutoRecover => True;
     * <li>StrictMode => False;
     * <br>
     * So we only need to call other "set(*)" methods to change these default values;
     * @param appId App id
     * @param channel Channel
     */
    public AgentConfig(@NonNull String appId, @NonNull String channel) {
        // TextUtils.isEmpty is true for both null and "", so either one passes a true condition to
        // AgentUtils.failIf. appId is checked before channel, and neither field is assigned until
        // both checks have run.
        AgentUtils.failIf(TextUtils.isEmpty(appId), "App id must not be empty!");
        AgentUtils.failIf(TextUtils.isEmpty(channel), "Channel must not be empty!");
        this.appId = appId;
        this.channel = channel;
    }

    public AgentConfig setDomainOverride(String domain) {
        this.domainOverride = domain;
        return this;
    }

    /**
     * A void setter, like several below, so it cannot be used in a chain and must be called as its
     * own statement.
     */
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public boolean isPreferHttps() {
        return preferHttps;
    }

    /**
     * User-Agent headers
     */
    public AgentConfig setUserAgent(String userAgent) {
        // The override flag is set whatever the value is, so setUserAgent(null) still marks the
        // user agent as overridden while getUserAgent returns null.
        this.userAgent = userAgent;
        this.userAgentOverridden = true;
        return this;
    }

    /**
     * 获取 Token
     */
    public String getToken() {
        return token;
    }

    /**
     * Replaces the whole map reference rather than merging into an earlier one, so a second call
     * drops the headers from the first.
     */
    public AgentConfig setCustomHeaders(Map<String, Object> customHeaders) {
        this.customHeaders = customHeaders;
        return this;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    public boolean isMemoryCache() {
        return memoryCache;
    }

    public boolean isForceHttp() {
        return forceHttp;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public boolean isServiceEnabled() {
        return serviceEnabled;
    }

    /**
     * 设置 Service Host
     * @param serviceHost Domain
     * @return TeaAgent config
     */
    public AgentConfig setServerHost(String serviceHost) {
        this.serverHost = serviceHost;
        return this;
    }

    public AgentConfig setCompressionEnabled(boolean compressionEnabled) {
        this.compressionEnabled = compressionEnabled;
        return this;
    }

    /**
     * The sink is ignored.
     */
    public AgentConfig setLogSink(LogSink sink) {
        return this;
    }

    public AgentConfig setDiagnosticsEnabled(boolean enabled) {
        this.diagnosticsEnabled = enabled;
        return this;
    }

    public AgentConfig setSecureStorage(boolean secureStorage) {
        this.secureStorage = secureStorage;
        return this;
    }

    public boolean isGzipEnabled() {
        return gzipEnabled;
    }

    public boolean isDeferredInit() {
        return deferredInit;
    }

    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 设置 Log 处理类
     */
    public AgentConfig setLogger(Logger logger) {
        this.logger = logger;
        return this;
    }

    public Map<String, Object> getCustomHeaders() {
        return customHeaders;
    }

    public Account getAccount() {
        return account;
    }

    public void setPushEnabled(boolean enabled) {
        this.pushEnabled = enabled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setManualFlush(boolean manual) {
        this.manualFlush = manual;
    }

    public void setStrictMode(boolean enabled) {
        this.strictMode = enabled;
    }

    /**
     * 获取初始化回调函数
     */
    public InitListener getInitListener() {
        return initListener;
    }

    public boolean isJsBridgeEnabled() {
        return jsBridgeEnabled;
    }

    /**
     * 获取 Android Version Code
     */
    public int getVersionCode() {
        return versionCode;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * 获取 UserAgent
     */
    public String getUserAgent() {
        return userAgent;
    }

    public boolean isAutoTrackEnabled() {
        return autoTrackEnabled;
    }

    /**
     * 获取自定义 SDK 版本
     */
    public String getCustomSdkVersion() {
        return customSdkVersion;
    }

    public int getSessionTimeout() {
        return sessionTimeout;
    }

    /**
     * 设置服务端 Host
     * @param hostList Hosts
     * @return TeaAgent config
     */
    public AgentConfig setHostList(List<String> hostList) {
        // Replaces any earlier list. Passing null puts getHostList back to null, which its
        // @Nullable annotation allows.
        this.hostList = hostList;
        return this;
    }

    /**
     * 设置 Token
     */
    @NonNull
    public AgentConfig setToken(String token) {
        this.token = token;
        return this;
    }

    public boolean isCustomNetwork() {
        return customNetwork;
    }

    /**
     * 获取日志处理类
     */
    public Logger getLogger() {
        return logger;
    }

    /**
     * 获取会话监听器
     */
    public SessionListener getSessionListener() {
        return sessionListener;
    }

    /**
     * 设置用户 Account
     */
    public AgentConfig setAccount(Account account) {
        this.account = account;
        return this;
    }

    public CrashHandler getCrashHandler() {
        return crashHandler;
    }

    public boolean isCompressionEnabled() {
        return compressionEnabled;
    }

    public void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    /**
     * 设置 APP KEY
     */
    @NonNull
    public AgentConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public void setSandboxed(boolean sandboxed) {
        this.sandboxed = sandboxed;
    }

    /**
     * Falls back to a name derived from the app id when no database name is set.
     */
    public String getDatabaseName() {
        // The fallback is built on each call and never stored, so if appId is assigned directly
        // afterwards, the derived name follows it. The result is AgentUtils.formatAppId(appId)
        // with a fixed suffix appended.
        if (TextUtils.isEmpty(this.databaseName)) {
            return AgentUtils.formatAppId(this.appId) + "@bd_tea_agent.db";
        }
        return this.databaseName;
    }

    public boolean isAutoRecover() {
        return autoRecover;
    }

    /**
     * 设置 Channel
     */
    public void setChannel(@NonNull String channel) {
        // Unlike the constructor, this does no emptiness check. @NonNull is only an annotation and
        // is not enforced at run time, so an empty or null channel can still be stored here.
        this.channel = channel;
    }

    /**
     * 设置应用版本
     */
    public AgentConfig setAppVersion(String version) {
        this.appVersion = version;
        return this;
    }

    /**
     * 设置重试次数
     */
    public AgentConfig setRetryCount(int retry) {
        // Stored as is, including 0 or negative values; any meaning for those is left to the code
        // that reads getRetryCount.
        this.retryCount = retry;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * 设置服务区域
     */
    @NonNull
    public AgentConfig setRegion(String region) {
        this.region = region;
        return this;
    }

    /**
     * 设置是否加密
     */
    public AgentConfig setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    public EncryptionType getEncryptionType() {
        return encryptionType;
    }

    public AgentConfig setHeaderFilter(HeaderFilter headerFilter) {
        this.headerFilter = headerFilter;
        return this;
    }

    /**
     * Init listener 回调
     */
    public AgentConfig setInitListener(InitListener initListener) {
        this.initListener = initListener;
        return this;
    }

    public AgentConfig setAppKeySecret(String appKeySecret) {
        this.appKeySecret = appKeySecret;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public AgentConfig setDatabaseName(String databaseName) {
        // Null or empty input is ignored and the earlier name is kept. For example,
        // setDatabaseName("a.db") followed by setDatabaseName("") leaves "a.db", so once a name is
        // set, the getDatabaseName fallback cannot come back through this setter.
        if (!TextUtils.isEmpty(databaseName)) {
            this.databaseName = databaseName;
        }
        return this;
    }

    public void setEventLogging(boolean eventLogging) {
        this.eventLogging = eventLogging;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * 设置版本名称
     */
    @NonNull
    public AgentConfig setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public AgentConfig setGzipEnabled(boolean gzip) {
        this.gzipEnabled = gzip;
        return this;
    }

    public boolean isAbTestEnabled() {
        return abTestEnabled;
    }

    public String getDomainOverride() {
        return domainOverride;
    }

    public boolean isSslPinning() {
        return sslPinning;
    }

    public void setJsBridgeEnabled(boolean jsBridgeEnabled) {
        this.jsBridgeEnabled = jsBridgeEnabled;
    }

    public void setCrashHandler(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @NonNull
    public AgentConfig setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    public AgentConfig setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    @NonNull
    public AgentConfig setThreadCount(int threadCount) {
        // No bounds check, so 0, which is also the default, or a negative count is stored
        // unchanged.
        this.threadCount = threadCount;
        return this;
    }

    public AgentConfig setProxyEnabled(boolean proxyEnabled) {
        this.proxyEnabled = proxyEnabled;
        return this;
    }

    public void setForceHttp(boolean enabled) {
        this.forceHttp = enabled;
    }

    public AgentConfig setEncryptionType(EncryptionType typeOfEncryption) {
        // Overwrites any type set earlier by setEncryptionTypeId, since both setters write this
        // one field.
        this.encryptionType = typeOfEncryption;
        return this;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public boolean isEventLogging() {
        return eventLogging;
    }

    public AgentConfig setNetworkConfig(NetworkConfig config) {
        this.networkConfig = config;
        return this;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public AgentConfig setSslPinning(boolean sslPinning) {
        this.sslPinning = sslPinning;
        return this;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setCustomNetwork(boolean enabled) {
        this.customNetwork = enabled;
    }

    public void setOfflineMode(boolean enabled) {
        this.offlineMode = enabled;
    }

    public void setAutoRecover(boolean autoRecover) {
        this.autoRecover = autoRecover;
    }

    public AgentConfig setChannelTag(String tag) {
        this.channelTag = tag;
        return this;
    }

    public String getDeviceIdOverride() {
        return deviceIdOverride;
    }

    public void setDeferredInit(boolean enabled) {
        this.deferredInit = enabled;
    }

    public LogSink getLogSink() {
        return null;
    }

    public AgentConfig setEncryptionTypeId(int typeId) {
        // The id-to-type mapping is left to EncryptionType.fromId, and its result replaces
        // whatever setEncryptionType stored, so the last of the two calls wins.
        this.encryptionType = EncryptionType.fromId(typeId);
        return this;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public AgentConfig setInstallId(String installId) {
        this.installId = installId;
        return this;
    }

    public String getAppKeySecret() {
        return appKeySecret;
    }

    public void setResumeEnabled(boolean enabled) {
        this.resumeEnabled = enabled;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getRegion() {
        return region;
    }

    public void setHistoryEnabled(boolean enabled) {
        this.historyEnabled = enabled;
    }

    public String getAppId() {
        return appId;
    }

    public void setCustomSdkVersion(String version) {
        this.customSdkVersion = version;
    }

    /**
     * 获取服务端 Host
     */
    @Nullable
    public List<String> getHostList() {
        // Returns null when setHostList was never called or was given null.
        return hostList;
    }

    public void setTrackingAllowed(boolean trackingAllowed) {
        this.trackingAllowed = trackingAllowed;
    }

    public String getAppName() {
        return appName;
    }

    @NonNull
    public AgentConfig setHeaderProvider(HeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
        return this;
    }

    public AgentConfig setPreferHttps(boolean preferHttps) {
        this.preferHttps = preferHttps;
        return this;
    }

    public NetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public boolean isHistoryEnabled() {
        return historyEnabled;
    }

    public void setAutoTrackEnabled(boolean enabled) {
        this.autoTrackEnabled = enabled;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public boolean isResumeEnabled() {
        return resumeEnabled;
    }

    public boolean isSecureStorage() {
        return secureStorage;
    }

    /**
     * disable use of memory cache api
     */
    public AgentConfig disableMemoryCache() {
        // Together with enableMemoryCache, this is the only setter-style path for memoryCache.
        // Both return the config so they can be chained.
        this.memoryCache = false;
        return this;
    }

    public HeaderProvider getHeaderProvider() {
        return headerProvider;
    }

    public AgentConfig setDeviceIdOverride(String deviceIdOverride) {
        this.deviceIdOverride = deviceIdOverride;
        return this;
    }

    /**
     * enable use of memory cache api
     */
    public AgentConfig enableMemoryCache() {
        this.memoryCache = true;
        return this;
    }

    public HeaderFilter getHeaderFilter() {
        return headerFilter;
    }

    public AgentConfig setSessionTimeout(int timeout) {
        // Any int is accepted, and the default of 0 stays in place unless this is called.
        this.sessionTimeout = timeout;
        return this;
    }

    public boolean isUserAgentOverridden() {
        return userAgentOverridden;
    }

    public AgentConfig setAppName(String appName) {
        // Follows the same rule as setDatabaseName: null or "" keeps the earlier name. If only
        // empty values are ever passed, appName stays null, and getAppName has no fallback.
        if (!TextUtils.isEmpty(appName)) {
            this.appName = appName;
        }
        return this;
    }

    public String getInstallId() {
        return installId;
    }

    public boolean isManualFlush() {
        return manualFlush;
    }

    public boolean isDiagnosticsEnabled() {
        return diagnosticsEnabled;
    }

    public boolean isTrackingAllowed() {
        return trackingAllowed;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public AgentConfig setServiceEnabled(boolean enabled) {
        this.serviceEnabled = enabled;
        return this;
    }

    public AgentConfig setAbTestEnabled(boolean enabled) {
        this.abTestEnabled = enabled;
        return this;
    }

    public void setDynamicConfig(boolean enabled) {
        this.dynamicConfig = enabled;
    }

    public AgentConfig setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
        return this;
    }

    public boolean isSandboxed() {
        return sandboxed;
    }

    public boolean isDynamicConfig() {
        return dynamicConfig;
    }

    /**
     * 设置单线程
     */
    public AgentConfig setSingleThread() {
        // Has the same effect as setThreadCount(1), overwriting any earlier thread count.
        threadCount = 1;
        return this;
    }

    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    /**
     * A callback supplied through setHeaderFilter: accept receives a string array and returns a
     * boolean. The stored filter is null by default, so callers must check for null before
     * invoking accept.
     */
    public interface HeaderFilter {
        boolean accept(String[] carrier);
    }

}
