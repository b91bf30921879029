/*
 * Controls the device's Wi-Fi hotspot and its station Wi-Fi through one lazily created instance.
 * Hotspot calls reach WifiManager methods by name through reflection, and any failure there is
 * logged and turned into false, null or WIFI_AP_STATE_FAILED. Enabling the hotspot records the
 * previous hotspot configuration in savedConfig, which a later disable with a null configuration
 * reuses. scanClients reads the ARP table on a new thread and hands the records to the listener on
 * the main thread, while connectToAp joins a visible network named AP_SSID as a client.
 */
package app.core;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class WifiApManager {

    private static final String LOG_TAG = "WifiAp";
    private static WifiApManager instance;
    private static WifiManager wifiManager;
    private static Context appContext;
    /**
     * Public and mutable; setApEnabled uses them for its default hotspot and connectToAp for the
     * network it looks for.
     */
    public static String AP_SSID = "3Patti", AP_PASSWORD = "YOUR_AP_PASSWORD";
    /** The procfs ARP table that scanClients reads; a test points it at a file of its own. */
    static String arpTable = "/proc/net/arp";

    private WifiConfiguration savedConfig;

    /**
     * Stores the context and its WifiManager in static fields; scanClients needs the context for
     * the main looper.
     */
    private WifiApManager(Context context) {
        appContext = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Lazy and unsynchronized; the context from the first call is the only one kept, later ones
     * are ignored.
     */
    public static WifiApManager getInstance(Context context) {
        if (instance == null) {
            instance = new WifiApManager(context);

        }
        return instance;
    }

    /**
     * A null configuration means the defaults when enabling and savedConfig when disabling;
     * savedConfig is still null if no enable has passed through here. The reflected result is
     * returned, and any exception, including a null Boolean on unboxing, gives false.
     */
    public boolean setApEnabled(WifiConfiguration configuration, boolean enabled) {

        if (enabled && configuration == null) {
            configuration = new WifiConfiguration();
            configuration.SSID = AP_SSID;
            configuration.hiddenSSID = false;
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.LEAP);
            configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN); // for WPA2
            configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA); // for WPA
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            configuration.preSharedKey = AP_PASSWORD;
        } else if (!enabled && configuration == null)
            configuration = savedConfig;

        try {

            // Station Wi-Fi is turned off and the current hotspot configuration saved before the
            // switch, so a later disable restores the one that was active before this enable.
            if (enabled) {
                wifiManager.setWifiEnabled(false);
                savedConfig = getApConfiguration();
            }

            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            return (Boolean) method.invoke(wifiManager, configuration, enabled);

        } catch (Exception e) {
            Log.e(this.getClass().toString(), "", e);
            return false;
        }
    }

    public boolean setWifiEnabled(boolean enabled) {
        return wifiManager.setWifiEnabled(enabled);
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public WifiApState getApState() {

        try {
            Method method = wifiManager.getClass().getMethod("getWifiApState");

            int stateCode = (Integer) method.invoke(wifiManager);

            // State values may be reported with an offset of 10
            if (stateCode >= 10) {
                stateCode = stateCode - 10;
            }

            // The code indexes WifiApState by declaration order: 13 becomes 3 and picks the fourth
            // constant. A code outside the constants throws, which the catch turns into
            // WIFI_AP_STATE_FAILED.
            return WifiApState.class.getEnumConstants()[stateCode];
        } catch (Exception e) {
            Log.e(this.getClass().toString(), "", e);
            return WifiApState.WIFI_AP_STATE_FAILED;
        }
    }

    public boolean isApEnabled() {
        return getApState() == WifiApState.WIFI_AP_STATE_ENABLED;
    }

    public WifiConfiguration getApConfiguration() {
        try {
            Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
            return (WifiConfiguration) method.invoke(wifiManager);
        } catch (Exception e) {
            Log.e(this.getClass().toString(), "", e);
            return null;
        }
    }

    public boolean setApConfiguration(WifiConfiguration wifiConfig) {
        try {
            Method method = wifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
            return (Boolean) method.invoke(wifiManager, wifiConfig);
        } catch (Exception e) {
            Log.e(this.getClass().toString(), "", e);
            return false;
        }
    }

    public void scanClients(final boolean onlyReachables, ItemsListener listener) {
        // Defaults to a 300 ms reachability timeout per entry.
        this.scanClients(onlyReachables, 300, listener);
    }

    /**
     * Returns at once; the work runs on a new thread, pinging each valid entry in turn, so a table
     * of n rows can take up to n times the timeout.
     */
    public void scanClients(final boolean onlyReachables, final int timeout, final ItemsListener listener) {


        Runnable r = new Runnable() {

            @Override
            public void run() {
                BufferedReader br = null;
                final ArrayList<ItemRecord> itemsRecords = new ArrayList<ItemRecord>(); 

                try {
                    br = new BufferedReader(new FileReader(arpTable));
                    String line;
                    while ((line = br.readLine()) != null) {
                        // Columns are split on runs of spaces; in an ARP row of IP, type, flags,
                        // MAC, mask and device, field 0 is the IP, 3 the MAC and 5 the device.
                        String[] splitted = line.split(" +");

                        if ((splitted != null) && (splitted.length >= 6)) {
                            // Basic sanity check 
                            String mac = splitted[3];
                            // Rows whose fourth field is not six colon-separated pairs are
                            // skipped.
                            if (mac.matches("..:..:..:..:..:..")) {
                                // Pinged even when not filtering, so each record carries its
                                // reachability flag.
                                boolean isReachable = InetAddress.getByName(splitted[0]).isReachable(timeout);
                                if (!onlyReachables || isReachable)
                                    itemsRecords.add(new ItemRecord(splitted[0], splitted[3], splitted[5], isReachable));
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure stops reading but keeps the records already gathered; they are
                    // still delivered below.
                    Log.e(getClass().toString(), e.toString());
                } finally {
                    try {
                        if (br != null) {
                            br.close();
                        }
                    } catch (IOException e) {
                        Log.e(getClass().toString(), e.getMessage());
                    }
                }

                // Call back a listener with devices (ItemRecord) list
                Handler h = new Handler(appContext.getMainLooper());
                // Posting to the main looper runs onItemsLoaded on the UI thread, with an empty
                // list if nothing was read.
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onItemsLoaded(itemsRecords);
                    }
                });
            }
        };

        Thread t = new Thread(r);
        t.start();
    }
    
    /**
     * Scans nothing itself: it looks through the last scan results for an exact AP_SSID match, so
     * the network must already appear there. Each match is configured by security type, then
     * added, enabled and saved; the first match whose save succeeds with a valid network id
     * returns true.
     */
    public boolean connectToAp() {
        Log.i(LOG_TAG,"* connectToAP");

        if (!wifiManager.isWifiEnabled()){
            wifiManager.setWifiEnabled(true);
            Log.i(LOG_TAG,"* Enabled wifi");
        }
        
        WifiConfiguration wifiConfig = new WifiConfiguration();
        String ssidName = AP_SSID;
        String password = AP_PASSWORD;
        Log.d(LOG_TAG,"# password ******");
        List<ScanResult> results = wifiManager.getScanResults();

        for (ScanResult result : results) {
            if (result.SSID.equals(ssidName)) {
                String security = getScanResultSecurity(result);
                
                
                // Security is one of WEP, PSK, EAP or OPEN, so the final branch covers both PSK
                // and EAP.
                if(security.equalsIgnoreCase("OPEN")) {
                         
                    // WifiConfiguration expects the SSID wrapped in double quotes.
                    wifiConfig.SSID = "\"" + ssidName + "\"";
                    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    
                    int netId = wifiManager.addNetwork(wifiConfig);
                    Log.d(LOG_TAG,"# add Network returned " + netId );
                    boolean enabled = wifiManager.enableNetwork(netId, true);
                    Log.d(LOG_TAG,"# enableNetwork returned " + enabled );
                    wifiManager.setWifiEnabled(true);
                    

                } else if(security.equalsIgnoreCase("WEP")) {

                    wifiConfig.SSID = "\"" + ssidName + "\"";
                    wifiConfig.wepKeys[0] = "\"" + password + "\"";
                    wifiConfig.wepTxKeyIndex = 0;
                    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                    
                    int netId = wifiManager.addNetwork(wifiConfig);
                    Log.d(LOG_TAG,"### 1 ### add Network returned " + netId );
                    boolean enabled = wifiManager.enableNetwork(netId, true);
                    Log.d(LOG_TAG,"# enableNetwork returned " + enabled );
                    wifiManager.setWifiEnabled(true);
                } else {

                    // Any other security gets the WPA fields. The config is then added again and saved.
                    wifiConfig.SSID = "\"" + ssidName + "\"";
                    wifiConfig.preSharedKey = "\"" + password + "\"";
                    wifiConfig.hiddenSSID = true;
                    wifiConfig.status = WifiConfiguration.Status.ENABLED;
                    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                }

                int netId = wifiManager.addNetwork(wifiConfig);
                Log.d(LOG_TAG,"### 2 ### add Network returned " + netId );
                wifiManager.enableNetwork(netId, true);
                boolean changeHappen = wifiManager.saveConfiguration();

                // addNetwork gives -1 on failure; either failure moves on to the next matching
                // result.
                if(netId == -1 || changeHappen == false) {
                	Log.d(LOG_TAG,"*** Change NOT happen");
                } else {
                	Log.d(LOG_TAG,"### Change happen");
                	Log.d(LOG_TAG,"*** connectedSsidName " + ssidName );
                	return true;
                }
            }
        }
        
        // Reached when nothing matched or succeeded; Wi-Fi is switched off even if it was on at
        // entry.
        wifiManager.setWifiEnabled(false);
        return false;
    }

    /**
     * Checks EAP, then PSK, then WEP and returns the first found in the capabilities string, so
     * [WPA2-PSK-CCMP][ESS] gives PSK and a string with both EAP and PSK gives EAP; none gives
     * OPEN.
     */
    public String getScanResultSecurity(ScanResult scanResult) {
        Log.i(LOG_TAG,"* getScanResultSecurity");
        final String capabilities = scanResult.capabilities;
        final String[] securityModes = { "WEP", "PSK", "EAP" };

        for (int i = securityModes.length - 1; i >= 0; i--) {
            if (capabilities.contains(securityModes[i])) {
                return securityModes[i];
            }
        }

        return "OPEN";      
    }

}
