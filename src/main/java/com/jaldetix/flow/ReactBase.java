package com.jaldetix.flow;

import android.os.Bundle;
import android.os.Message;

import org.greenrobot.eventbus.Subscribe;

/**
 * One React page shown by DialogReact, told over EventBus of its dialog's show (1), dismiss (2)
 * and back press (3), which it offers to React.
 */
public class ReactBase {
    private final String mPage;

    public ReactBase(String page) {
        mPage = page;
    }

    public String getMainComponentName() {
        return "jaldetix";
    }

    /**
     * The page to open and the app token of the app config.
     */
    public Bundle getLaunchBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("page", mPage);
        if (FlowMgr.getInstance().getConfig() != null) {
            bundle.putString("appToken", FlowMgr.getInstance().getConfig().getAppToken());
        }
        return bundle;
    }

    /**
     * Show and dismiss need nothing more here; a back press in the dialog goes to React.
     */
    @Subscribe
    public void onMessage(Message message) {
        if (message.obj == this && message.what == 3) {
            FlowMgr.getInstance().onBackPressed();
        }
    }
}
