// Stand-in for the DuoKu ad SDK (not its code): only what BaiduAdapter calls. It serves no real ads
// and uses no network: a seat id of 1 or more has an ad, shown as a plain view, and every answer but a
// video's end comes at once on the caller's thread.
package com.duoku.alone.ssp;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duoku.alone.ssp.entity.ViewEntity;
import com.duoku.alone.ssp.listener.CallBackListener;
import com.duoku.alone.ssp.listener.InitListener;
import com.duoku.alone.ssp.listener.TimeOutListener;

import java.util.function.IntConsumer;

public class DuoKuAdSDK {
    private static final DuoKuAdSDK INSTANCE = new DuoKuAdSDK();
    private static final int NO_AD = 404;

    private View mBannerView;
    private Dialog mBlockDialog;
    private ViewEntity mVideo;
    private CallBackListener mVideoListener;

    public static DuoKuAdSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, InitListener listener) {
        listener.onBack(0, "init success");
    }

    public void showBannerView(Activity activity, ViewEntity entity, ViewGroup container, TimeOutListener listener) {
        if (entity.getSeatId() < 1) {
            listener.onFailed(NO_AD);
            return;
        }
        onDestoryBanner();
        mBannerView = adView(activity, entity, listener::onClick);
        container.addView(mBannerView);
        listener.onSuccess("banner shown");
    }

    public void hideBannerView(Activity activity, ViewGroup container) {
        container.removeView(mBannerView);
    }

    public void showBlockView(Activity activity, ViewEntity entity, TimeOutListener listener) {
        if (entity.getSeatId() < 1) {
            listener.onFailed(NO_AD);
            return;
        }
        mBlockDialog = showDialog(activity, entity, listener::onClick);
        listener.onSuccess("block shown");
    }

    public void cacheVideo(Activity activity, ViewEntity entity, CallBackListener listener) {
        if (entity.getSeatId() < 1) {
            listener.onFailMsg("no video for seat " + entity.getSeatId());
            return;
        }
        mVideo = entity;
        mVideoListener = listener;
        listener.onReady();
    }

    public void showVideoImmediate(Activity activity, ViewEntity entity) {
        if (mVideo == null || entity != mVideo) return;
        CallBackListener listener = mVideoListener;
        Dialog dialog = showDialog(activity, mVideo, listener::onClick);
        onDestoryVideo();
        // The stand-in has nothing to play: the video counts as played to the end after 15 s on screen.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (dialog.isShowing()) listener.onComplete();
        }, 15000);
    }

    public void onDestoryBanner() {
        if (mBannerView != null && mBannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
        }
        mBannerView = null;
    }

    public void onDestoryBlock() {
        if (mBlockDialog != null) mBlockDialog.dismiss();
        mBlockDialog = null;
    }

    public void onDestoryVideo() {
        mVideo = null;
        mVideoListener = null;
    }

    /** The ad as a plain view, where a tap reports type 2. */
    private static TextView adView(Activity activity, ViewEntity entity, final IntConsumer clicks) {
        TextView view = new TextView(activity);
        view.setText("Ad " + entity.getSeatId() + (entity.getDirection() == 1 ? " (portrait)" : " (landscape)"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.accept(2);
            }
        });
        return view;
    }

    /** A full-screen ad: closing it (back, or cancel) reports type 1. */
    private static Dialog showDialog(Activity activity, ViewEntity entity, final IntConsumer clicks) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(adView(activity, entity, clicks));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                clicks.accept(1);
            }
        });
        dialog.show();
        return dialog;
    }
}
