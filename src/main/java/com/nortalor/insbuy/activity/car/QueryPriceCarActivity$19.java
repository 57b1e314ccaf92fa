package com.nortalor.insbuy.activity.car;

import com.pelrofen.drivingrecognizer.DrivingRecognizer;

/**
 * Reads the driving licence at imgPath for the screen (off its main thread); DrivingRecogListener
 * hands the result back to it.
 */
class QueryPriceCarActivity$19 implements Runnable {

	final QueryPriceCarActivity activity;
	final String imgPath;

	QueryPriceCarActivity$19(QueryPriceCarActivity activity, String imgPath) {
		this.activity = activity;
		this.imgPath = imgPath;
	}

	@Override
	public void run() {
		DrivingRecognizer.recognize(activity, imgPath, new DrivingRecogListener(this));
	}
}
