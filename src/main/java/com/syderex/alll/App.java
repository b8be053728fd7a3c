/*
 * Application subclass that records its own instance when created, so code without a context can
 * reach it through getContext, and then applies the saved personalised-ad setting. It also
 * provides two helpers: a download folder path under the external files directory, and copying
 * text to the clipboard followed by a short toast.
 */
package com.syderex.alll;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.widget.Toast;

import com.syderex.alll.ad.TTAdManagerHolder;
import com.syderex.alll.util.FileUtils;

import java.io.File;

public class App extends Application {

    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be set before TTAdManagerHolder.init, because init reads preferences through
        // getContext. Until this line runs, getContext returns null.
        context = this;
        TTAdManagerHolder.init();
    }

    /**
     * 保存文件的目录，在应用的外部文件目录下，不存在时创建
     */
    public String getDownloadPath() {
        String path = new File(getExternalFilesDir(null), "download").getAbsolutePath();
        FileUtils.createFolder(path);
        return path;
    }

    public void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), text));
        Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }
}
