package com.lanrato.h5gamessdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

import com.lanrato.h5gamessdk.example.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.StubServer;

/**
 * A host game under Robolectric, talking to the server stand-in. The SDK keeps the first callback
 * of each slot for the whole process, so every test hands the SDK the same recorders, emptied
 * before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    public static final String APPID = "1001";

    protected static final Recorder INIT = new Recorder();
    protected static final Recorder LOGIN = new Recorder();
    protected static final Recorder LOGOUT = new Recorder();
    protected static final Recorder PAY = new Recorder();
    protected static final Recorder BACK = new Recorder();

    protected StubServer server;
    protected Activity host;

    @Before
    public void startHost() throws Exception {
        server = Host.startServer();
        // Requests kept from earlier would otherwise show up in this test's lookups.
        server.clearRequests();
        server.setPackageInfoFile(Paths.get("stubs", "server", "pakageinfo.json"));
        Host.setAppid(APPID);
        // Each slot keeps its first callback for the process, so the recorders take them first.
        Recorder[] slots = {INIT, LOGIN, null, LOGOUT, PAY, BACK};
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                CallbackManager.getInstance().setCallback(i + 1, slots[i]);
            }
        }
        INIT.clear();
        LOGIN.clear();
        LOGOUT.clear();
        PAY.clear();
        BACK.clear();
        // SDK state outlives a test. A zero lastClickTime keeps the quick-repeat guard from
        // dropping the test's first pay call.
        SQGamesSDK.getInstance().setGuestModel(false);
        SQGamesSDK.lastClickTime = 0;
        UserInformation.getInstance().setLogin(false);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void removeFloat() {
        // The float view belongs to a process-wide manager and would otherwise still be there in
        // the next test.
        FloatViewManager.getInstance().destroyFloatView();
    }

    /** Serves the given JSON as the data of the init config. */
    protected void serveConfig(String json) throws Exception {
        Path file = Files.createTempFile("pakageinfo", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, json.getBytes("UTF-8"));
        server.setPackageInfoFile(file);
    }

    /** Makes the host a game whose assets hold the given files: name, content, name, content... */
    protected void hostWithAssets(String... files) throws Exception {
        Path zip = Files.createTempFile("host-assets", ".zip");
        zip.toFile().deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            // Arguments come in pairs, so an odd count fails on files[i + 1]; ("channel.cfg",
            // "A=1") gives one entry, assets/channel.cfg.
            for (int i = 0; i < files.length; i += 2) {
                // addAssetPath reads a zip laid out as an APK, whose assets sit under assets/.
                out.putNextEntry(new ZipEntry("assets/" + files[i]));
                out.write(files[i + 1].getBytes("UTF-8"));
            }
        }
        // The AssetManager constructor and addAssetPath are hidden APIs, reached by reflection.
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, zip.toString());
        // Robolectric creates the Activity itself, so its assets come from a static set before the
        // build.
        AssetsHost.assets = assets;
        host = Robolectric.buildActivity(AssetsHost.class).setup().get();
    }

    /** A host game Activity with its own assets. */
    public static class AssetsHost extends Activity {
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    /** Initialises the SDK and waits until the init config has been requested and answered. */
    protected void init() {
        SQGamesSDK.getInstance().sqSDKInit(host, INIT);
        // The config request is seen before its answer has been handled, so the network wait
        // follows it.
        Host.waitFor(() -> !server.requests("app-pakageinfo").isEmpty());
        Host.waitForNetwork();
    }

    /** Calls sqSDKLogin as the game does and starts the login screen it asked for. */
    protected SDKLoginActivity login() {
        SQGamesSDK.getInstance().sqSDKLogin(host, LOGIN);
        Intent intent;
        // Reading a started Intent takes it off the queue; other screens started by login are
        // dropped here.
        while ((intent = shadowOf(host).getNextStartedActivity()) != null) {
            if (SDKLoginActivity.class.getName().equals(intent.getComponent().getClassName())) {
                SDKLoginActivity activity = Robolectric.buildActivity(SDKLoginActivity.class, intent).setup().get();
                // Lets the main looper run work the new screen posted.
                Host.waitFor(() -> true);
                return activity;
            }
        }
        throw new AssertionError("sqSDKLogin started no login screen");
    }

    /** The next Activity the given one started for the class, skipping others; null when none. */
    protected static Intent nextStarted(Activity activity, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // Implicit intents, such as ACTION_VIEW, carry no component.
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Registers a new account on the account screen and waits for the login callback. */
    protected SDKLoginActivity register(String account, String pwd) {
        SDKLoginActivity activity = login();
        click(activity, "tv_normal_login");
        click(activity, "view_normal_register");
        type(activity, "et_register_account", account);
        type(activity, "et_register_pwd", pwd);
        ((CheckBox) view(activity, "ckb_user_agreement")).setChecked(true);
        click(activity, "btn_register");
        // Registering ends with the login callback, so its first code marks completion.
        Host.waitFor(() -> !LOGIN.codes.isEmpty());
        return activity;
    }

    /** The view of the given id name in the activity. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Activity activity, String idName) {
        // Ids are looked up by name, so a layout without that name fails here rather than with a
        // null later.
        T view = (T) activity.findViewById(ResourceMan.getResourceId(activity, idName));
        if (view == null) {
            throw new AssertionError("no view " + idName);
        }
        return view;
    }

    /** Clicks the view and lets the main looper run. */
    protected static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
        Host.waitFor(() -> true);
    }

    protected static void type(Activity activity, String idName, String text) {
        ((EditText) view(activity, idName)).setText(text);
    }

    /** Records what the SDK answers to one callback slot. */
    public static class Recorder implements SQSDKCallback {
        public final List<Integer> codes = new ArrayList<>();
        public Bundle extras;
        public String message;
        public Looper looper;

        /**
         * looper is left as is; it is only overwritten by the next success.
         */
        void clear() {
            codes.clear();
            extras = null;
            message = null;
        }

        @Override
        public void onSuccess(int statusCode, Bundle extras) {
            // Kept so tests can check which thread delivered the success.
            looper = Looper.myLooper();
            codes.add(statusCode);
            this.extras = extras;
        }

        @Override
        public void onFailure(int statusCode, String message) {
            codes.add(statusCode);
            this.message = message;
        }
    }
}
