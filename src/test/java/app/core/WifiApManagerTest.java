/*
 * Tests WifiApManager's client scan, hotspot start and hotspot join under Robolectric. The scan
 * reads an ARP table from a temporary file named through the static arpTable path and delivers a
 * list of ItemRecord to a callback. The hotspot tests read or swap the private static wifiManager
 * field by reflection, so they act on the same WifiManager that the singleton from getInstance
 * uses.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.IWifiManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WifiApManagerTest {

    @Test
    public void clientListIsParsedFromTheArpTable() throws Exception {
        File arp = File.createTempFile("arp", ".txt");
        arp.deleteOnExit();
        // A row without the device column used to end the scan (it read column 5 after checking for 4).
        Files.writeString(arp.toPath(),
                "IP address       HW type     Flags       HW address            Mask     Device\n"
                + "127.0.0.2        0x1         0x2         aa:bb:cc:dd:ee:ff     *\n"
                + "127.0.0.1        0x1         0x2         00:11:22:33:44:55     *        wlan0\n");
        // arpTable is a static field, so this path stays set for any later scan in the same run.
        WifiApManager.arpTable = arp.getPath();
        // The list arrives through the callback rather than as a return value, so it is kept in an
        // AtomicReference that the polling loop can read safely across threads.
        AtomicReference<ArrayList<ItemRecord>> loaded = new AtomicReference<>();
        WifiApManager.getInstance(RuntimeEnvironment.getApplication()).scanClients(false, 200, loaded::set);

        // Polls for up to about five seconds (100 rounds of 50 ms), idling the main looper each
        // round so that a result posted there is delivered.
        for (int i = 0; i < 100 && loaded.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(loaded.get());
        // Of the two data rows, only the one with all six columns comes back, and the header line
        // is not taken as a client.
        assertEquals(1, loaded.get().size());
        ItemRecord client = loaded.get().get(0);
        assertEquals("127.0.0.1", client.getIpAddress());
        assertEquals("00:11:22:33:44:55", client.getMacAddress());
        assertEquals("wlan0", client.getDevice());
        assertTrue(client.isReachable());
    }

    @Test
    public void theDefaultHotspotShowsItsName() throws Exception {
        final AtomicReference<WifiConfiguration> started = new AtomicReference<>();
        // This WifiManager subclass records the configuration it is asked to enable, without
        // touching the radio, and reports success.
        WifiManager hotspot = new WifiManager(RuntimeEnvironment.getApplication(), mock(IWifiManager.class), Looper.getMainLooper()) {
            public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
                started.set(config);
                return true;
            }
        };
        WifiApManager manager = WifiApManager.getInstance(RuntimeEnvironment.getApplication());
        Field wifi = WifiApManager.class.getDeclaredField("wifiManager");
        wifi.setAccessible(true);
        // The field is static, hence get(null). The manager found there is put back in finally so
        // that later tests see it again.
        Object phone = wifi.get(null);
        wifi.set(null, hotspot);
        try {
            // A null configuration makes setApEnabled build its own, which the assertions below
            // expect to carry AP_SSID and not be hidden.
            assertTrue(manager.setApEnabled(null, true));
        } finally {
            wifi.set(null, phone);
        }
        assertEquals(WifiApManager.AP_SSID, started.get().SSID);
        assertFalse(started.get().hiddenSSID);
    }

    @Test
    public void anOpenHotspotIsJoinedWithoutAKey() throws Exception {
        WifiApManager manager = WifiApManager.getInstance(RuntimeEnvironment.getApplication());
        Field field = WifiApManager.class.getDeclaredField("wifiManager");
        field.setAccessible(true);
        WifiManager wifi = (WifiManager) field.get(null);
        ScanResult open = new ScanResult();
        open.SSID = WifiApManager.AP_SSID;
        open.capabilities = "[ESS]";
        // A scan result with only [ESS] advertises no security, so every configured network is
        // expected to allow the NONE key management and not WPA_PSK.
        shadowOf(wifi).setScanResults(Collections.singletonList(open));

        assertTrue(manager.connectToAp());
        assertFalse(wifi.getConfiguredNetworks().isEmpty());
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
            assertFalse(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        }
    }
}
