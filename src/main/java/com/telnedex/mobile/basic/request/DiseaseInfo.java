package com.telnedex.mobile.basic.request;

import java.io.Serializable;

/**
 * One DiseaseInfo entry as the app and the insurer platform exchange it.
 */
public class DiseaseInfo implements Serializable{

	private static final long serialVersionUID = 1L;


}
