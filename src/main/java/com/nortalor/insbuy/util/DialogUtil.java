/*
 * Builds MaterialDialog instances for whichever Activity was last passed to getInstance.
 * getInstance keeps one shared object but overwrites the static activity and the outside-touch
 * flag on every call, so it must be called with the current Activity just before a showDialog
 * overload. Each overload creates a new dialog, stores it in materialDialog and returns it, and
 * dissMissDialog acts only on the most recently built one.
 */
package com.nortalor.insbuy.util;

import android.app.Activity;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

public class DialogUtil {
	private static DialogUtil instance = null;
	private static Activity mActivity = null;
	/**
	 * Passed to setCanceledOnTouchOutside by every overload; each getInstance call sets it again.
	 */
	private static boolean isCancel;
	// 对话框
	public MaterialDialog materialDialog = null;
	
	/**
	 * 获取DialogUtil单例对象
	 *
	 * @param mActivity 需要显示Dialog的Activity
	 */
	public static DialogUtil getInstance(Activity mActivity) {
		// By default, a touch outside the dialog cancels it.
		return getInstance(mActivity, true);
	}

	/**
	 * 获取DialogUtil单例对象
	 *
	 * @param mActivity 需要显示Dialog的Activity
	 */
	public static DialogUtil getInstance(Activity mActivity, boolean isCancel) {
		if (instance == null) {
			instance = new DialogUtil();
		}
		DialogUtil.mActivity = mActivity;
		DialogUtil.isCancel = isCancel;
		return instance;
	}

	/**
	 * MaterialDialog 标题和信息对话框
	 *
	 * @param title:标题
	 * @param message:信息内容
	 */
	public MaterialDialog showDialog(String title, String message) {
		materialDialog = new MaterialDialog(mActivity).setMessage(message)
				.setTitle(title).setCanceledOnTouchOutside(isCancel);
		return materialDialog;
	}

	/**
	 * MaterialDialog 标题和信息对话框带一个按键
	 *
	 * @param title:标题
	 * @param message:信息内容
	 * @param neutralMsg:单按键文字
	 * @param neutral:监听
	 */
	public MaterialDialog showDialog(String title, String message,
			String neutralMsg, View.OnClickListener neutral) {
		// The single button is bound as the positive button.
		materialDialog = new MaterialDialog(mActivity).setMessage(message)
				.setTitle(title).setCanceledOnTouchOutside(isCancel)
				.setPositiveButton(neutralMsg, neutral);
		return materialDialog;
	}

	/**
	 * MaterialDialog 标题和信息对话框带两个按键
	 *
	 * @param title:标题
	 * @param message:信息内容
	 * @param positiveMsg:确定按键文字
	 * @param positive:确定监听
	 * @param negativeMsg:取消按键文字
	 * @param negative:取消监听
	 */
	public MaterialDialog showDialog(String title, String message,
			String positiveMsg, View.OnClickListener positive,
			String negativeMsg, View.OnClickListener negative) {
		materialDialog = new MaterialDialog(mActivity).setMessage(message)
				.setTitle(title).setCanceledOnTouchOutside(isCancel)
				.setPositiveButton(positiveMsg, positive)
				.setNegativeButton(negativeMsg, negative);
		return materialDialog;
	}

	/**
	 * 对话框消失
	 */
	public void dissMissDialog() {
		// Does nothing if no dialog has been built yet; a dialog replaced by a later showDialog
		// call can no longer be reached from here.
		if (materialDialog != null)
			materialDialog.dismiss();
	}
}
