// Stand-in for another network's ad screen (see README and ADS.md): a plain Activity.
package com.bytedance.pangle.activity;

import android.app.Activity;

public class GenerateProxyActivity extends Activity {
}
