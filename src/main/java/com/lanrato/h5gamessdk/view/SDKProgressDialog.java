/*
 * A blocking progress dialog that loops a frame animation while shown. The layout and the
 * animation are set up in the constructor. show() starts the animation when the activity passes
 * SDKUtil.isValidActivity, and dismiss() stops it.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;

public class SDKProgressDialog extends Dialog {
	public static final String TAG="SDKProgressDialog";
	private Activity mActivity;
	private ImageView iv_anim;
	private AnimationDrawable anim;
	
	public SDKProgressDialog(Activity activity) {
		super(activity, ResourceMan.getStyleId(activity, "sq_h5_sdk_progress_dialog_style"));
		mActivity = activity;
		init(mActivity);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private void init(Context context) {
		LogHelper.i(TAG,"init");
		// Neither the back key nor outside touches close it; only dismiss() does.
		setCancelable(false);
        setCanceledOnTouchOutside(false);
		setContentView(ResourceMan.getLayoutId(context, "sq_h5_sdk_progressdialog_layout"));
		iv_anim = (ImageView) findViewById(ResourceMan.getResourceId(mActivity, "iv_anim"));
		
		// iv_anim's background must be an AnimationDrawable or this cast fails; setOneShot(false)
		// makes it loop.
		anim = (AnimationDrawable) iv_anim.getBackground();
		anim.setOneShot(false);
	}

	@Override
	public void show() {

		if (SDKUtil.isValidActivity(mActivity) && anim != null) {
			anim.start();
		}
		
		if(!isShowing()){  //防止重复调用会崩溃
			super.show();
		}
	}

	@Override
	public void dismiss() {
		
		if(isShowing()){

			anim.stop();
			// Any exception from super.dismiss() is swallowed.
			try{
                super.dismiss();
            } catch (Exception ex){

            }
		}
	}
}
