/*
 * Wraps AlertDialog.Builder in a chainable builder. Each setter returns this. show() creates the
 * dialog and displays it. The button callbacks look up the clicked button in that dialog, so a
 * listener gets a View rather than a DialogInterface.
 */
package com.lorriria.nt.module.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * An alert with a title, a message and two buttons; a button's listener gets the button's view.
 */
public class BasicAlertDialog {
    private final AlertDialog.Builder mBuilder;
    /**
     * Null until show(); clicks can only happen after show() has set it.
     */
    private AlertDialog mDialog;

    public BasicAlertDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    /**
     * Returns this unchanged, so calls can start with new BasicAlertDialog(context).builder().
     */
    public BasicAlertDialog builder() {
        return this;
    }

    public BasicAlertDialog setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public BasicAlertDialog setMsg(String msg) {
        mBuilder.setMessage(msg);
        return this;
    }

    public BasicAlertDialog setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    public BasicAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        // which is the button's id (BUTTON_NEGATIVE here), so getButton returns that button's
        // view.
        mBuilder.setNegativeButton(text, (dialog, which) -> listener.onClick(mDialog.getButton(which)));
        return this;
    }

    public BasicAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        mBuilder.setPositiveButton(text, (dialog, which) -> listener.onClick(mDialog.getButton(which)));
        return this;
    }

    public void show() {
        mDialog = mBuilder.create();
        mDialog.show();
    }
}
