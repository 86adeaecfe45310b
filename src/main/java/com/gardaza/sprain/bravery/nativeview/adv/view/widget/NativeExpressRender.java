/*
 * Builds a simple native-ad layout of a main image above a title and a description, fills it from
 * each ad the SDK hands over, and records which child views count as clickable. createView must
 * run before renderAdView, because rendering writes into the views that createView stored in
 * fields. Each later render refills those same views and resets the click list.
 */
package com.gardaza.sprain.bravery.nativeview.adv.view.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.NativeAd;
import com.gardaza.sprain.bravery.nativeview.adv.utils.AdvUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告渲染：用广告的标题、描述和主图生成广告视图；getClickView 给出可点击的视图
 */
public class NativeExpressRender implements ATNativeAdRenderer {
    private final Context mContext;
    /**
     * The same list is reused across renders and returned as is by getClickView, so callers see
     * the current ad's three views.
     */
    private final List<View> mClickViews = new ArrayList<>();
    private ImageView mImageView;
    private TextView mTitleView;
    private TextView mDescView;

    public NativeExpressRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mImageView = new ImageView(mContext);
        root.addView(mImageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AdvUtils.getInstance().dpToPxInt(120)));
        mTitleView = new TextView(mContext);
        root.addView(mTitleView);
        mDescView = new TextView(mContext);
        root.addView(mDescView);
        return root;
    }

    @Override
    public void renderAdView(View view, NativeAd ad) {
        mImageView.setImageDrawable(ad.getMainImage());
        mTitleView.setText(ad.getTitle());
        mDescView.setText(ad.getDescriptionText());
        // Clearing first keeps the list at exactly three views even when one renderer shows
        // several ads in turn.
        mClickViews.clear();
        mClickViews.add(mImageView);
        mClickViews.add(mTitleView);
        mClickViews.add(mDescView);
    }

    public List<View> getClickView() {
        return mClickViews;
    }
}
