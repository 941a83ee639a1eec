package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the Unity player's side of the app (the engine is not rebuilt here). It boots the
 * app under Robolectric as a device would install it (its normal permissions granted, WeChat's
 * stand-in installed beside it), opens UnityPlayerActivity, then reads one call a line from standard input,
 * such as PluginBridge.getAppName() or UnityBridge.getDeviceJSON(), with the arguments as JSON
 * values. It prints what the call returns, lets the work the call started run, so that the
 * messages sent back to Unity print, and opens each activity that the call started, printing its
 * class and the texts its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityHost {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private static final Pattern CALL = Pattern.compile("\\s*(PluginBridge|UnityBridge)\\.(\\w+)\\((.*)\\)\\s*;?\\s*");

    public static void main(String[] args) {
        System.exit(new JUnitCore().run(UnityHost.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        grantInstallTimePermissions(app);
        WeChatApp.install(app, WeChatApp.PAY_SUPPORTED);
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        System.out.println("Unity player ready: type calls such as PluginBridge.getAppName()");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) {
                continue;
            }
            Dialog shown = ShadowDialog.getLatestDialog();
            Toast toast = ShadowToast.getLatestToast();
            try {
                call(line);
            } catch (Throwable e) {
                System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
            }
            settle(shown, toast);
        }
    }

    /**
     * Grants what a device grants when it installs the app: the manifest's permissions that the
     * framework's manifest (the system assets' first cookie) declares normal. Runtime ones stay
     * denied.
     */
    private static void grantInstallTimePermissions(Application app) throws Exception {
        List<String> requested = Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        XmlResourceParser framework = Resources.getSystem().getAssets().openXmlResourceParser(1, "AndroidManifest.xml");
        for (int event; (event = framework.next()) != XmlPullParser.END_DOCUMENT; ) {
            if (event != XmlPullParser.START_TAG || !framework.getName().equals("permission")) continue;
            String name = framework.getAttributeValue(ANDROID, "name");
            int level = framework.getAttributeIntValue(ANDROID, "protectionLevel", PermissionInfo.PROTECTION_NORMAL);
            if (requested.contains(name) && (level & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_NORMAL) {
                shadowOf(app).grantPermissions(name);
            }
        }
    }

    private static void call(String line) throws Exception {
        Matcher m = CALL.matcher(line);
        if (!m.matches()) {
            System.out.println("error: not a call of PluginBridge or UnityBridge: " + line);
            return;
        }
        Class<?> bridge = Class.forName("com.pellaren.vlab.core.bridge." + m.group(1));
        JSONArray values = new JSONArray("[" + m.group(3) + "]");
        for (Method method : bridge.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            int activities = 0;
            for (Class<?> type : types) {
                if (Activity.class.isAssignableFrom(type)) activities++;
            }
            if (!method.getName().equals(m.group(2)) || types.length - activities != values.length()) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0, v = 0; i < types.length; i++) {
                args[i] = Activity.class.isAssignableFrom(types[i]) ? UnityPlayer.currentActivity : convert(types[i], values.get(v++));
            }
            Object result = method.invoke(null, args);
            System.out.println(method.getReturnType() == void.class ? "=> (void)" : "=> " + result);
            return;
        }
        System.out.println("error: no " + m.group(1) + "." + m.group(2) + " takes " + values.length() + " values");
    }

    private static Object convert(Class<?> type, Object value) {
        if (value == org.json.JSONObject.NULL) return null;
        if (type == int.class) return ((Number) value).intValue();
        if (type == long.class) return ((Number) value).longValue();
        if (type == boolean.class) return value;
        return String.valueOf(value);
    }

    /**
     * Runs the main looper and gives background threads (the pay thread, the request dispatcher)
     * time to post their work, then opens each activity that was started (for WeChat's, the app's
     * entry activity with WeChat's answer) and prints a dialog or toast that the call showed.
     */
    private static void settle(Dialog shown, Toast toast) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            try {
                if (WeChatApp.PACKAGE.equals(intent.getComponent().getPackageName())) {
                    intent = WeChatApp.answer(intent);
                }
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("opened " + cls.getName() + ": " + texts(activity.getWindow().getDecorView()));
            } catch (Throwable e) {
                System.out.println("could not open " + intent.getComponent() + ": " + e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != shown && dialog.isShowing()) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
        }
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.length() == 0 ? "(no text)" : out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String text = null;
        if (view instanceof TextView) text = String.valueOf(((TextView) view).getText());
        if (view instanceof WebView) text = "[web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]";
        if (text != null && !text.isEmpty()) out.append(out.length() > 0 ? " | " : "").append(text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
