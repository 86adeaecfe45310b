// Stand-in for another network's ad screen (see README and ADS.md): a plain Activity.
package com.kwad.sdk.api.proxy;

import android.app.Activity;

public class BaseProxyActivity extends Activity {
}
