/*
 * Groups stateless helpers used across screens: system bar colours, network and phone-number
 * checks, MD5 and Base64 encoding, asset and file reading, date formatting, ListView sizing and an
 * installed-app check. readAssert and readStream share readAll, which drains a stream and then
 * closes it. initImageLoader must run once before the Universal-Image-Loader classes in the common
 * package can display anything.
 */
package pelvovex.com.jsyg.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * 通用工具方法（全部静态）
 */
public class CommonUtil {

    /**
     * 设置状态栏颜色（5.0及以上）
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag must be cleared and the draw-system-bar-backgrounds flag added,
            // or setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * 设置导航栏颜色（5.0及以上）
     */
    public static void setNavigationBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(color);
        }
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, which is read as not
        // connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 大陆手机号
     */
    public static boolean isMobile(String mobile) {
        // Requires eleven digits starting with 1, with a second digit from 3 to 9. For example,
        // 13000000000 passes, while 12000000000 and 1300000000 fail. A null argument throws.
        return mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 随机数，用作图片验证码的token
     */
    public static long getSuiJiNumber() {
        // The result is 1000000000 plus nextDouble, which runs from 0 up to below 1, times
        // 9000000000. For example, a draw of 0.5 gives 1000000000 + 4500000000 = 5500000000.
        return 1000000000L + (long) (new Random().nextDouble() * 9000000000L);
    }

    /**
     * MD5，小写十六进制
     */
    public static String encryptStringByMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes, so non-ASCII text gives the same digest on every device. A
            // null argument throws.
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, so %02x prints exactly two digits.
                // A byte of -1 becomes ff, and the 16-byte digest becomes 32 lowercase hex
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // Both checked exceptions are wrapped. MD5 and UTF-8 are required on every Java
            // platform, so this path is not expected to run.
            throw new RuntimeException(e);
        }
    }

    /**
     * 初始化 Universal Image Loader
     */
    public static void initImageLoader(Context context) {
        // Uses the library's default configuration. This must run before any displayImage call.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    /**
     * 嵌套在ScrollView中的ListView按所有子项设置高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh, with a null convertView, and measured with unspecified specs,
        // so each height is the row's natural size. The cost grows with the number of rows.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. Three rows of 50px with 2px dividers give 150 + 2 × 2 =
        // 154. Zero rows give 0, because Math.max stops a negative divider term.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * 读取assets下的文件为字符串
     */
    public static String readAssert(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            // On a read error, the stack trace is printed and an empty string is returned. Callers
            // cannot tell a missing asset from an empty one.
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 读取文件并转成Base64字符串（上传头像 headPhoto）
     */
    public static String readStream(String filePath) throws IOException {
        byte[] data = readAll(new FileInputStream(filePath));
        // NO_WRAP keeps the Base64 text as one unbroken string, with no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Closes the stream in finally, so callers hand over ownership of in. The 4096-byte buffer
     * only sets the chunk size.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * 10位秒级时间戳 → yyyy-MM-dd HH:mm:ss
     */
    public static String times(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Seconds times 1000 give milliseconds: "1600000000" becomes 1600000000000. The result is
        // formatted in the device time zone, and non-numeric input throws NumberFormatException.
        return sdf.format(new Date(Long.parseLong(time) * 1000L));
    }

    /**
     * 一个月前的日期 yyyy-MM-dd
     */
    public static String getLastMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar clamps the day, so from the last day of a long month the result is the last day
        // of a shorter previous month.
        calendar.add(Calendar.MONTH, -1);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * 是否安装了QQ或TIM
     */
    public static boolean isQQClientAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        String[] names = {"com.tencent.mobileqq", "com.tencent.tim"};
        for (String name : names) {
            try {
                // Returns true on the first package found. NameNotFoundException only moves the
                // loop on to the next name.
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装
            }
        }
        return false;
    }
}
