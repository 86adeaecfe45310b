/*
 * Starts the reward video or splash activity and relays ad callbacks that reach this process-wide
 * singleton to one registered listener. Each start call stores its listener at once and returns a
 * cold Observable. On subscription, that Observable creates a new PublishSubject, launches the
 * activity with id, scene and other extras, and hands back that subject, so the subscriber sees
 * only PostStatus items published after the launch. The listener, subject, ad source and showing
 * flag are single shared slots, so a second start call takes over callbacks meant for the first.
 */
package com.gardaza.sprain.bravery.nativeview.adv.manager;

import android.content.Context;
import android.content.Intent;

import com.gardaza.sprain.bravery.App;
import com.gardaza.sprain.bravery.nativeview.adv.constants.AdConstance;
import com.gardaza.sprain.bravery.nativeview.adv.entity.PostStatus;
import com.gardaza.sprain.bravery.nativeview.adv.listener.AdvPlayerListener;
import com.gardaza.sprain.bravery.nativeview.adv.view.activity.AdvSplashActivity;
import com.gardaza.sprain.bravery.nativeview.adv.view.activity.RewardVideoActivity;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public final class AdvPlayerManager implements AdvPlayerListener {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AdvPlayerManager mInstance;

    /**
     * Single slot that every start call or setStatusListener overwrites; when it is null, the
     * relays drop callbacks.
     */
    private AdvPlayerListener mStatusListener;
    /**
     * Replaced on each subscription to a start Observable, so code that publishes results should
     * fetch it through getSubject then, rather than keep an old reference.
     */
    private PublishSubject<PostStatus> mSubject;
    private String mAdSource;

    /**
     * Only callers read and write this; no method here changes it.
     */
    private boolean isShowing;

    public static AdvPlayerManager getInstance() {
        if (mInstance == null) {
            synchronized (AdvPlayerManager.class) {
                if (mInstance == null) {
                    mInstance = new AdvPlayerManager();
                }
            }
        }
        return mInstance;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public PublishSubject<PostStatus> getSubject() {
        // Creates a subject only when none exists, so a call before any start still returns one;
        // the next start replaces it.
        if (mSubject == null) {
            mSubject = PublishSubject.create();
        }
        return mSubject;
    }

    public void setStatusListener(AdvPlayerListener mStatusListener) {
        this.mStatusListener = mStatusListener;
    }

    public void setAdSource(String mAdSource) {
        this.mAdSource = mAdSource;
    }

    public String getAdSource() {
        return mAdSource;
    }

    public Observable<PostStatus> startReward(String postId, String scene, final AdvPlayerListener rewardListener) {
        // Uses window scene 0; the next overload then adds null tips.
        return startReward(postId, scene, 0, rewardListener);
    }

    public Observable<PostStatus> startReward(String postId, String scene, int setScene, final AdvPlayerListener rewardListener) {
        return startReward(postId, scene, setScene, null, rewardListener);
    }

    public Observable<PostStatus> startReward(final String postId, final String scene, final int setScene, final String tips, final AdvPlayerListener rewardListener) {
        // Set when startReward is called, not when the Observable is subscribed, so it changes
        // even if no one ever subscribes.
        this.mStatusListener = rewardListener;
        // concatMap defers the launch until subscription; each new subscription launches the
        // activity again and swaps in a new subject.
        return Observable.just("").concatMap(new Func1<String, Observable<? extends PostStatus>>() {
            @Override
            public Observable<? extends PostStatus> call(String s) {
                // PublishSubject replays nothing. The old subject is dropped without completing,
                // so its subscribers simply stop getting items.
                mSubject = PublishSubject.create();
                Context context = App.getInstance().getContext();
                Intent intent = new Intent(context, RewardVideoActivity.class);
                intent.putExtra("id", postId);
                intent.putExtra("scene", scene);
                intent.putExtra("window_scene", setScene);
                intent.putExtra("tips", tips);
                // Needed because the context may not be an activity, and Android requires this
                // flag to start an activity from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return mSubject;
            }
        });
    }

    public Observable<PostStatus> startScreen(String postId, AdvPlayerListener rewardListener) {
        return startScreen(postId, AdConstance.VIDEO_SCENE_CACHE, rewardListener);
    }

    /**
     * Follows the startReward pattern but launches AdvSplashActivity with only the id and scene
     * extras.
     */
    public Observable<PostStatus> startScreen(final String postId, final String scene, final AdvPlayerListener advPlayerListener) {
        this.mStatusListener = advPlayerListener;
        return Observable.just("").concatMap(new Func1<String, Observable<? extends PostStatus>>() {
            @Override
            public Observable<? extends PostStatus> call(String s) {
                mSubject = PublishSubject.create();
                Context context = App.getInstance().getContext();
                Intent intent = new Intent(context, AdvSplashActivity.class);
                intent.putExtra("id", postId);
                intent.putExtra("scene", scene);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return mSubject;
            }
        });
    }

    /**
     * The one callback that is not relayed: the registered listener never receives height reports.
     */
    @Override
    public void onViewHeight(int height) {

    }

    /**
     * Each relay below forwards to whichever listener is current at callback time, which may
     * belong to a later start call.
     */
    @Override
    public void onSuccess() {
        if (mStatusListener != null) {
            mStatusListener.onSuccess();
        }
    }

    @Override
    public void onRewardVerify() {
        if (mStatusListener != null) {
            mStatusListener.onRewardVerify();
        }
    }

    @Override
    public void onError(int code, String message, String adInfo) {
        if (mStatusListener != null) {
            mStatusListener.onError(code, message, adInfo);
        }
    }

    @Override
    public void onShow(String scene) {
        if (mStatusListener != null) {
            mStatusListener.onShow(scene);
        }
    }

    @Override
    public void onClick() {
        if (mStatusListener != null) {
            mStatusListener.onClick();
        }
    }

    @Override
    public void onClose(String status) {
        if (mStatusListener != null) {
            mStatusListener.onClose(status);
        }
    }

}
