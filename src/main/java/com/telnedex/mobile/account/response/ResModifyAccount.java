package com.telnedex.mobile.account.response;

import java.io.Serializable;

/**
 * ModiArea, ModiCareer, ModiNickname, ModiSign, ModiBirday, ModiGender, ModifyAccountBasickInfo,
 * ModifyPw, ModifyIDCardPwd, PostHeadImage: done (an error otherwise).
 */
public class ResModifyAccount implements Serializable {

	private static final long serialVersionUID = 1L;
}
