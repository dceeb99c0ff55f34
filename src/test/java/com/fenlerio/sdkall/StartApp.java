package com.fenlerio.sdkall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerio.sdk.MYXChannelSDK;
import com.fenlerio.sdk.inner.platform.ControlCenter;
import com.fenlerio.sdk.inner.platform.ControlUI;
import com.fenlerio.sdk.inner.ui.elp.ElpFloatManager;
import com.fenlerio.sdk.inner.ui.floatmenu.FloatMenuManager;
import com.fenlerio.sdk.inner.ui.floatmenu.MenuItemView;
import com.fenlerio.sdk.inner.ui.uiState;
import com.fenlerio.sdk.inner.ui.web.PayDialog;
import com.fenlerio.sdkall.frame.AllMainRequest;
import com.fenlerio.sdkall.frame.GetDataImpl;
import com.fenlerio.sdkall.frame.LSSdkManager;
import com.fenlerio.sdkall.sdk.activity.FirstActivity;
import com.fenlerio.sdkall.sdk.request.LeiShenRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.AccountServer;
import standin.ElpServer;
import standin.PayServer;
import standin.SdkServer;
import standin.UpdateServer;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The start command: plays the host's part. Launches the app from its launcher (FirstActivity)
 * under Robolectric with the stand-in server up, grants the permissions it asks for, follows it
 * to MainActivity, then runs the given steps and prints what the user would see.
 * Steps (-Dsteps="1 2 edt_user=abc btn_login"): a number taps MainActivity's button with that id;
 * name=text types into the view with that id name; any other word taps the view with that id
 * name, or else the view showing that text, or else the float menu item showing that image
 * (menu_logout), in the topmost window; a step finds only shown views, and taps none that is not
 * enabled; pay_page plays the pay page's browser (payPage);
 * wechat:NICKNAME plays WeChat answering the app's auth request (wechat).
 * Not a test: surefire's default run leaves it out; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Toasts and popup windows already printed, by identity, so each is printed once.
     */
    private static final Set<Object> seen = new HashSet<>();
    /**
     * The last text printed for each dialog.
     */
    private static final java.util.Map<Dialog, String> printed = new java.util.HashMap<>();
    /**
     * How much of the log view has been printed.
     */
    private static int logLength;

    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        print(main);
        // An unset property gives one empty string, which the empty check skips.
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            step(main, step);
            print(main);
        }
        screenshot(System.getProperty("png", "target/screen.png"));
    }

    /**
     * FirstActivity as the launcher starts it, its permission request granted, then MainActivity.
     * The app starts afresh, as in a new process: its singletons cleared, the stand-in's state too.
     */
    public static MainActivity launch() throws Exception {
        // Tests share one JVM, so static singletons would carry one test's app state into the
        // next. Each is cleared, along with EventBus's default instance.
        LSSdkManager.instance = null;
        LSSdkManager.request = null;
        LSSdkManager.mCtx = null;
        LeiShenRequest.instance = null;
        GetDataImpl.instance = null;
        AllMainRequest.updating = false;
        MYXChannelSDK.instance = null;
        ControlCenter.instance = null;
        ControlUI.instance = null;
        ControlUI.handler = null;
        FloatMenuManager.getInstance().menu = null;
        ElpFloatManager.getInstance().floatWindowView = null;
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        uiState.status = -1;
        standin.StandInServer.start();
        SdkServer.reset();
        AccountServer.reset();
        PayServer.reset();
        ElpServer.reset();
        UpdateServer.reset();
        // Reports external storage as mounted for code that checks it before using files.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<FirstActivity> launcher = Robolectric.buildActivity(FirstActivity.class).setup();
        FirstActivity first = launcher.get();
        // The permissions FirstActivity asked for are granted. The all-zero result array reads as
        // PERMISSION_GRANTED (0) for each.
        String[] asked = shadowOf(first).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        int[] results = new int[asked.length];
        first.onRequestPermissionsResult(shadowOf(first).getLastRequestedPermission().requestCode, asked, results);
        // FirstActivity names the next activity in the intent it started. That activity is built
        // from this intent, so it receives the intent's extras.
        Intent next = shadowOf(first).getNextStartedActivity();
        System.out.println("FirstActivity -> " + next.getComponent().getClassName());
        launcher.pause().stop().destroy();
        return (MainActivity) Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    public static void step(MainActivity main, String step) {
        // An all-digit step is a MainActivity button id.
        if (step.matches("\\d+")) {
            main.findViewById(Integer.parseInt(step)).performClick();
        } else if (step.startsWith("wechat:")) {
            wechat(step.substring("wechat:".length()));
        } else if (step.contains("=")) {
            // The limit of 2 lets the text itself hold '=': edt_code=a=b types "a=b".
            String[] kv = step.split("=", 2);
            ((EditText) find(kv[0])).setText(kv[1]);
            return; // typing starts no work: nothing to wait for
        } else if (step.equals("pay_page")) {
            payPage();
        } else {
            View v = find(step);
            if (v == null) throw new IllegalStateException("no shown view is " + step);
            // A disabled view is reported, not clicked.
            if (!v.isEnabled()) System.out.println("(" + step + " is not enabled: a tap does nothing)");
            else v.performClick();
        }
        // Every step ends by letting background work come back.
        settle();
    }

    /**
     * Runs the main looper, its clock moving with real time, while the app's background work
     * comes back; as a user does, waits on while a loading dialog is up (at most 15 s).
     */
    public static void settle() {
        // Runs at least 30 rounds (about 1.5 s), and up to 300 (about 15 s) while a loading dialog
        // is on top. Each round moves the looper clock 50 ms and sleeps 50 ms so replies from
        // other threads can arrive.
        for (int i = 0; i < 30 || (i < 300 && loading()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        // Runs whatever is due at the final clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the topmost window is a loading dialog's. */
    private static boolean loading() {
        List<View> roots = windows();
        if (roots.isEmpty()) return false;
        View top = roots.get(roots.size() - 1);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a loading dialog that is itself the top window counts. One under another window
            // does not hold the wait.
            if ((d instanceof com.fenlerio.sdk.inner.ui.loading.LoadingBase
                    || d instanceof com.fenlerio.sdkall.dialog.SDKDialog)
                    && d.isShowing() && d.getWindow().getDecorView() == top) return true;
        }
        return false;
    }

    /** Runs the main looper until the condition holds, for at most that many seconds. */
    public static void waitFor(int seconds, BooleanSupplier condition) {
        // seconds × 20 rounds of 50 ms. The check after the loop fails the test if the condition
        // never held.
        for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of passing silently.
                throw new AssertionError(e);
            }
        }
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    /** The root views of every window on screen, topmost last. */
    public static List<View> windows() {
        // WindowManagerGlobal's private mViews lists window roots in the order they were added.
        // Hidden ones are dropped.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        for (View v : views) if (v.isShown()) shown.add(v);
        return shown;
    }

    /** The shown view with that id name, or else showing that text, in the topmost window that has it. */
    public static View find(String name) {
        Application app = RuntimeEnvironment.getApplication();
        List<View> roots = windows();
        // Searched from the topmost window down, so an open dialog's view wins over one with the
        // same id beneath it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            // getIdentifier gives 0 for an unknown name. Then only text and icon are tried.
            int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
            View v = id == 0 ? null : roots.get(i).findViewById(id);
            // A hidden view with that id falls through to the text match.
            if (v != null && !v.isShown()) v = null;
            if (v == null) v = byText(roots.get(i), name);
            if (v == null) v = byIcon(roots.get(i), name);
            if (v != null) return v;
        }
        return null;
    }

    private static View byIcon(View v, String image) {
        // Float menu items are matched by their icon name, e.g. menu_logout.
        if (v instanceof MenuItemView && v.isShown() && image.equals(((MenuItemView) v).getMenuItem().getIconName())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byIcon(((ViewGroup) v).getChildAt(i), image);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Robolectric's WebView runs no page: this plays the pay dialog's browser. It loads the page
     * the dialog opened, hands the page's pay action to the dialog's WebViewClient as a tap on it
     * would, and loads the address the client then opens.
     */
    public static void payPage() {
        WebView web = ((PayDialog) ControlUI.getInstance().dialog).webView;
        // The href of the element whose id is "pay".
        Matcher pay = Pattern.compile("id=\"pay\" href=\"([^\"]+)\"").matcher(browse(web));
        if (!pay.find()) throw new IllegalStateException("the pay page has no pay action");
        // Handed over as a tap would be. The client chooses the next address, and browse then
        // fetches it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay.group(1));
        browse(web);
    }

    /** Fetches the address the WebView was last told to load, with its headers, as its browser would. */
    public static String browse(WebView web) {
        try {
            // toASCIIString percent-encodes non-ASCII characters, such as a Chinese goods name,
            // which URL would otherwise pass on raw.
            String url = new URI(shadowOf(web).getLastLoadedUrl()).toASCIIString();
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
            // Headers the dialog gave for this load are sent too. The map is null when none were
            // given.
            if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
            try (InputStream in = c.getInputStream()) {
                String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // Tags are stripped only for printing. The returned page keeps its markup.
                System.out.println("page " + url + ": " + page.replaceAll("<[^>]+>", " ").trim());
                return page;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void texts(View v, StringBuilder out) {
        // Invisible subtrees print nothing.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" [").append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** Prints the log view's new lines, new toasts, newly opened dialogs and started activities. */
    public static void print(MainActivity main) {
        for (View w : windows()) {
            // PopupDecorView roots are popup windows. seen keeps each from printing twice.
            if (w.getClass().getSimpleName().equals("PopupDecorView") && seen.add(w)) {
                StringBuilder out = new StringBuilder("popup:");
                texts(w, out);
                System.out.println(out);
            }
        }
        String log = main.logView.getText().toString();
        // Only the new part of the log is printed, with continuation lines indented.
        if (log.length() > logLength) System.out.println("log:" + log.substring(logLength).replace("\n", "\n  "));
        logLength = log.length();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The shadow keeps the toast's text in a field read by reflection.
            if (seen.add(t)) System.out.println("toast: " + ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(t), "text"));
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            StringBuilder out = new StringBuilder("dialog " + d.getClass().getSimpleName() + (d.isShowing() ? ":" : " (closed):"));
            texts(d.getWindow().getDecorView(), out);
            // Printed when it opens, and again when what it shows changes.
            if (!out.toString().equals(printed.put(d, out.toString()))) System.out.println(out);
        }
        // Drains every started activity, so each is printed once.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + i + (i.getData() == null ? "" : " data " + i.getData()));
        }
    }

    /**
     * Plays WeChat (not installed here) answering the app's auth request (step wechat:NICKNAME):
     * its user of that nickname allows it; WeChat's server gives the code (the stand-in), and
     * WeChat sends the answer to the app's WXEntryActivity the way WeChat sends it.
     */
    public static void wechat(String nickname) {
        Application app = RuntimeEnvironment.getApplication();
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
        resp.code = standin.ElpServer.authorize(nickname);
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        // The context reports WeChat's package name, so the message goes out as sent by WeChat.
        com.tencent.mm.opensdk.channel.MMessageActV2.send(new android.content.ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The intent the message started, aimed at the app's entry activity. Building that
        // activity delivers the answer.
        Intent sent = shadowOf(app).getNextStartedActivity();
        try {
            Robolectric.buildActivity(Class.forName(sent.getComponent().getClassName()).asSubclass(Activity.class), sent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws every window on screen, bottom to top, into one PNG. */
    public static void screenshot(String path) throws Exception {
        List<View> roots = windows();
        // The bottom window's size sets the bitmap, kept at least 1 × 1 because a zero-sized
        // bitmap cannot be created.
        View base = roots.get(0);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (View v : roots) {
            int[] at = new int[2];
            // Each window is drawn at its own screen position.
            v.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            v.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + path);
    }
}
