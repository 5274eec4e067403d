package com.lanrato.h5gamessdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.lanrato.h5gamessdk.net.NetworkUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubs.server.StubServer;

/**
 * The host's part under Robolectric: the server stand-in, the game's manifest meta-data, and
 * waiting for the SDK's answers on the main looper.
 */
public final class Host {

    private Host() {
    }

    public static StubServer startServer() throws Exception {
        return StubServer.start(Paths.get("stubs", "server"));
    }

    /** Sets the game's SQH5SDK.appid meta-data; null leaves it out. */
    public static void setAppid(String appid) {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(packageName).applicationInfo;
        info.metaData = new Bundle();
        if (appid != null) {
            info.metaData.putString("SQH5SDK.appid", appid);
        }
    }

    /** Waits until the SDK's HTTP client has no call left, then lets the main looper run its answers. */
    public static void waitForNetwork() {
        waitFor(() -> {
            try {
                Field field = NetworkUtils.class.getDeclaredField("mOkHttpClient");
                field.setAccessible(true);
                Dispatcher dispatcher = ((OkHttpClient) field.get(NetworkUtils.getInstance(RuntimeEnvironment.getApplication()))).dispatcher();
                return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        waitFor(() -> true);
    }

    /** Runs the main looper until the condition holds; fails after 15 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the SDK");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
