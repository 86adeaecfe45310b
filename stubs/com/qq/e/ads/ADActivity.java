// Stand-in for a network's ad screen (see README and ADS.md): a plain Activity on which the
// reward video stand-in plays.
package com.qq.e.ads;

import android.app.Activity;
import android.os.Bundle;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

public class ADActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ATRewardVideoAd.play(this);
    }
}
