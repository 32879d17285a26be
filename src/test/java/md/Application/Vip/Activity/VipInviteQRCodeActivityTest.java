package md.Application.Vip.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.File;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import md.Application.R;
import support.App;

/** Invite QR code and web-shop share QR code (job 7): made from the settings' addresses, saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class VipInviteQRCodeActivityTest {

	/**
	 * Saves the code: a JPEG lands in MDDownload (the gallery insert that follows decodes it, which
	 * Robolectric's legacy graphics can't).
	 */
	static void save(Activity screen) {
		// Old files are removed first, so that the count of one below counts only this save.
		File dir = new File(Environment.getExternalStorageDirectory(), "MDDownload");
		for (File old : dir.exists() ? dir.listFiles() : new File[0]) {
			old.delete();
		}
		screen.findViewById(R.id.btn_code_more).performClick();
		screen.findViewById(R.id.layout_save).performClick();
		assertEquals(1, dir.listFiles().length);
		assertTrue(dir.listFiles()[0].length() > 0);
	}

	/** The text that the screen's QR code holds (read as the whole image: the finder misses some codes). */
	static String code(Activity screen) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_share_code)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// Copies every pixel row by row with the width as stride; for example, a 200 by 200 code
		// fills 40000 ints.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// PURE_BARCODE has the reader take the whole image as the code instead of searching it for
		// finder patterns.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
				java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
	}

	@Test
	public void makesAndSavesTheInviteAndShareCodes() throws Exception {
		wechatapi.WeChatApi.standIn();
		Activity tab = VipEntryTest.vipTab();
		tab.findViewById(R.id.layout_inviteVip).performClick();
		Activity invite = App.next(tab);
		WebView page = (WebView) invite.findViewById(R.id.scanEvent_webView);
		String url = shadowOf(page).getLastLoadedUrl();
		// The server root is the data-service base with its asmx path cut off, and both pages'
		// URLs are built on it.
		String server = App.standIn().base().replace("/DataWebService.asmx", "");
		assertTrue(url, url.startsWith(server + "/WeChat/VipInvite.htm?timeStame="));
		assertTrue(url, url.endsWith("&UserID=U1001&ShopID=S01&EnpCode=888888"));
		// Robolectric loads no page, so the finished callback is called by hand to make the screen
		// draw its code.
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		App.settle();
		assertTrue(code(invite), code(invite).startsWith(System.getProperty("md.wechatApi") + "/q/"));
		save(invite);

		tab.findViewById(R.id.layout_code).performClick();
		Activity share = App.next(tab);
		// The share code holds the web-shop address with the enterprise code and the signed-in
		// user and shop.
		assertEquals(server + "/WebShop/Share.htm?EnpCode=888888&UserID=U1001&ShopID=S01", code(share));
		save(share);
	}
}
