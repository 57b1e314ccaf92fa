package com.pelrofen.drivingrecognizer;

/**
 * The answer of a driving-licence (行驶证) recognition: started, then success with the licence
 * read, or an error code.
 */
public interface DrRecogStatusListener {

	void onRecognizeSuccess(DrivingLicenseEntity drivingLicenseEntity);

	void onRecognizeError(int code);

	void onRecognizeStarted();
}
