// stand-in for React Native, no JS runs.
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import com.facebook.react.modules.core.*;

public class ReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    private final ReactActivityDelegate delegate = createReactActivityDelegate();
    private PermissionListener permissionListener;

    protected String getMainComponentName() { return null; }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override protected void onResume() { super.onResume(); delegate.onResume(); }
    @Override protected void onPause() { super.onPause(); delegate.onPause(); }
    @Override protected void onDestroy() { super.onDestroy(); delegate.onDestroy(); }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onBackPressed() { if (!delegate.onBackPressed()) super.onBackPressed(); }
    @Override public void invokeDefaultOnBackPressed() { super.onBackPressed(); }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        delegate.onWindowFocusChanged(hasFocus);
    }

    @Override public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        permissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This stub passes the answer on at once and always drops the listener, unlike React
        // Native, which holds the answer until the next onResume and drops the listener only when
        // it returns true.
        PermissionListener l = permissionListener;
        permissionListener = null;
        if (l != null) l.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public ReactNativeHost getReactNativeHost() { return delegate.getReactNativeHost(); }
    public ReactInstanceManager getReactInstanceManager() { return delegate.getReactInstanceManager(); }
}
