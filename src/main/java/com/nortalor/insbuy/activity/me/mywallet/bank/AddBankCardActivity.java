/*
 * Lets the user bind a bank card. It loads the list of supported banks when the layout is set,
 * groups the card number into blocks of four as it is typed, and looks up the issuing bank from
 * the first six digits. The bank type number and code come from that lookup, matched by name
 * against the loaded list, or from a bottom picker dialog. Both sit in fields that the confirm
 * handler reads. Province and city come back from a city picker activity. Confirming shows a
 * reminder dialog whose confirm button sends the bind request and closes the screen on success.
 */
package com.nortalor.insbuy.activity.me.mywallet.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fentero.datepicker.TypeDialog;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.dialog.CityDialogActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.AnimUtil;
import com.nortalor.insbuy.util.DialogUtil;
import com.telnedex.account.api.BankTypeInfo;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.account.request.ReqBindBankNo;
import com.telnedex.mobile.account.request.ReqFindBankTypeOcr;
import com.telnedex.mobile.account.request.ReqFindByBankName;
import com.telnedex.mobile.account.response.ResFindBankTypeOcr;
import com.telnedex.mobile.account.response.ResFindByBankName;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加银行卡
 */
@NBSInstrumented
public class AddBankCardActivity extends BaseInsbuyActivity implements TraceFieldInterface {
	private EditText et_bank_name;// 姓名
	private EditText et_bank_num;// 卡号
	private EditText et_bank_province;// 所在省市
	/** 所在省份 */
	private String province;
	/** 所在城市 */
	private String city;
	/** 银行名称 */
	private EditText et_bankName;
	/** 银行编号 */
	private String bankTypeCode;
	View btn_confirm;
	private String bankTypeNum;
	/**
	 * Filled only by initDate's callback. While it is empty, tapping the bank name opens no
	 * picker, and the lookup callback finds no match, so bankTypeNum and bankTypeCode keep
	 * whatever they held.
	 */
	private List<BankTypeInfo> ListBankTypeInfos = new ArrayList<BankTypeInfo>();

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_me_wallet_inputcard);
		// The bank list request starts here and its result arrives later, asynchronously, in
		// ListBankTypeInfos.
		initDate();
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		super.initViewTitle(R.string.add_bank_card);
		btn_confirm = findViewById(R.id.btn_confirm);
		et_bank_name = (EditText) findViewById(R.id.et_bank_name);
		et_bank_num = (EditText) findViewById(R.id.et_bank_num);
		et_bankName = (EditText) findViewById(R.id.et_bankName);
		et_bank_province = (EditText) findViewById(R.id.et_bankProvince);
		PreferenceUtil spu = PreferenceUtil.getInstance(this,
				"account");
		String userName = spu.getPrefString("name", "");
		// The stored account name is used only as a hint, not as text, and only when it is
		// non-empty.
		if (userName != null && !"".equals(userName)) {
			et_bank_name.setHint(userName);
		}
		Change();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request and result codes are both ignored, so any returned intent with extras overwrites
		// province and city. The field shows the two joined with no separator.
		if (data == null || data.getExtras() == null) {
			return;
		}
		province = data.getExtras().getString("Province");
		city = data.getExtras().getString("City");
		et_bank_province.setText(province + city);

	}

	@Override
	protected void initEvents() {
		btn_confirm.setOnClickListener(this);
		et_bankName.setOnClickListener(this);
		et_bank_province.setOnClickListener(this);
		// The formatter is attached to the same field as the lookup watcher from Change, so each
		// rewrite the formatter makes is also seen by the lookup watcher.
		bankCardNumAddSpace(et_bank_num);
	}

	/**
	 * 卡号输入监测，根据输入的卡号前6位，来判断银行卡的类型
	 */
	public void Change() {
		et_bank_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Fires when the changed range ends at offset seven. One such case is the
				// formatter rewriting "1234 56": setText replaces the whole text, so start is 0
				// and before is 7, and the request then carries "1234" + "56" = "123456".
				if (start + before == 7) {
					ReqFindBankTypeOcr reqFindBankTypeOcr = new ReqFindBankTypeOcr();
					reqFindBankTypeOcr.setCmd("FindBankTypeOcr");
					String BankNum = et_bank_num.getText().toString().trim();
					// The six-digit prefix is set only when the trimmed text is exactly seven
					// characters: four digits, a space, two digits. With any other length the
					// request is sent without it.
					if (BankNum.length() == 7) {
						reqFindBankTypeOcr.setBankTypeNum(BankNum.substring(0,
								4) + BankNum.substring(5, 7));
					}
					try {
						CustomHttp
								.getInstance(AppConfig.ACCOUNT_URL,
										AddBankCardActivity.this,
										reqFindBankTypeOcr).showMsg(false, "", false)
								.setInterf(new CustomHttp.Callback() {
									// Belongs to this callback instance. It stays null when the
									// response has no OCR info, and then the bank name field is
									// left unchanged.
									private String bankName;

									@Override
									public void onSuccess(String url,
											Res response) {
										Log.e("银行卡", url);
										if (response.getResult()
												&& response.getPayload() != null) {
											ResFindBankTypeOcr resFindBankTypeOcr = JsonUtil
													.json2entity(response
															.getPayload()
															.toString(),
															ResFindBankTypeOcr.class);
											if (resFindBankTypeOcr
													.getBankTypeOcrInfo() != null) {
												bankName = resFindBankTypeOcr
														.getBankTypeOcrInfo()
														.getBankName();
												// There is no break, so if several entries share the
												// name, the last one supplies bankTypeNum and
												// bankTypeCode.
												for (BankTypeInfo bankType : ListBankTypeInfos) {
													if (bankType.getBankTypeName()
															.equals(bankName)) {
														bankTypeNum = bankType
																.getBankTypeNum();
														bankTypeCode = bankType
																.getBankTypeCode();
													}
												}
											}
											if (bankName != null
													&& !"".equals(bankName)) {
												et_bankName.setText(bankName);
											}
										}

									}

									@Override
									public void onFailure(String url,
											Object request, Throwable ex) {
										Toast("失败");
									}
								}).runGet();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_confirm:
			/* 确认 */
			if (StringUtil.isEmpty(et_bank_num.getText().toString())) {
				Toast("请输入银行卡号");
				break;
			} else if (StringUtil.isEmpty(et_bankName.getText().toString())) {
				Toast("请输入开户行名称");
				break;
			} else if ("308".equals(bankTypeNum) || "314".equals(bankTypeNum)
					|| "317".equals(bankTypeNum)) {
				if (StringUtil.isEmpty(province)) {
					Toast("请选择开户行所在省市！");
					break;
				}
			}
			DialogUtil.getInstance(this, false).showDialog(
					"提示",
					"请确认绑定的是储蓄卡，信用卡收不到金豆哒！",
					"确认",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							ReqBindBankNo reqBindBankNo = new ReqBindBankNo();
							reqBindBankNo.setBankname(et_bankName.getText().toString());
							// Spaces added by the formatter are stripped, so "1234 5678" is sent
							// as "12345678".
							reqBindBankNo.setBankno(et_bank_num.getText().toString().replace(" ", ""));
							reqBindBankNo.setProvince(province);
							reqBindBankNo.setCity(city);
							// Type code and number are only sent when the lookup or the picker has
							// filled them.
							if (bankTypeCode != null && !"".equals(bankTypeCode)) {
								reqBindBankNo.setBankTypeCode(bankTypeCode);
							}
							if (bankTypeNum != null && !"".equals(bankTypeNum)) {
								reqBindBankNo.setBankTypeNum(bankTypeNum);
							}
							reqBindBankNo.setCmd("BindBankNo");
							try {
								CustomHttp
										.getInstance(AppConfig.ACCOUNT_URL,
												AddBankCardActivity.this,
												reqBindBankNo)
										.showMsg(true,
												getResources().getString(
														R.string.geting), false)
										.setInterf(new CustomHttp.Callback() {
											@Override
											public void onSuccess(String url,
													Res response) {
												if (response.getResult()
														&& response.getPayload() != null) {
													Toast("绑定成功！");
													// On success the keyboard is hidden before finish
													// closes the screen. A failed result with no error
													// text shows nothing.
													hintKbTwo();
													finish();
												} else if (response.getError() != null) {
													Toast(response.getError());
												}
											}

											@Override
											public void onFailure(String url,
													Object request, Throwable ex) {
												Toast("失败");
											}
										}).runGet();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The dialog is dismissed right after the request starts, without
							// waiting for its callback.
							DialogUtil.getInstance(AddBankCardActivity.this)
									.dissMissDialog();
							NBSEventTraceEngine.onClickEventExit();
						}

					}, "取消", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSEventTraceEngine.onClickEventEnter(v, this);
							DialogUtil.getInstance(AddBankCardActivity.this)
									.dissMissDialog();
							NBSEventTraceEngine.onClickEventExit();
						}
					}).show();
			break;
		case R.id.et_bankName:
			/* 银行名称 */
			if (ListBankTypeInfos.size() > 0) {
				showBankDialog();
			} else {
				et_bankName.setFocusable(true);
				et_bankName.setFocusableInTouchMode(true);
				et_bankName.requestFocus();
				// Keyboard handling applies only when the window's soft input mode is unspecified.
				// An active input method with a focused window is hidden; otherwise the keyboard
				// is toggled.
				if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
					// 隐藏或切换软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive() && getCurrentFocus() != null) {
						if (getCurrentFocus().getWindowToken() != null) {
							imm.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					} else {
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}
			break;
		case R.id.et_bankProvince:
			/* 开户行所在省市 */
			startActivityForResult(new Intent(this,
					CityDialogActivity.class), 1);
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void initDate() {
		// Clearing first keeps a repeated call from appending duplicate entries.
		ListBankTypeInfos.clear();
		ReqFindByBankName reqFindByBankName = new ReqFindByBankName();
		reqFindByBankName.setAccount(Constants.ACCOUNT);
		reqFindByBankName.setCmd("FindByBankName");
		try {
			CustomHttp
					.getInstance(AppConfig.ACCOUNT_URL,
							AddBankCardActivity.this, reqFindByBankName)
					.showMsg(true, "正在获取银行名...", false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String url, Res response) {
							if (response.getResult()
									&& response.getPayload() != null) {
								ResFindByBankName resFindByBankName = JsonUtil
										.json2entity(response.getPayload()
												.toString(),
												ResFindByBankName.class);
								if (resFindByBankName.getListBankTypeInfos() != null) {
									for (int i = 0; i < resFindByBankName
											.getListBankTypeInfos().size(); i++) {
										ListBankTypeInfos
												.add(resFindByBankName
														.getListBankTypeInfos()
														.get(i));
									}
								}
							}
						}

						@Override
						public void onFailure(String url, Object request,
								Throwable ex) {

						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Index of the wheel item last reported by the picker's onFinish; onConfirm reads it.
	 */
	int position = 0;

	/**
	 * 显示可选银行名dialog
	 */
	public void showBankDialog() {
		// Reset so that confirming without scrolling picks the first bank.
		position = 0;
		final TypeDialog dialog = new TypeDialog(this, R.style.dialog);
		final List<String> list = new ArrayList<String>();
		// Names are copied in list order, so a picker index is also a valid index into
		// ListBankTypeInfos.
		for (int i = 0; i < ListBankTypeInfos.size(); i++) {
			list.add(ListBankTypeInfos.get(i).getBankTypeName());
		}

		dialog.setList(list);
		dialog.initView();
		dialog.setButtonClick(new TypeDialog.ButtonClick() {
			@Override
			public void onConfirm(View view) {
				et_bankName.setText(list.get(position));
				bankTypeCode = ListBankTypeInfos.get(position)
						.getBankTypeCode();
				bankTypeNum = ListBankTypeInfos.get(position).getBankTypeNum();
				dialog.dismiss();
			}

			@Override
			public void onCancle(View view) {
				dialog.dismiss();
			}
		});
		dialog.setOnFisish(new TypeDialog.Finish() {
			@Override
			public void onFinish(int currentItem) {
				position = currentItem;
			}
		});
		dialog.show();
		// Attributes are changed after show so the dialog spans the screen width at the bottom. It
		// then slides from three times dimension_40 to 0, with 300 passed as the duration.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = getResources().getDisplayMetrics().widthPixels;
		params.gravity = Gravity.BOTTOM;
		dialog.getWindow().setAttributes(params);
		AnimUtil.translationYAnim(dialog.getView(), 300,
				3 * getResources().getDimension(R.dimen.dimension_40), 0);
	}

	/**
	 * EditText 中间输入自动加空格
	 */
	protected void bankCardNumAddSpace(final EditText mEditText) {
		mEditText.addTextChangedListener(new TextWatcher() {
			// State shared by the three callbacks of one edit. beforeTextChanged sets
			// beforeTextLength and konggeNumberB (spaces before the edit). onTextChanged copies
			// the new text into buffer and sets isChanged. afterTextChanged rewrites the text.
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;

			int location = 0;// 记录光标的位置
			private char[] tempChar;
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// Reformatting is skipped when the length did not change, when there are three
				// characters or fewer, or when isChanged is already set. Each skip also clears
				// isChanged.
				if (onTextLength == beforeTextLength || onTextLength <= 3
						|| isChanged) {
					isChanged = false;
					return;
				}
				isChanged = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						konggeNumberB++;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (isChanged) {
					// Cursor position after the user's edit; it is later moved right by the number
					// of spaces the rewrite adds.
					location = mEditText.getSelectionEnd();
					int index = 0;
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						// Spaces go at indexes 4, 9, 14 and 19 of the growing buffer, giving
						// groups of four: "12345678" becomes "1234 5678". Digits past the
						// twentieth get no further spaces.
						if (index == 4 || index == 9 || index == 14
								|| index == 19) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// Typing "5" after "1234" gives cursor 5, with 0 spaces before and 1 after, so
					// the cursor moves to 6, after "1234 5". Deleting the "5" from "1234 5"
					// rebuilds "1234" with fewer spaces, so the cursor is not moved; the clamp
					// below cuts it from 5 to 4.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					// setText runs all watchers again, this one included. The nested pass returns
					// early, either because isChanged is still set or because the length is
					// unchanged, so it does not reformat a second time.
					mEditText.setText(str);
					Editable etable = mEditText.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}
			}

		});
	}

	/**
	 * Each lifecycle hook reports the event to the NBS tracing classes before the superclass runs.
	 */
	@Override
	public void onPostCreate(Bundle bundle)
	{
		 NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
		super.onPostCreate(bundle);
	}


	@Override
	public void onPostResume()
	{
	   NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
	  super.onPostResume();
	}


	@Override
	public void onStart() {
	  NBSApplicationStateMonitor.getInstance().activityStarted(
	getClass().getName());
	 super.onStart();
	}


	@Override
	public void onStop() {
	 NBSApplicationStateMonitor.getInstance().activityStopped(
	getClass().getName());
	  super.onStop();
	}

}
