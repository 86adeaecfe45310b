// Stand-in for Flutter's PlatformViewsController (host stand-in, see README). Host side: create()
// does what the engine does when Dart creates a platform view: the registered factory makes it and
// its view goes on the Flutter activity's screen.
package io.flutter.plugin.platform;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final PlatformViewRegistry registry = new PlatformViewRegistry();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private Activity activity;

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    /** The Flutter activity whose screen shows the platform views. */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    /** Host side: Dart creates a view of viewType with creation params; null for an unknown type. */
    public PlatformView create(String viewType, int viewId, Object params) {
        PlatformViewFactory factory = registry.getFactory(viewType);
        if (factory == null || activity == null) {
            return null;
        }
        PlatformView view = factory.create(activity, viewId, params);
        views.put(viewId, view);
        activity.addContentView(view.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Host side: the platform view created under viewId, or null. */
    public PlatformView getView(int viewId) {
        return views.get(viewId);
    }
}
