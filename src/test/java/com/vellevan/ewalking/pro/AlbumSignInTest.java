package com.vellevan.ewalking.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumSignInTest extends AppTestBase {
    @Test
    public void explore() throws Exception {
        List<String> hosts = Collections.synchronizedList(new ArrayList<>());
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission p) {
            }

            @Override
            public void checkConnect(String host, int port) {
                hosts.add(host + ":" + port);
                if (!host.startsWith("127.") && !host.equals("localhost")) {
                    throw new SecurityException("blocked " + host);
                }
            }

            @Override
            public void checkConnect(String host, int port, Object ctx) {
                checkConnect(host, port);
            }
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager lm = app.getSystemService(LocationManager.class);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location loc = new Location(LocationManager.GPS_PROVIDER);
            loc.setLatitude(39.9087);
            loc.setLongitude(116.3975);
            loc.setAccuracy(5);
            loc.setTime(System.currentTimeMillis());
            loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(loc);
            try {
                new AMapLocationClient(app);
                System.out.println("EXP no privacy: created");
            } catch (Exception e) {
                System.out.println("EXP no privacy: " + e);
            }
            AMapLocationClient.updatePrivacyShow(app, true, true);
            AMapLocationClient.updatePrivacyAgree(app, true);
            AMapLocationClient c = new AMapLocationClient(app);
            List<AMapLocation> got = new ArrayList<>();
            c.setLocationListener(got::add);
            AMapLocationClientOption o = new AMapLocationClientOption();
            o.setInterval(1000);
            o.setHttpTimeOut(20000);
            o.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            c.setLocationOption(o);
            c.startLocation();
            for (int i = 0; i < 600; i++) {
                if (i % 100 == 0) {
                    System.out.println("EXP t=" + i + " providers " + lm.getProviders(true) + " listeners " + shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER) + " / net " + shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER) + " got " + got.size() + " threads " + Thread.getAllStackTraces().keySet().stream().map(Thread::getName).filter(n -> !n.startsWith("OkHttp")).sorted().collect(java.util.stream.Collectors.joining(",")));
                }
                ShadowLooper.idleMainLooper();
                if (i % 20 == 0) {
                    loc.setTime(System.currentTimeMillis());
                    loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                    shadowOf(lm).simulateLocation(loc);
                }
                Thread.sleep(50);
            }
            for (AMapLocation l : got) {
                System.out.println("EXP got " + l.getErrorCode() + " " + l.getErrorInfo() + " " + l.getLatitude() + "," + l.getLongitude() + " type " + l.getLocationType() + " addr " + l.getAddress());
            }
            System.out.println("EXP hosts " + hosts);
        } finally {
            System.setSecurityManager(before);
        }
    }
}
