/*
 * Shows a progress spinner with a status text, both taken from the view_adv_loading layout
 * inflated in the constructor. showRequest makes the spinner visible and sets the text, and
 * showResult hides the spinner and sets the text. The null checks skip any view the layout lacks.
 */
package com.gardaza.sprain.bravery.nativeview.adv.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardaza.sprain.bravery.R;

public class LoadingView extends LinearLayout {
    private ProgressBar mProgressBar;
    private TextView mTvContent;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_adv_loading, this);
        mProgressBar = findViewById(R.id.view_progress);
        mTvContent = findViewById(R.id.view_content);
    }

    public void showRequest(String content){
        if(mProgressBar != null){
            mProgressBar.setVisibility(VISIBLE);
        }
        if (mTvContent != null){
            mTvContent.setText(content);
        }
    }

    /**
     * GONE takes the spinner out of the layout, so the text takes its space until showRequest
     * shows the spinner again.
     */
    public void showResult(String content){
        if(mProgressBar != null){
            mProgressBar.setVisibility(GONE);
        }
        if (mTvContent != null){
            mTvContent.setText(content);
        }
    }
}
