package md.Application.WeChatCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import java.io.OutputStream;
import org.robolectric.annotation.GraphicsMode;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import md.Application.R;
import md.Application.WeChatCard.Activity.CardListActivity;
import md.Application.WeChatCard.Entity.NewCardItemMsg;
import support.App;
import wechatapi.WeChatApi;

/** The WeChat card jobs, from the VIP tab, against the data-service and WeChat API stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardJobsTest {
	private WeChatApi wx;

	@Before
	public void standIns() throws Exception {
		App.standIn();
		wx = WeChatApi.standIn();
	}

	/** The VIP tab's screen, signed in. */
	public static Activity vipTab() {
		return App.tab(App.signIn(), 2);
	}

	/** The button of that text in the view's tree, or null. */
	public static Button button(View view, String text) {
		// Depth-first: returns the first Button whose text equals the given text, or null when
		// none does.
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = button(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Back on a screen that stayed under another: Android pauses and resumes it. */
	public static void resume(Activity screen) {
		// Pause then resume, each on a new Instrumentation, runs whatever the screen does on its
		// return, such as listing a card just added.
		new Instrumentation().callActivityOnPause(screen);
		new Instrumentation().callActivityOnResume(screen);
		App.settle();
	}

	/** Taps the row, types the text into the detail screen it opens and confirms it. */
	public static void type(Activity screen, int row, String text) {
		screen.findViewById(row).performClick();
		Activity detail = App.next(screen);
		((TextView) detail.findViewById(R.id.edit_msg)).setText(text);
		detail.findViewById(R.id.imgBtn_OK).performClick();
		// Returns to the calling screen with the typed value applied.
		App.back(detail, screen);
	}

	/** Picks the date in the date dialog that the view opens. */
	public static void date(Activity screen, int view, int year, int month, int day) {
		screen.findViewById(view).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The dialog counts months from 0, so a month of 3 is passed as 2.
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.settle();
	}

	/**
	 * In the picture dialog that {@code screen} shows: the camera; the camera app takes a picture of one
	 * colour; it is cut to the frame and handed back.
	 */
	public static void takePhoto(Activity screen, int color) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage
		// FileProvider keeps its roots across tests, each of which has its own storage folder.
		java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((java.util.Map<?, ?>) roots.get(null)).clear();
		// The latest dialog is the picture dialog that the caller's tap opened.
		button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
		Activity camera = App.next(screen);
		// The started screen launches the capture for a result, and its intent names the output
		// file in EXTRA_OUTPUT.
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		// A 200 by 200 bitmap of one colour, written as a JPEG at quality 90 to the file the
		// intent asked for.
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		try (OutputStream out = camera.getContentResolver().openOutputStream(
				(Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// RESULT_OK with an empty intent, because the picture is in the output file and not in the
		// result.
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
		Activity cut = App.next(camera);
		// The cropping screen's confirm hands the cut picture back.
		button(cut.getWindow().getDecorView(), "确定").performClick();
		App.back(cut, camera);
	}

	/** Taps the card of that title in the list: the card's action pop. */
	public static PopupWindow tapCard(CardListActivity list, String title) {
		ListView cards = (ListView) list.findViewById(R.id.list_cards);
		int i = position(list, title);
		// setSelection brings the row into view, because getChildAt only reaches rows that are
		// shown.
		cards.setSelection(i);
		App.settle();
		// The child index is the position minus the first visible one; for example, position 12
		// with 9 first is child 3.
		cards.performItemClick(cards.getChildAt(i - cards.getFirstVisiblePosition()), i, i);
		App.settle();
		// The pop that the tap showed is the latest popup window.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The list position of the card with the title. */
	static int position(CardListActivity list, String title) {
		ListView cards = (ListView) list.findViewById(R.id.list_cards);
		for (int i = 0; i < cards.getAdapter().getCount(); i++) {
			Object item = cards.getAdapter().getItem(i);
			if (item instanceof NewCardItemMsg && title.equals(((NewCardItemMsg) item).getCardTitle())) {
				return i;
			}
		}
		// Fails with every text on the screen when no card has that title.
		throw new AssertionError("no card " + title + " in\n" + App.texts(list));
	}

	@Test
	public void cardCreatedWithPicturesIsListedSharedCopiedCodedStockedEditedAndDeleted() throws Exception {
		Activity vip = vipTab();
		vip.findViewById(R.id.layout_card).performClick();
		CardListActivity list = App.next(vip);
		// The seeded card WXE1 is listed with its dates and rule.
		assertTrue(App.texts(list), App.texts(list).contains("10 off 100(ID: WXE1)\n2026-01-01至2027-12-31\n满100.0元减10.0元"));

		// Create: a cash card, 12.5 off from 50 yuan, with its logo, background and extended fields.
		list.findViewById(R.id.imgBtn_add_card).performClick();
		list.findViewById(R.id.layout_cash).performClick();
		// layout_cash picks the cash type, and the add screen opens.
		Activity add = App.next(list);
		add.findViewById(R.id.img_logo).performClick();
		takePhoto(add, Color.RED);
		type(add, R.id.layout_title, "Spring cash card");
		type(add, R.id.layout_second_title, "Main Street only");
		type(add, R.id.layout_balance, "50");
		type(add, R.id.layout_card_num_limit, "2");
		type(add, R.id.layout_reduce_cost, "12.5");
		type(add, R.id.layout_least_cost, "50");
		date(add, R.id.tv_start_time, 2026, 12, 1);
		date(add, R.id.tv_end_time, 2027, 3, 31);
		((TextView) add.findViewById(R.id.edit_simple_msg)).setText("Not with other offers");
		((TextView) add.findViewById(R.id.edit_user_notice)).setText("Show at the till");
		add.findViewById(R.id.layout_card_bg).performClick();
		takePhoto(add, Color.BLUE);
		add.findViewById(R.id.btn_add_card).performClick();
		App.settle();
		assertTrue(add.isFinishing());
		// The list is resumed so that it shows the new card.
		resume(list);
		String id = null;
		// The new card's id is found by its title in the card JSON; the last match wins.
		for (String card : wx.cardIds()) {
			if (wx.card(card).toString().contains("\"title\":\"Spring cash card\"")) {
				id = card;
			}
		}
		JSONObject cash = wx.card(id).getJSONObject("cash");
		// Amounts are sent in cents: 12.5 yuan becomes 1250 and 50 yuan becomes 5000.
		assertEquals(1250, cash.getInt("reduce_cost"));
		assertEquals(5000, cash.getInt("least_cost"));
		assertEquals("Show at the till", cash.getJSONObject("base_info").getString("notice"));
		// The abstract's icon is an uploaded picture, with a URL under /media/.
		assertTrue(cash.getJSONObject("advanced_info").getJSONObject("abstract").getJSONArray("icon_url_list").getString(0).contains("/media/"));
		// The row shows the dates, the rule, the share button and the 50 in stock.
		assertTrue(App.texts(list), App.texts(list).contains("2026-12-01至2027-03-31\n满50.0元减12.5元\n分享\n50张"));

		// Copy the link, share to WeChat (not installed, then installed), the QR code.
		tapCard(list, "Spring cash card").getContentView().findViewById(R.id.linear_copy_url).performClick();
		ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied link ends with the enterprise code, the card id and the user joined by double
		// colons.
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString()
				.endsWith("frmGetInfoPage.htm?EnpCode=888888::" + id + "::uU1001"));
		tapCard(list, "Spring cash card").getContentView().findViewById(R.id.linear_share).performClick();
		App.settle();
		// With no WeChat package on the device, the share stops with this toast.
		assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Installs a package named com.tencent.mm, so that the next share finds WeChat.
		shadowOf(list.getPackageManager()).installPackage(weChat);
		int toasts = ShadowToast.shownToastCount();
		tapCard(list, "Spring cash card").getContentView().findViewById(R.id.linear_share_zone).performClick();
		App.settle();
		// An unchanged toast count shows that the share went through without a toast.
		assertEquals(toasts, ShadowToast.shownToastCount());
		ListView cards = (ListView) list.findViewById(R.id.list_cards); // the row's 分享: the card's page, on the share page
		// The row is built afresh with getView, and its share button is found by its text.
		button(cards.getAdapter().getView(position(list, "Spring cash card"), null, cards), "分享").performClick();
		App.settle();
		// WXAPIFactory.sent holds the last request, whose page is the card page on the service's
		// host followed by the card id.
		assertEquals(App.standIn().base().replace("DataWebService.asmx", "HTML5_Dev/Application/WeChatCard/GetInfoPage/frmGetInfoPage.htm?EnpCode=888888::") + id,
				((WXWebpageObject) WXAPIFactory.sent.message.mediaObject).webpageUrl);
		tapCard(list, "Spring cash card").getContentView().findViewById(R.id.linear_share_code).performClick();
		Activity code = App.next(list);
		assertTrue(App.texts(code).contains("Spring cash card\nMain Street only\n2026-12-01至2027-03-31"));
		// The code screen shows the card's texts and a QR bitmap.
		assertNotNull(((BitmapDrawable) ((ImageView) code.findViewById(R.id.img_share_code)).getDrawable()).getBitmap());

		// Stock 50 -> 80.
		tapCard(list, "Spring cash card").getContentView().findViewById(R.id.linear_edit_inventory).performClick();
		Activity stock = App.next(list);
		((TextView) stock.findViewById(R.id.edit_msg)).setText("80");
		stock.findViewById(R.id.imgBtn_OK).performClick();
		App.back(stock, list);
		// After the stock edit the row shows 80, and the new stock is sent as the sku quantity.
		assertTrue(App.texts(list), App.texts(list).contains("满50.0元减12.5元\n分享\n80张"));
		assertEquals(80, wx.card(id).getJSONObject("cash").getJSONObject("base_info").getJSONObject("sku").getInt("quantity"));

		// Edit: the claim limit and the end date.
		tapCard(list, "Spring cash card").getContentView().findViewById(R.id.linear_edit).performClick();
		Activity edit = App.next(list);
		// The edit screen reuses the add screen's rows, and only the limit and end date change.
		type(edit, R.id.layout_card_num_limit, "3");
		date(edit, R.id.tv_end_time, 2027, 6, 30);
		edit.findViewById(R.id.btn_add_card).performClick();
		App.settle();
		assertTrue(edit.isFinishing());
		resume(list);
		// The claim limit is sent as get_limit.
		assertEquals(3, wx.card(id).getJSONObject("cash").getJSONObject("base_info").getInt("get_limit"));
		assertTrue(App.texts(list), App.texts(list).contains("2026-12-01至2027-06-30\n满50.0元减12.5元"));

		// Delete.
		tapCard(list, "Spring cash card").getContentView().findViewById(R.id.linear_delete).performClick();
		// Delete asks first, and btn_sure confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		App.settle();
		assertFalse(App.texts(list).contains("Spring cash card"));
		assertNull(wx.card(id));
	}

	/** Opens the card list from the VIP tab and there the add screen of the card type in the given row. */
	static Activity addScreen(int typeRow) throws Exception {
		Activity vip = vipTab();
		vip.findViewById(R.id.layout_card).performClick();
		CardListActivity list = App.next(vip);
		list.findViewById(R.id.imgBtn_add_card).performClick();
		list.findViewById(typeRow).performClick();
		// The add screen of the chosen type, opened from a new card list.
		return App.next(list);
	}

	@Test
	public void cardWhoseTitleIsClearedIsRefused() throws Exception {
		Activity add = addScreen(R.id.layout_cash);
		add.findViewById(R.id.img_logo).performClick();
		takePhoto(add, Color.RED);
		// Typing an empty text clears the title, so the save is refused with the title toast.
		type(add, R.id.layout_title, "");
		add.findViewById(R.id.btn_add_card).performClick();
		App.settle();
		assertEquals("请填写卡券标题信息", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void discountIsKeptAsRoundedIntoItsRange() throws Exception {
		Activity add = addScreen(R.id.layout_discount);
		type(add, R.id.layout_discount, "0.96");
		// 0.96 is shown as 1.0, rounded to one decimal place.
		assertEquals("1.0", ((TextView) add.findViewById(R.id.tv_discount_value)).getText().toString());
	}

	@Test
	public void cashCardKeepsTheDecimalPartOfItsLeastCost() throws Exception {
		Activity add = addScreen(R.id.layout_cash);
		add.findViewById(R.id.img_logo).performClick();
		takePhoto(add, Color.RED);
		type(add, R.id.layout_title, "Coffee card");
		type(add, R.id.layout_balance, "10");
		type(add, R.id.layout_card_num_limit, "1");
		type(add, R.id.layout_reduce_cost, "5");
		type(add, R.id.layout_least_cost, "30.5");
		date(add, R.id.tv_start_time, 2026, 12, 1);
		date(add, R.id.tv_end_time, 2027, 3, 31);
		add.findViewById(R.id.btn_add_card).performClick();
		App.settle();
		assertTrue(add.isFinishing());
		for (String card : wx.cardIds()) {
			if (wx.card(card).toString().contains("\"title\":\"Coffee card\"")) {
				// 30.5 yuan must be sent as 3050 cents, with its decimal part kept.
				assertEquals(3050, wx.card(card).getJSONObject("cash").getInt("least_cost"));
				return;
			}
		}
		// Reached only if no card carries the title.
		throw new AssertionError("no card Coffee card");
	}

	@Test
	public void typedCodeIsConsumedOnTheVipAndTheSameCodeScannedIsRefused() throws Exception {
		Activity vip = vipTab();
		vip.findViewById(R.id.iamge_score_VipEntry).performClick();
		Activity writeOff = App.next(vip);
		String code = wx.claim("pWX16CASH01", "oWX16BUYER");
		((TextView) writeOff.findViewById(R.id.edit_code)).setText(code);
		writeOff.findViewById(R.id.btn_write_off).performClick();
		App.settle();
		assertTrue(App.texts(writeOff), App.texts(writeOff).contains("MD Demo Retail\n10 off 100\n使用\nAll shops\n有效期：2026-01-01至2027-12-31"));
		writeOff.findViewById(R.id.btn_use).performClick();
		App.settle();
		assertEquals("卡券核销成功", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.consumed(code));

		writeOff.findViewById(R.id.btn_scan_write_off).performClick();
		Intent scan = shadowOf(writeOff).getNextStartedActivityForResult().intent;
		// The scan screen is faked with result code 2 and the code under RESULT; the code is
		// already used, so it is refused.
		shadowOf(writeOff).receiveResult(scan, 2, new Intent().putExtra("RESULT", code));
		App.settle();
		assertEquals("卡劵核销状态异常，不可使用", ShadowToast.getTextOfLatestToast());
		// The refused code's card is no longer shown.
		assertFalse(App.texts(writeOff).contains("10 off 100"));
	}

	@Test
	public void codeLookedUpWhileTheAppIsAwayIsShownOnReturn() throws Exception {
		Activity vip = vipTab();
		vip.findViewById(R.id.iamge_score_VipEntry).performClick();
		Activity writeOff = App.next(vip);
		((TextView) writeOff.findViewById(R.id.edit_code)).setText(wx.claim("pWX16CASH01", "oWX16BUYER"));
		writeOff.findViewById(R.id.btn_write_off).performClick();
		Instrumentation phone = new Instrumentation(); // the home key, before WeChat answers
		// Pause, save state and stop run before settle, so the lookup's answer arrives while the
		// screen is stopped.
		phone.callActivityOnPause(writeOff);
		phone.callActivityOnSaveInstanceState(writeOff, new android.os.Bundle());
		phone.callActivityOnStop(writeOff);
		App.settle();
		// Restart, start and resume bring the screen back, and it must then show the card that was
		// looked up.
		phone.callActivityOnRestart(writeOff);
		phone.callActivityOnStart(writeOff);
		phone.callActivityOnResume(writeOff);
		App.settle();
		assertTrue(App.texts(writeOff), App.texts(writeOff).contains("10 off 100\n使用"));
	}

	@Test
	public void codeThatWeChatDoesNotKnowIsRefused() throws Exception {
		Activity vip = vipTab();
		vip.findViewById(R.id.iamge_score_VipEntry).performClick();
		Activity writeOff = App.next(vip);
		((TextView) writeOff.findViewById(R.id.edit_code)).setText("999999999999");
		writeOff.findViewById(R.id.btn_write_off).performClick();
		App.settle();
		assertEquals("卡劵核销状态异常，不可使用", ShadowToast.getTextOfLatestToast());
		// The use button is either absent or hidden.
		assertFalse(writeOff.findViewById(R.id.btn_use) != null && writeOff.findViewById(R.id.btn_use).isShown());
	}
}
