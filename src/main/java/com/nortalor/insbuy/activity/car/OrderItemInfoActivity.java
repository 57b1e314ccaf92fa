package com.nortalor.insbuy.activity.car;

import android.view.View;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.mobile.basic.response.KindList;
import com.telnedex.mobile.basic.response.ResOrderItem;

import java.util.List;

/**
 * 保单详情: one car order (extra payLoad, the OrderItem answer) with its insurer (extra partnerName,
 * else the order's) and its cover, named after the area's kinds (extra kindListJson).
 */
public class OrderItemInfoActivity extends BaseInsbuyActivity {

	private TextView tv_order_info;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_order_item_info);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		txt_head_centre.setText("保单详情");
		tv_order_info = (TextView) findViewById(R.id.tv_order_info);
		ResOrderItem order = JsonUtil.json2entity(getIntent().getStringExtra("payLoad"), ResOrderItem.class);
		List<KindList> names = JsonUtil.json2list(getIntent().getStringExtra("kindListJson"), KindList.class);
		String partnerName = getIntent().getStringExtra("partnerName");
		StringBuilder info = new StringBuilder();
		line(info, "保险公司", partnerName != null ? partnerName : order.getPartnerName());
		line(info, "订单号", order.getOrderNo());
		if (order.getCarInfo() != null) {
			line(info, "车牌号", order.getCarInfo().getLicenseNo());
		}
		line(info, "商业险保单号", order.getPolicyNoBI());
		line(info, "商业险起保日期", order.getStartDateBI());
		line(info, "商业险保费", order.getSumPremiumBI());
		line(info, "交强险保单号", order.getPolicyNOCI());
		line(info, "交强险起保日期", order.getStartDateCI());
		line(info, "交强险保费", order.getSumPremiumCI());
		line(info, "车船税", order.getCarShipTax());
		line(info, "保费合计", order.getSumPremium());
		if (order.getKindList() != null) {
			info.append("\n承保险种\n");
			for (KindList kind : order.getKindList()) {
				info.append(kindName(kind, names));
				if (kind.getAmount() != null) {
					info.append("  保额 ").append(kind.getAmount());
				}
				info.append("  保费 ").append(kind.getPremium()).append('\n');
			}
		}
		tv_order_info.setText(info);
	}

	@Override
	protected void initEvents() {
	}

	private static void line(StringBuilder info, String label, Object value) {
		if (value != null && !"".equals(value)) {
			info.append(label).append("：").append(value).append('\n');
		}
	}

	private static String kindName(KindList kind, List<KindList> names) {
		for (int i = 0; names != null && i < names.size(); i++) {
			if (names.get(i).getKindName() != null && names.get(i).getKindCode() != null
					&& names.get(i).getKindCode().equals(kind.getKindCode())) {
				return names.get(i).getKindName();
			}
		}
		return kind.getKindName() != null ? kind.getKindName() : kind.getKindCode();
	}
}
