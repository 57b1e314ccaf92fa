// Stand-in for the pelrofen driving-licence OCR engine (VehicleLicenseSDK, a native library of the
// device), which is not served. The engine turns the picture of a vehicle driving licence
// (机动车行驶证) into its fields. This stand-in does the second half of that work: it reads the
// text such a picture holds, one printed field a line as "label:value" (号牌号码, 车辆类型,
// 所有人, 住址, 使用性质, 品牌型号, 车辆识别代号, 发动机号码, 注册日期, 发证日期), and answers
// the fields found. A picture without the plate and the identification number is not a licence.
// As the engine does, it reads nothing before the SDK's licence check (DriverCardAuthUtil) passes;
// the licence server's stand-in always refuses, so recognition answers that refusal's error code.
package com.pelrofen.drivingrecognizer;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

public class DrivingRecognizer {

    /** The picture cannot be read. */
    public static final int ERROR_NO_PICTURE = 1;
    /** No driving licence was found in the picture. */
    public static final int ERROR_NOT_LICENSE = 2;

    /** Recognizes the licence in the picture at imagePath; answers on the calling thread. */
    public static void recognize(Context context, String imagePath, DrRecogStatusListener listener) {
        listener.onRecognizeStarted();
        int licence = new DriverCardAuthUtil().init(context, null);
        if (licence != 0) {
            listener.onRecognizeError(licence);
            return;
        }
        String text;
        try {
            text = read(new File(imagePath));
        } catch (IOException e) {
            listener.onRecognizeError(ERROR_NO_PICTURE);
            return;
        }
        DrivingLicenseEntity entity = new DrivingLicenseEntity();
        for (String line : text.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                colon = line.indexOf('：');
            }
            if (colon <= 0) {
                continue;
            }
            String label = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if ("号牌号码".equals(label)) {
                entity.setPlateNo(value.toUpperCase());
            } else if ("车辆类型".equals(label)) {
                entity.setVehicleType(value);
            } else if ("所有人".equals(label)) {
                entity.setOwner(value);
            } else if ("住址".equals(label)) {
                entity.setAddress(value);
            } else if ("使用性质".equals(label)) {
                entity.setUseCharacter(value);
            } else if ("品牌型号".equals(label)) {
                entity.setModel(value);
            } else if ("车辆识别代号".equals(label)) {
                entity.setVin(value.toUpperCase());
            } else if ("发动机号码".equals(label)) {
                entity.setEngineNo(value.toUpperCase());
            } else if ("注册日期".equals(label)) {
                entity.setRegisterDate(value);
            } else if ("发证日期".equals(label)) {
                entity.setIssueDate(value);
            }
        }
        if (entity.getPlateNo() == null || entity.getVin() == null) {
            listener.onRecognizeError(ERROR_NOT_LICENSE);
        } else {
            listener.onRecognizeSuccess(entity);
        }
    }

    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
