/*
 * Walks the app's start path through Robolectric, from the launcher intent to the home tabs.
 * launch calls App.standIn, starts the package's launch intent and returns the screen that intent
 * opens. signInScreen first writes the FirstUse preferences so the guide is skipped, and
 * registered writes the enterprise preferences so sign-in can run without the enterprise screen.
 * Tests type into fields, click, and pass screens on with App.next and App.back, asserting on
 * toasts, dialogs, stored preferences and the signed-in user.
 */
package md.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import md.Application.Activity.EnterpriseSetActivity;
import md.Application.Activity.HomeActivity;
import md.Application.Activity.Home_more_Activity;
import md.Application.Activity.MoreModule_Activity;
import md.Application.Activity.Vendition_DrawerActivity;
import md.Application.Cart.Acticity.ShoppingCart_Activity;
import md.Application.Cart.Acticity.ShoppingCommoditytActivity;
import md.Application.Vip.Activity.VipEntry_DrawerActivity;
import md.Application.guide.Guide_Activity;
import md.Application.login.acticity.SigninActivity;
import md.ControlView.SideBar;
import md.Service.ServiceForUI;
import support.App;

/** The start path as a user runs it: launch, guide, enterprise, sign-in, shop, home. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

	/** Starts the manifest's launcher and returns the screen it opens. */
	private static Activity launch() {
		App.standIn();
		Application app = RuntimeEnvironment.getApplication();
		// The launcher activity itself is not returned: App.next yields the screen it opens, which
		// is the guide on a first run and sign-in once FirstUse is set.
		return App.next(App.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
	}

	@Test
	public void firstRunShowsGuideAndAgreementThenSecondStartGoesToSignIn() {
		Guide_Activity guide = (Guide_Activity) launch();
		ViewPager pages = guide.findViewById(R.id.view_pager);
		assertEquals(3, pages.getAdapter().getCount());
		// The enter button starts hidden and shows once the pager reaches its last page, index 2
		// of 3.
		assertEquals(View.INVISIBLE, guide.findViewById(R.id.button1).getVisibility());
		TextView content = guide.findViewById(R.id.tv_content);
		assertTrue(App.texts(guide).contains("《隐私政策》和《用户协议》"));
		// The agreement text holds two links, opened here in order; each document is closed with
		// the back row before the next one is opened.
		ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
		links[0].onClick(content);
		App.settle();
		assertTrue(App.texts(guide).endsWith("返回\n隐私政策"));
		guide.findViewById(R.id.rl_agreement_back).performClick();
		links[1].onClick(content);
		App.settle();
		assertTrue(App.texts(guide).endsWith("返回\n用户协议"));
		guide.findViewById(R.id.rl_agreement_back).performClick();

		// Agreeing stores first=true and Version 187 in FirstUse and hides the agreement panel;
		// signInScreen writes these same two values to skip the guide.
		guide.findViewById(R.id.tv_agree).performClick();
		SharedPreferences firstUse = guide.getSharedPreferences("FirstUse", 0);
		assertTrue(firstUse.getBoolean("first", false));
		assertEquals(187, firstUse.getInt("Version", 0));
		assertEquals(View.GONE, guide.findViewById(R.id.rl_agreement).getVisibility());
		pages.setCurrentItem(2);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.button1).getVisibility());
		guide.findViewById(R.id.button1).performClick();
		assertTrue(App.next(guide) instanceof SigninActivity);

		// A second launch, with FirstUse now set, goes straight to sign-in.
		assertTrue(launch() instanceof SigninActivity);
	}

	/** A start after the guide was agreed to: the sign-in screen. */
	private static SigninActivity signInScreen() {
		// commit writes the values synchronously, so they are stored before launch reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("FirstUse", 0).edit()
				.putBoolean("first", true).putInt("Version", 187).commit();
		return (SigninActivity) launch();
	}

	/** Types the user and password, signs in and hands the loading screen's result back. */
	private static void signIn(SigninActivity signin, String user, String password) {
		((TextView) signin.findViewById(R.id.editText1)).setText(user);
		((TextView) signin.findViewById(R.id.editText2)).setText(password);
		signin.findViewById(R.id.signinButton).performClick();
		App.back(App.next(signin), signin);
	}

	@Test
	public void enterpriseRegistration() {
		SigninActivity signin = signInScreen();
		signin.findViewById(R.id.signinButton).performClick(); // no enterprise yet: its screen opens
		EnterpriseSetActivity set = App.next(signin);
		TextView id = set.findViewById(R.id.editext_input_Enterprise);
		// An empty enterprise ID raises no dialog and keeps the screen open.
		set.findViewById(R.id.btn_commit_Enterprise).performClick();
		App.settle();
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(set.isFinishing());

		// 777777 is refused with a toast. 888888 then closes the screen, is stored as
		// EnterpriseID, and the enterprise's name appears on sign-in.
		id.setText("777777");
		set.findViewById(R.id.btn_commit_Enterprise).performClick();
		App.settle();
		assertEquals("输入了错误的企业账号，请确认后重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(set.isFinishing());

		id.setText("888888");
		set.findViewById(R.id.btn_commit_Enterprise).performClick();
		App.settle();
		assertTrue(set.isFinishing());
		App.back(set, signin);
		assertEquals("888888", signin.getSharedPreferences("Enterprise_OutSide", 0).getString("EnterpriseID", ""));
		assertTrue(App.texts(signin).contains("MD Demo Retail"));
	}

	/** The enterprise as EnterpriseSetActivity and SigninActivity store it once registered. */
	private static void registered(String id, String name) {
		Application app = RuntimeEnvironment.getApplication();
		// Writes both preference files in the state registration leaves them in, so sign-in treats
		// the enterprise as already set.
		app.getSharedPreferences("Enterprise_OutSide", 0).edit().putString("EnterpriseID", id).putString("EnterpriseName", name).commit();
		app.getSharedPreferences("CleanEntMsg", 0).edit().putBoolean("IsClean", false).commit();
	}

	@Test
	public void signInRefusals() {
		registered("888888", "MD Demo Retail");
		SigninActivity signin = signInScreen();
		// A wrong password gives a toast, and user 4001 gets a refusal dialog while sign-in stays
		// open. A correct sign-in afterwards must carry user 1001, not the refused user.
		signIn(signin, "1001", "wrong");
		assertEquals("账号密码出错,请确认后重新输入", ShadowToast.getTextOfLatestToast());
		signIn(signin, "4001", "400100"); // seeded without permission rows
		assertEquals("对不起，您没有进入系统的权限，请与管理员联系。",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString());
		assertFalse(signin.isFinishing());
		signIn(signin, "1001", "123456"); // the refused user's identity is not kept
		assertEquals("1001", utils.User.getUser(App.<Activity>next(signin)).getUserCode());

		// 777777, the ID refused during registration, makes sign-in show the enterprise-error
		// toast.
		registered("777777", "Gone Ltd");
		signin = signInScreen();
		signIn(signin, "1001", "123456");
		assertEquals("企业账号出错，请前往重新输入", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void trialAccountSignsInToItsEnterprise() {
		SigninActivity signin = signInScreen();
		// The trial button goes through the loading screen, lands on the shop picker and signs in
		// as user md of enterprise 888888.
		signin.findViewById(R.id.imageButton3).performClick();
		App.back(App.next(signin), signin);
		Home_more_Activity shops = App.next(signin);
		assertEquals("888888", utils.Enterprise.getEnterprise().getEnterpriseID());
		assertEquals("md", utils.User.getUser(shops).getUserCode());
	}

	@Test
	public void shopPickerListsShopsWithLetterBar() {
		SigninActivity signin = signInScreen();
		signin.findViewById(R.id.text_setting_SignIn).performClick();
		EnterpriseSetActivity set = App.next(signin);
		((TextView) set.findViewById(R.id.editext_input_Enterprise)).setText("888888");
		set.findViewById(R.id.btn_commit_Enterprise).performClick();
		App.settle();
		App.back(set, signin);
		signIn(signin, "1001", "123456");
		Home_more_Activity picker = App.next(signin);
		// Shops are listed each with its letter header: H for Harbour Mall Shop, M for Main Street
		// Shop.
		assertTrue(App.texts(picker), App.texts(picker).contains("Harbour Mall Shop\nH\nMain Street Shop\nM"));
		ListView shops = picker.findViewById(R.id.country_lvcountry);
		SideBar bar = picker.findViewById(R.id.sidrbar);
		// 12.5/27 of the bar's height is the middle of slot index 12 when the bar is cut into 27
		// equal slots. Touching it selects M's shop, which is list row 1.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 12.5f / 27, 0)); // M
		assertEquals(1, shops.getSelectedItemPosition());
		shops.performItemClick(null, 1, 1);
		App.settle();
		HomeActivity home = App.next(picker);
		// Picking row 1 opens home with that shop's base ID, S01, stored on the user.
		assertEquals("S01", utils.User.getUser(home).getBaseID());
	}

	@Test
	public void homeTabsShowStandInDataAndFifthButtonOpensCart() {
		HomeActivity home = App.signIn();
		Activity dashboard = App.tab(home, 0);
		assertTrue(dashboard instanceof Vendition_DrawerActivity);
		// The dashboard text starts with the shop name, two positive numbers and then 1000.
		assertTrue(App.texts(dashboard), App.texts(dashboard).matches("(?s)Main Street Shop\n[1-9][\\d.]*\n[1-9][\\d.]*\n1000\n.*"));
		Activity goods = App.tab(home, 1);
		assertTrue(goods instanceof ShoppingCommoditytActivity);
		assertTrue(App.texts(goods), App.texts(goods).contains("Mineral Water 550ml"));
		Activity vip = App.tab(home, 2);
		assertTrue(vip instanceof VipEntry_DrawerActivity);
		assertTrue(App.texts(vip), App.texts(vip).matches("(?s)[1-9][\\d.]*\n[1-9][\\d.]*\n\\d+\n\\d+%\n.*"));
		Intent upload; // midi.service, TaskCode 8 (XG push's service starts before it)
		// Takes started services in order until one has the action midi.service; the loop has no
		// other exit, so it relies on such a service having been started.
		while (!"midi.service".equals((upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).getAction())) {
		}
		// That action must resolve through the manifest to ServiceForUI.
		assertEquals(ServiceForUI.class.getName(), vip.getPackageManager().resolveService(upload, 0).serviceInfo.name);
		Activity more = App.tab(home, 3);
		assertTrue(more instanceof MoreModule_Activity);
		// The More tab text starts with five numbers, and those first five are not all zero.
		assertTrue(App.texts(more), App.texts(more).matches("(?s)(\\d+\n){4}\\d+.*") && !App.texts(more).startsWith("0\n0\n0\n0\n0")); // web-shop orders

		// View id 4 is the fifth tab button. It opens the cart while the button with id 3 stays
		// checked.
		home.findViewById(4).performClick();
		assertTrue(App.next(home) instanceof ShoppingCart_Activity);
		assertTrue(((RadioButton) home.findViewById(3)).isChecked());
	}
}
