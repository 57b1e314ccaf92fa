package com.telnedex.library;

public final class R {
	public static final class anim {
		public static final int in_from_left = 2131034130;
		public static final int in_from_right = 2131034131;
		public static final int out_to_left = 2131034137;
		public static final int out_to_right = 2131034138;
	}

	public static final class drawable {
		public static final int ic_launcher = 2130837721;
	}

	public static final class string {
		public static final int app_name = 2131296306;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131427339;

		public static final int AppTheme = 2131427488;
	}
}
