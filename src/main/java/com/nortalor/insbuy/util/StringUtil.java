/*
 * Maps user level codes to display titles and supplies the fixed text used when sharing to WeChat.
 */
package com.nortalor.insbuy.util;

/**
 * @Title : StringUtil.java
 * @Package : com.nortalor.insbuy.util
 * @Description : 字符串转换
 */

public class StringUtil {
    /**
     * 用户等级
     * @param level
     * @return
     * @Description:小叫花儿=Level0
     * 一袋长老=Level1
     * 二袋长老=Level2
     * 三袋长老=Level3
     * 四袋长老=Level4
     * 五袋长老=Level5
     * 六袋长老=Level6
     * 七袋长老=Level7
     * 八袋长老=Level8
     * 九袋长老=Level9
     */
    public static String getLevel(String level){
        // Level0 to Level9 must match exactly and case-sensitively; any other value, null
        // included, keeps this default title.
        String l = "未知";
        if("Level0".equals(level)){
            l = "小叫花儿";
        }else if("Level1".equals(level)){
            l = "一袋长老";
        }else if("Level2".equals(level)){
            l = "二袋长老";
        }else if("Level3".equals(level)){
            l = "三袋长老";
        }else if("Level4".equals(level)){
            l = "四袋长老";
        }else if("Level5".equals(level)){
            l = "五袋长老";
        }else if("Level6".equals(level)){
            l = "六袋长老";
        }else if("Level7".equals(level)){
            l = "七袋长老";
        }else if("Level8".equals(level)){
            l = "八袋长老";
        }else if("Level9".equals(level)){
            l = "九袋长老";
        }
        return l;
    }
    /**
     * 微信分享的内容
     * @return
     */
    public static String getShareContent() {
        // Returns the same constant text on every call, with no placeholders to fill.
        return "已经成为‘都保吧’大家庭中的小伙伴，作为他/她的好朋友，你怎么能够错过呢？快来都保吧！";
    }
}
