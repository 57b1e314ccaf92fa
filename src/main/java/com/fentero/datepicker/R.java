package com.fentero.datepicker;

public final class R {
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f0a0010;
		public static final int activity_vertical_margin=0x7f0a0051;
	}
	public static final class color {
		/**
		 *pop的背景颜色
		 */
		public static final int popupwindow_background = 0x7f0d0078;
		/**
		 *省份列表的线的颜色
		 */
		public static final int province_line_border = 0x7f0d0082;
		public static final int color_white = 0x7f0d003e;
	}
	public static final class drawable {
		public static final int ic_launcher=0x7f0200d9;
		public static final int wheel_bg = 0x7f020236;
		public static final int wheel_val = 0x7f020237;
		public static final int icon_account_sex_selectd = 0x7f020139;
	}
	public static final class id {
		public static final int action_settings=0x7f0f0434;
		public static final int root = 0x7f0f00a7;
		public static final int btn_cancel = 0x7f0f0080;
		public static final int tv1 = 0x7f0f00a8;
		public static final int et_idcard_problem = 0x7f0f0120;
		/** 时间控件的id */
		public static final int year = 0x7f0f00c2;
		public static final int month = 0x7f0f00c3;
		public static final int day = 0x7f0f00c4;
		public static final int confirm = 0x7f0f00c5;// 提交
		public static final int hour = 0x7f0f03cb;// 时
		public static final int minute = 0x7f0f03cc;// 分
		public static final int wv_type = 0x7f0f03ce;
		public static final int txt_type_name = 0x7f0f03cd;
		/**
		 * 统计
		 */
		public static final int statistics = 0x7f0f00d7;
		/**
		 * 取消
		 */
		public static final int cancle = 0x7f0f011f;
	}
	public static final class string {
		public static final int action_settings=0x7f09002b;
		public static final int app_name=0x7f090032;
		public static final int hello_world=0x7f090085;
	}
	public static final class layout{
		public static final int activity_main=0x7f04002c;
		public static final int layout_time_picker = 0x7f04011a;
		/**
		 * 布局
		 */
		public static final int wheel_date_picker = 0x7f04014c;
		
		public static final int layout_dialog_year = 0x7f0400c7;
		public static final int date_popupwindow = 0x7f04003a;
		public static final int include_dialog_head = 0x7f040075;
		public static final int layout_time_tabel_picker = 0x7f04011b;
		public static final int layout_type_item = 0x7f04011c;// 布局
		public static final int layout_type_popup = 0x7f04011d;// 布局
	}
	public static final class menu {
		public static final int main=0x7f110000;
	}

	public static final class style {
		public static final int AppBaseTheme=0x7f0b000b;
		public static final int AppTheme=0x7f0b00a0;
		public static final int dialog = 0x7f0b017c;
	}
}
