/*
 * A manual test screen where each method that takes a View starts one ad format. The rewarded
 * video uses AdTopManager's two-argument load and shows itself in onSuccess, and the interstitial
 * is shown through AdTopManager.showInsertAd once loaded. The splash opens AdvSplashActivity for a
 * result with request code 100, and stream configures and loads two ExpressAdvView widgets from
 * the layout. Apart from those two show calls, the ad callbacks here do nothing.
 */
package com.gardaza.sprain.bravery.nativeview.adv.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.gardaza.sprain.bravery.R;
import com.gardaza.sprain.bravery.nativeview.adv.constants.AdConstance;
import com.gardaza.sprain.bravery.nativeview.adv.listener.AdvInsertListener;
import com.gardaza.sprain.bravery.nativeview.adv.listener.AdvRewardListener;
import com.gardaza.sprain.bravery.nativeview.adv.manager.AdTopManager;
import com.gardaza.sprain.bravery.nativeview.adv.utils.AdvUtils;
import com.gardaza.sprain.bravery.nativeview.adv.utils.Logger;
import com.gardaza.sprain.bravery.nativeview.adv.view.widget.ExpressAdvView;

public class TestActivity extends Activity {
    private static final String TAG = "TestActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_test);
    }

    public void showReward(View view) {
        // Uses the load overload without a scene, unlike RewardVideoActivity, which passes one.
        AdTopManager.getInstance().loadAdvRewardVideo("YOUR_REWARD_PLACEMENT_ID", new AdvRewardListener() {
            @Override
            public void onSuccess(ATRewardVideoAd ad) {
                // Shows the ad on this activity as soon as it is reported loaded.
                ad.show(TestActivity.this);
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onError(int code, String message, String adInfo) {

            }

            @Override
            public void onRewardVerify() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onShow(String ecpm) {

            }
        });
    }

    public void showInsert(View view) {
        AdTopManager.getInstance().loadAdvInsert("YOUR_INTERSTITIAL_PLACEMENT_ID", new AdvInsertListener() {
            @Override
            public void onSuccess(ATInterstitial atInterstitial) {
                // Display goes through AdTopManager rather than through the atInterstitial passed
                // in.
                AdTopManager.getInstance().showInsertAd(TestActivity.this);
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onError(int code, String message, String adInfo) {

            }

            @Override
            public void onShow() {

            }
        });

    }

    public void showSplash(View view) {
        Intent intent = new Intent(this, AdvSplashActivity.class);
        intent.putExtra("id", "YOUR_SPLASH_PLACEMENT_ID");
        // Request code 100 matches the check in onActivityResult, which logs when the splash
        // screen closes.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (100 == requestCode) {
            Logger.d(TAG, "开屏播放完成");
        }
    }

    public void stream(View view) {
        ExpressAdvView streamView = findViewById(R.id.adv_stream);
        // Width comes from AdvUtils in dp, and type, source and post are all set before loadAd.
        streamView.setAdWidth(AdvUtils.getInstance().getScreenWidthDP());
        streamView.setAdType(AdConstance.AD_TYPE_STREAM);
        streamView.setAdSource(AdConstance.AD_SOURCE_TO);
        streamView.setAdPost("YOUR_NATIVE_PLACEMENT_ID");
        streamView.loadAd();

        // Same setup as the stream widget, with the banner type and its own post value.
        ExpressAdvView bannerView = findViewById(R.id.adv_banner);
        bannerView.setAdWidth(AdvUtils.getInstance().getScreenWidthDP());
        bannerView.setAdType(AdConstance.AD_TYPE_BANNER);
        bannerView.setAdSource(AdConstance.AD_SOURCE_TO);
        bannerView.setAdPost("");
        bannerView.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
