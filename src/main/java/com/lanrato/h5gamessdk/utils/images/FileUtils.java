package com.lanrato.h5gamessdk.utils.images;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lanrato.h5gamessdk.manager.PermissionManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片文件保存
 */
public class FileUtils {

    private Context mContext;

    public FileUtils(Context context) {
        mContext = context;
    }

    /**
     * 缺少存储权限时申请权限
     */
    public static boolean hasPemission(Activity activity) {
        PermissionManager permissionManager = PermissionManager.getInstance(activity);
        if (permissionManager.lacksPermissions(PermissionManager.PERMISSIONS)) {
            permissionManager.requestPermissions();
            return false;
        }
        return true;
    }

    /**
     * 将图片以PNG保存到图片目录，返回文件路径，失败返回空字符串
     */
    public String saveBitmap(String fileName, Bitmap bitmap) {
        try {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists() && !dir.mkdirs()) {
                return "";
            }
            File file = new File(dir, fileName + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
