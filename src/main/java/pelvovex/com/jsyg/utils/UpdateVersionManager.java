/*
 * checkUpdate compares the given version number with the installed one and asks the user only if
 * the given one is newer. Accepting runs download, which streams the file on a background thread
 * into update.apk while a progress dialog shows the percentage. install then hands the file to the
 * system installer. The shared main-thread handler carries every UI change back from the download
 * thread. progressDialog is set in download before the thread starts, so those posted updates find
 * it.
 */
package pelvovex.com.jsyg.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pelvovex.com.jsyg.base.BaseApp;

/**
 * 版本更新：比较版本号，提示后下载安装包并安装
 */
public class UpdateVersionManager {
    private Context context;
    private int versionNum;
    private String versionUrl;
    private String content;
    private ProgressDialog progressDialog;
    /**
     * Bound to the main Looper so the download thread can update the dialog and start the install.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public UpdateVersionManager(Context context, int versionNum, String versionUrl, String content) {
        this.context = context;
        this.versionNum = versionNum;
        this.versionUrl = versionUrl;
        this.content = content;
    }

    public void checkUpdate() {
        // An equal or lower number means no update: a given 12 against an installed 12 returns
        // silently.
        if (versionNum <= BaseApp.getInstance().getVersionCode()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("版本更新")
                .setMessage(content)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        download();
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void download() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在下载");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        // Not cancelable, so the dialog stays until the thread posts success or failure.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // cache directory is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Same file name every time, so a new download overwrites the previous one.
        final File apk = new File(dir, "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(versionUrl).openConnection();
                    // getContentLength returns -1 when the server sends no length. Progress
                    // updates are then skipped and the bar stays at 0.
                    int total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    int len;
                    long done = 0;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            // done is a long, so done * 100 does not overflow for large files. For
                            // example, 5000000 of 20000000 bytes gives 25.
                            final int percent = (int) (done * 100 / total);
                            // percent is final for each chunk, so each posted Runnable sets the
                            // value it was created with.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.setProgress(percent);
                                }
                            });
                        }
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    // The install is posted only after the file is fully written and the streams
                    // are closed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            install(apk);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, whether in the URL, the network or the file write, dismisses
                    // the dialog and shows a toast on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            ToastUtil.shortToast("下载失败");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The FileProvider authority must be declared as the package name plus .fileprovider, with
     * paths covering the download directory, or getUriForFile throws IllegalArgumentException.
     */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 安装包经 FileProvider 交给安装程序（file:// 地址在 Android 7 以上不能跨应用传递）
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets this start from a context that is not an activity. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.shortToast("无法安装更新");
        }
    }
}
