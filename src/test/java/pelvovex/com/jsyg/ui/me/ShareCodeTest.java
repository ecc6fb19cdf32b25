/*
 * Opens the invite screen for a new user and checks the invite code the local server holds for
 * that user. The code is checked twice: in the text field, and by reading the QR image back with
 * ZXing. Before decoding, every pixel is forced to pure black or white. The decoded text must be
 * the fixed share prefix with the code appended.
 */
package pelvovex.com.jsyg.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;
import pelvovex.com.jsyg.Idle;
import pelvovex.com.jsyg.R;
import pelvovex.com.jsyg.Session;

/** Invite friends: the user's invite code from the server, as text and as a QR code. */
@RunWith(RobolectricTestRunner.class)
public class ShareCodeTest {

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.start();
    }

    @Test
    public void showsTheInviteCodeAndItsQrCode() throws Exception {
        String phone = Session.newUser("5000.00");
        String code = (String) Session.server(phone).get("inviteCode");
        ShareCodeActivity screen = new MeTab().open(R.id.ll_me4, ShareCodeActivity.class);
        TextView text = screen.findViewById(R.id.tv_code);
        // The code arrives from the server after the screen opens, so the text is polled. trim
        // allows for surrounding whitespace.
        assertTrue(Idle.until(() -> text.getText().toString().trim().equals(code)));
        assertEquals("邀请好友", ((TextView) screen.findViewById(R.id.tv_toolbar_title)).getText().toString());

        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.sdv_image)).getDrawable()).getBitmap();
        // Reads every pixel, row by row, into one ARGB array, the form that RGBLuminanceSource
        // accepts.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        for (int i = 0; i < pixels.length; i++) {   // on a white page
            pixels[i] = pixels[i] == 0xff000000 ? pixels[i] : 0xffffffff;
        }
        // HybridBinarizer thresholds the luminance, and QRCodeReader throws if it finds no code,
        // which fails the test.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("https://shop.example/?inviteCode=" + code, read);
    }
}
