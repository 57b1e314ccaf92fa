package com.dorrolix.pickaddress;

public final class R {
    public static final class anim {
        public static final int input_method_enter=0x7f050014;
        public static final int input_method_exit=0x7f050015;
    }
    public static final class drawable {
        public static final int bg_dialog_selector=0x7f02005c;
        public static final int btn_blue_selector=0x7f020071;
        public static final int ic_launcher=0x7f0200d9;
        public static final int wheel_bg=0x7f020236;
        public static final int wheel_val=0x7f020237;
    }
    public static final class id {
        public static final int btn_dialog_cancel=0x7f0f0111;
        public static final int btn_dialog_sure=0x7f0f010f;
        public static final int ly_dialog=0x7f0f010c;
        public static final int ly_dialog_child=0x7f0f010d;
        public static final int ly_dialog_picker=0x7f0f0110;
        public static final int tempValue=0x7f0f01b9;
        public static final int tv_dialog_title=0x7f0f010e;
    }
    public static final class layout {
        public static final int activity_main=0x7f04002c;
        public static final int dialog_picker_bottom=0x7f040051;
        public static final int dialog_picker_center=0x7f040052;
        public static final int item_birth_year=0x7f040087;
    }
    public static final class string {
        public static final int app_name=0x7f090032;
        public static final int hello_world=0x7f090085;
    }
    public static final class style {
        public static final int AnimationBottomDialog=0x7f0b009f;
        public static final int AppBaseTheme=0x7f0b000b;
        public static final int AppTheme=0x7f0b00a0;
        public static final int Dialog=0x7f0b00d8;
    }
}
