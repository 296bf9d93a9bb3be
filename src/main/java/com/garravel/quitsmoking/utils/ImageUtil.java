package com.garravel.quitsmoking.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves share cards as pictures.
 */
public class ImageUtil {

    /**
     * Writes the bitmap as a JPEG named after the current time into dir (the callers pass the
     * app's external files folder, which needs no permission) and toasts the file's path.
     */
    public static void SavaImage(Context context, Bitmap bitmap, String dir) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            ToastUtils.showLong("图片已保存至" + file.getAbsolutePath());
        } catch (IOException e) {
            ToastUtils.showLong("图片保存失败");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
