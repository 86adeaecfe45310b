// Stand-in for Flutter's PlatformView (host stand-in, see README).
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
