/*
 * Sets up the bank card selection screen through its base activity's hooks. contentView loads a
 * layout holding a list view, and initViews runs the shared header setup, finds that list, puts a
 * plus icon on the right header view and sets the title.
 */
package com.nortalor.insbuy.activity.me.mywallet.bank;

import android.view.View;
import android.widget.ListView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;

/**
 * 选择银行卡页面
 */
public class BankCarListActivity extends BaseInsbuyActivity {
	
	/** 银行卡  */
	private ListView lv_bankCar;

	
	@Override
	protected void contentView() {
		setContentView(R.layout.layout_bankcar_list);
	}

	@Override
	protected void initViews() {
		super.initHead();
		initViewVisible(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		
		lv_bankCar = (ListView) findViewById(R.id.lv_bankCar);

		//设置标题
		txt_head_right.setBackgroundResource(R.drawable.icon_jia);
		txt_head_centre.setText("选择银行卡");
	}

	@Override
	protected void initEvents() {
	}
	
	public void initData() {


	}

}
