/*
 * Base for dialog wrappers: subclasses create mDialog, show and close act only when it exists, and
 * refresh runs before every show.
 */
package com.zenroro.Dialog;

import android.app.Dialog;

public abstract class BaseDialog {
    public Dialog mDialog;
    public void show(){
        if(mDialog!=null){
            refresh();
            mDialog.show();
        }
    }

    public void close(){
        if(mDialog!=null)
            mDialog.dismiss();
    }

    public void refresh(){
        
    }
}
