package com.gardaza.sprain.bravery.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.gardaza.sprain.bravery.App;
import com.gardaza.sprain.bravery.MainActivity;
import com.gardaza.sprain.bravery.R;
import com.meiqia.core.MQManager;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the parts of Android and of the Flutter host around the app under Robolectric: installs the
 * channel config, starts the app, delivers Dart calls, creates platform views, launches the
 * activities the app starts, and keeps a transcript of what the app did (calls sent to Dart,
 * activities started and finished, toasts, attribution events, the chat service's state).
 */
public final class Host {
    private final App app;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<String> transcript = new ArrayList<>();
    /**
     * Each counter is the index of the next unseen entry in a list that only grows, so record()
     * transcribes each entry exactly once.
     */
    private int sentSeen;
    private int toastsSeen;
    private int eventsSeen;
    /**
     * LOADED is static and never cleared, so it outlives a Host; counting from its size now
     * transcribes only the loads made after this Host was created.
     */
    private int loadsSeen = WebViewShadow.LOADED.size();
    /**
     * Starts false, so a chat service that is open at the first record gives one "open" line, and
     * a closed one gives nothing.
     */
    private boolean chatOpen;
    private String windowTip;

    private Host(App app) {
        this.app = app;
    }

    /** The installer puts channelConfigJson (if any) in the APK; then the app starts. */
    public static Host start(String channelConfigJson) throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // With no config the APK path is left as Robolectric set it.
        if (channelConfigJson != null) {
            File apk = File.createTempFile("installed", ".apk");
            apk.deleteOnExit();
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                // The app finds the config under this entry name.
                zip.putNextEntry(new ZipEntry("META-INF/channelconfig.json"));
                zip.write(channelConfigJson.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            // This is set before the launch below, so the app sees the config from its first
            // start.
            app.getApplicationInfo().sourceDir = apk.getPath();
        }
        Host host = new Host(app);
        host.launch(new Intent(app, MainActivity.class));
        return host;
    }

    public DartExecutor dart() {
        return app.getFlutterEngine().getDartExecutor();
    }

    /** The Dart side calls method on channel. */
    public DartExecutor.Reply call(String channel, String method, Object arguments) {
        // Settling after delivery runs whatever the handler posted, so its effects are in the
        // transcript before the reply is returned.
        DartExecutor.Reply reply = dart().deliver(channel, method, arguments);
        settle();
        return reply;
    }

    /** The Dart side creates a platform view. */
    public PlatformView view(String viewType, int viewId, Object params) {
        PlatformView view = app.getFlutterEngine().getPlatformViewsController().create(viewType, viewId, params);
        settle();
        return view;
    }

    /**
     * The page in web view viewId calls a JS-bridge method, as its script would: on the WebView's
     * own bridge thread, not the main one.
     */
    public void js(int viewId, String method, String... args) throws Exception {
        View view = app.getFlutterEngine().getPlatformViewsController().getView(viewId).getView();
        // The lookup wants one String parameter per argument; a bridge method with other parameter
        // types gives NoSuchMethodException.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method bridge = view.getClass().getMethod(method, types);
        // Only methods a page could reach are callable.
        if (!bridge.isAnnotationPresent(JavascriptInterface.class)) {
            throw new IllegalArgumentException(method + " is not a JS-bridge method");
        }
        FutureTask<Object> bridgeCall = new FutureTask<>(() -> bridge.invoke(view, (Object[]) args));
        // The call runs off the main thread, so a bridge method that uses the WebView directly
        // hits the thread check in WebViewShadow.
        new Thread(bridgeCall, "JavaBridge").start();
        // Blocks until the bridge call ends; an exception it throws comes back wrapped in an
        // ExecutionException around an InvocationTargetException.
        bridgeCall.get();
        settle();
    }

    /** Taps the view with that id name, or else showing that text, in the foreground activity. */
    public void click(String idOrText) {
        Activity activity = foreground();
        View root = activity.getWindow().getDecorView();
        // getIdentifier gives 0 when no id has that name, and the text search is used instead.
        int id = activity.getResources().getIdentifier(idOrText, "id", activity.getPackageName());
        // The id may exist in resources but not in this activity, which also falls back to text.
        View target = id != 0 ? root.findViewById(id) : null;
        if (target == null) {
            target = findText(root, idOrText);
        }
        if (target == null) {
            throw new IllegalArgumentException("no view " + idOrText + " in " + activity.getClass().getSimpleName());
        }
        target.performClick();
        settle();
    }

    /** Starts an activity of the app by its class's simple name. */
    public void launch(String simpleName) throws Exception {
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // Matching on "." plus the name keeps "Main" from matching "MyMain"; the first match
            // in manifest order wins.
            if (info.name.endsWith("." + simpleName)) {
                launch(new Intent().setClassName(app, info.name));
                return;
            }
        }
        throw new IllegalArgumentException("no activity " + simpleName);
    }

    /** Lets ms of time pass on the main looper. */
    public void waitFor(long ms) {
        // Advances the clock, so posts delayed up to ms run; for example waitFor(3000) runs a post
        // delayed by 3000 ms.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /** The activity on top: the last one launched that is not finishing. */
    public Activity foreground() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** What the app did so far, a line each. */
    public List<String> transcript() {
        return transcript;
    }

    /**
     * Runs the main looper, launches each activity the app started, stops and destroys those that
     * finished, and adds what happened to the transcript.
     */
    public void settle() {
        // Launching or destroying an activity can post more work and start further activities, so
        // the loop repeats until a pass does neither.
        boolean busy = true;
        while (busy) {
            shadowOf(app.getMainLooper()).idle();
            busy = false;
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                launch(started);
                busy = true;
            }
            for (ActivityController<? extends Activity> controller : controllers) {
                Activity activity = controller.get();
                // Checking isDestroyed makes sure each finished activity is torn down and
                // transcribed once.
                if (activity.isFinishing() && !activity.isDestroyed()) {
                    controller.pause().stop().destroy();
                    transcript.add("finished " + activity.getClass().getSimpleName());
                    busy = true;
                }
            }
            record();
        }
    }

    private void launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Written before setup, so "started" comes ahead of anything the activity does while
            // it is created.
            transcript.add("started " + type.getSimpleName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // Added before setup, so foreground() already sees the activity during its own start.
            controllers.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Activities started during setup are launched in turn.
        settle();
    }

    private void record() {
        for (; loadsSeen < WebViewShadow.LOADED.size(); loadsSeen++) {
            transcript.add("web view loads " + WebViewShadow.LOADED.get(loadsSeen));
        }
        List<DartExecutor.Sent> sent = dart().sent();
        for (; sentSeen < sent.size(); sentSeen++) {
            transcript.add("to dart: " + sent.get(sentSeen));
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            // The text is read from the shadow's field; ToastShadow has already turned a null text
            // into "".
            transcript.add("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
        }
        List<JSONObject> events = AppLog.getEvents();
        for (; eventsSeen < events.size(); eventsSeen++) {
            transcript.add("applog: " + events.get(eventsSeen));
        }
        Activity top = foreground();
        View tip = top == null ? null : top.getWindow().getDecorView().findViewById(R.id.reward_tips);
        String tipText = tip == null ? null : ((TextView) tip).getText().toString();
        if (!Objects.equals(tipText, windowTip)) {
            windowTip = tipText;
            // When tipText is not null, top is not null either, because a tip can only be found in
            // a foreground activity.
            transcript.add(tipText == null ? "window tip removed" : "window tip on " + top.getClass().getSimpleName() + ": " + tipText);
        }
        boolean open = MQManager.getInstance(app).isServiceOpen();
        if (open != chatOpen) {
            chatOpen = open;
            transcript.add("chat service " + (open ? "open" : "closed"));
        }
    }

    private static View findText(View view, String text) {
        // Children are searched last to first, so the most recently added match wins, which is
        // usually the one drawn on top.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
