/*
 * Shows a full-screen, non-cancelable dialog that hosts a React Native root view and reports its
 * lifecycle to a ReactBase subscriber over EventBus. show builds the dialog from the activity,
 * instance manager and subscriber, and keeps it in a static field that dismiss closes. Anything
 * thrown while showing is logged, the dialog is dismissed and the callback gets the message. The
 * subscriber is registered on EventBus when the dialog shows and unregistered when it is
 * dismissed. Message posts with what codes 1, 2 and 3 go out at show, dismiss and back press.
 */
package com.jaldetix.flow;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.jaldetix.R;

import org.greenrobot.eventbus.EventBus;

public class DialogReact {

    /**
     * Holds only the latest dialog. A new show replaces this reference without closing the
     * previous dialog.
     */
    private static DefineDialog mDialogReact;

    /**
     * show
     *
     * @param showAnim 是否显示动画
     */
    public static void show(Activity activity, ReactInstanceManager reactInstanceManager, boolean showAnim, boolean immediately,
                            ReactBase eventBusSubscriberDefine, OnShowCallback showCallback) {
        try {
            mDialogReact = new DefineDialog(activity)
                    .setEventBusSubscriberDefine(eventBusSubscriberDefine)
                    .setReactInstanceManager(reactInstanceManager)
                    .setShowAnim(showAnim)
                    .setImmediately(immediately);
            // super.show runs onCreate first, which starts the React app. Only after that is the
            // subscriber registered and the what=1 message posted.
            mDialogReact.show();
        } catch (Exception | Error e) {
            Log.e("DialogReact", "error:" + e.getMessage());
            // dismiss closes the dialog only if it is showing, and the callback still receives the
            // error text.
            dismiss();
            if (showCallback != null) {
                showCallback.showFailure("error:" + e.getMessage());
            }
        }
    }

    /**
     * dismiss
     */
    public static void dismiss() {
        try {
            // A dialog that was never shown or is already closed is left alone.
            if (mDialogReact != null && mDialogReact.isShowing()) {
                mDialogReact.dismiss();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public interface OnShowCallback {
        void showFailure(String msg);
    }

    public static class DefineDialog extends Dialog {
        private Activity mActivity;
        private ReactRootView mReactRootView;
        private ReactInstanceManager mReactInstanceManager;
        private boolean mShowAnim;
        private boolean mImmediately;
        private boolean mShowReactFinish;
        private ReactBase mEventBusSubscriberDefine;

        public DefineDialog(Activity activity) {
            super(activity, R.style.FlowDialogStyle);
            mActivity = activity;
        }

        public DefineDialog setReactInstanceManager(ReactInstanceManager reactInstanceManager) {
            mReactInstanceManager = reactInstanceManager;
            return this;
        }

        public DefineDialog setEventBusSubscriberDefine(ReactBase eventBusSubscriberDefine) {
            mEventBusSubscriberDefine = eventBusSubscriberDefine;
            return this;
        }

        public DefineDialog setShowAnim(boolean showAnim) {
            mShowAnim = showAnim;
            return this;
        }

        public DefineDialog setImmediately(boolean immediately) {
            mImmediately = immediately;
            return this;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The saved state is not passed on to Dialog.onCreate.
            super.onCreate(null);
            if (getWindow() != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    //android P
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    // On Android P and later the window extends into short-edge display cutouts.
                    params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    getWindow().setAttributes(params);
                }
                if (mShowAnim) {
                    getWindow().setWindowAnimations(R.style.FlowDialogAnim);
                }
            }

            setCanceledOnTouchOutside(false);
            // Neither a touch outside nor back closes the dialog, but back still reaches
            // onBackPressed below.
            setCancelable(false);
            // register must run before setContentView, because it creates the root view that
            // becomes the content.
            register();
            setContentView(mReactRootView);
            // Marks that a React view exists, so unRegister unmounts only when onCreate has run.
            mShowReactFinish = true;

        }

        private void register() {
            mReactRootView = new ReactRootView(mActivity);
            mReactRootView.setIsFabric(false);
            mReactRootView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            // The subscriber must be set before show, because it supplies the component name and
            // the launch bundle.
            String mainComponentName = mEventBusSubscriberDefine.getMainComponentName();
            Bundle launchBundle = mEventBusSubscriberDefine.getLaunchBundle();
            mReactRootView.startReactApplication(mReactInstanceManager, mainComponentName, launchBundle);
        }

        private void unRegister() {
            try {
                if (mShowReactFinish) {
                    // The app is unmounted and the what=2 message is posted while the subscriber
                    // is still registered; only then is the subscriber unregistered.
                    mReactRootView.unmountReactApplication();
                    if (mEventBusSubscriberDefine != null) {
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = mEventBusSubscriberDefine;
                        EventBus.getDefault().post(message);
                        EventBus.getDefault().unregister(mEventBusSubscriberDefine);
                    }
                }
            } catch (Exception | Error e) {
                // Errors are printed and swallowed, so a failure here does not propagate out of
                // dismiss.
                e.printStackTrace();
            }
        }

        private void backPressed() {
            if (mEventBusSubscriberDefine != null) {
                Message message = Message.obtain();
                message.what = 3;
                message.obj = mEventBusSubscriberDefine;
                EventBus.getDefault().post(message);
            }
        }

        @Override
        public void show() {
            super.show();
            if (mEventBusSubscriberDefine != null) {
                // The subscriber is registered before the what=1 message is posted, so it is
                // already listening when that message is sent.
                EventBus.getDefault().register(mEventBusSubscriberDefine);
                Message message = Message.obtain();
                message.what = 1;
                message.obj = mEventBusSubscriberDefine;
                EventBus.getDefault().post(message);
            }
        }

        @Override
        public void dismiss() {
            // The window closes first, and then the React app is unmounted and the subscriber
            // released.
            super.dismiss();
            unRegister();
        }

        @Override
        public void onBackPressed() {
            // Because the dialog is not cancelable, super does not close it. backPressed then
            // posts what=3 for the subscriber to handle.
            super.onBackPressed();
            backPressed();
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            View decorView = getWindow().getDecorView();
            // Applies the same immersive flags as the activity to the dialog's own window each
            // time its focus changes.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    //解决部分手机有虚拟导航栏的问题
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                }
            });
        }
    }
}
