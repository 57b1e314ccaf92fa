/*
 * Reads and writes one text file, Area.txt, in the external storage root, and reports that root's
 * path. Both static methods catch every exception and only log it. Callers therefore see a failed
 * read only as a null return from readDataFromSD, and a failed write only as the file not
 * changing.
 */
package com.nortalor.insbuy.citypicker;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.util.EncodingUtils;

public class FileUtils {


    /**
     * Returns null instead of a path whenever the storage state is anything other than
     * MEDIA_MOUNTED.
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory(); // 获取外存目录
        }
        return sdDir == null ? null : sdDir.toString();

    }


    /**
     * Replaces any existing Area.txt with the bytes of s; if storage is not mounted it returns
     * without writing or logging anything.
     */
    public static void writeDataToSD(String s) {
        try {

            // 选取外部存储的目录
            File targetFile = new File(Environment.getExternalStorageDirectory(), "Area.txt");

            // 确定外部存储状态为可用
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // 以FileOutputStream写入输出流
                FileOutputStream fos = new FileOutputStream(targetFile);
                try {
                    byte[] buffer = s.getBytes();
                    fos.write(buffer);
                } finally {
                    fos.close();
                }
                Log.e("写入成功","写入成功");
            }
        } catch (Exception e) {
            Log.e("写入失败","写入失败");
        }
    }


    public static String readDataFromSD() {
        try {

            // 选取外部存储的目录
            File targetFile = new File(Environment.getExternalStorageDirectory(), "Area.txt");

            FileInputStream fis = new FileInputStream(targetFile);

            // byte数组
            byte[] buffer = new byte[fis.available()];
            // The buffer is sized from available() before a single read, and the UTF-8 decode
            // below turns it into the returned string; a missing file lands in the catch and
            // yields null.
            fis.read(buffer); // 将targetFile读取到buffer中去 一次性读取完毕
            fis.close();

            // 按UTF-8解码
            String des = EncodingUtils.getString(buffer, "UTF-8");

            String json = des;
            Log.e("读取成功","读取成功");
            Log.e("json",json);
            return json;

        } catch (Exception e) {
            Log.e("读取失败","读取失败");
            return  null;
        }
    }
}
