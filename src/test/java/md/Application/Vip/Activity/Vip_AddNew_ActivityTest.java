/*
 * Adds a VIP through the add screen that the VIP tab opens. The test covers the phone and name
 * checks made before sending, the two birthday dialogs, the saved VIP found by its phone in the
 * query list, and a second add with the same phone that the service refuses. submit taps the save
 * button and settles, and shown lists which date-picker wheels are visible.
 */
package md.Application.Vip.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import md.Application.R;
import support.App;

/** Add a VIP (job 3): the checks before sending, the save, the saved VIP in the list, a refused save. */
@RunWith(RobolectricTestRunner.class)
public class Vip_AddNew_ActivityTest {

	static void submit(Activity add) {
		add.findViewById(R.id.imageButton1).performClick();
		// Lets the send finish before the toast or finishing state is read.
		App.settle();
	}

	/** The values of the picker's wheels that are shown, in screen order. */
	static List<Integer> shown(View view) {
		List<Integer> values = new ArrayList<>();
		// A view that is not VISIBLE adds nothing, and neither do its children, so hidden wheels
		// are left out.
		if (view.getVisibility() != View.VISIBLE) {
			return values;
		}
		if (view instanceof NumberPicker) {
			values.add(((NumberPicker) view).getValue());
		}
		// Depth-first, so wheel values come out in the order the views are laid out.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			values.addAll(shown(((ViewGroup) view).getChildAt(i)));
		}
		return values;
	}

	@Test
	public void savesAVipThatTheListThenFinds() {
		Activity tab = VipEntryTest.vipTab();
		tab.findViewById(R.id.image_add_VipEntry).performClick();
		Activity add = App.next(tab);
		((TextView) add.findViewById(R.id.edit_phone_user)).setText("1391234567");
		// Ten digits are refused with the 11-digit phone toast.
		submit(add);
		assertEquals("请输入正确的11位手机号", ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.edit_phone_user)).setText("13912345678");
		submit(add);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		// A valid phone without a name asks for the name, and the phone has been copied into the
		// user name field.
		assertEquals("13912345678", ((TextView) add.findViewById(R.id.edit_uername_user)).getText().toString());

		((TextView) add.findViewById(R.id.edit_vipCode)).setText("Tian Ye");
		add.findViewById(R.id.edit_birtyday_year).performClick();
		DatePickerDialog year = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from 0, so 2 is March.
		year.getDatePicker().updateDate(1990, 2, 15);
		// The year dialog shows only its year wheel.
		assertEquals("[1990]", shown(year.getDatePicker()).toString());
		year.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.settle();
		assertEquals("1990", ((TextView) add.findViewById(R.id.edit_birtyday_year)).getText().toString());
		// Confirming the year also fills the birthday field, with the month shown from 1.
		assertEquals("3-15", ((TextView) add.findViewById(R.id.edit_birtyday_user)).getText().toString());
		// the birthday's dialog: month and day only (wheel values, month from 0)
		add.findViewById(R.id.edit_birtyday_user).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The birthday dialog shows only its month and day wheels, with the month still counted
		// from 0.
		assertEquals("[2, 15]", shown(date.getDatePicker()).toString());
		// Cancelled, so the birthday stays 3-15.
		date.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		submit(add);
		assertEquals("新会员提交成功", ShadowToast.getTextOfLatestToast());
		// A successful save closes the add screen.
		assertTrue(add.isFinishing());

		tab.findViewById(R.id.iamge_query_VipEntry).performClick();
		Activity list = App.next(tab);
		// btn_ok opens the filter, where the phone is typed as the search text.
		list.findViewById(R.id.btn_ok).performClick();
		App.settle();
		((TextView) list.findViewById(R.id.commodity_search)).setText("13912345678");
		list.findViewById(R.id.btn_search).performClick();
		App.settle();
		assertTrue(App.texts(list).contains("Tian Ye"));

		// the same phone again: the service refuses it and the screen stays open
		tab.findViewById(R.id.image_add_VipEntry).performClick();
		Activity again = App.next(tab);
		((TextView) again.findViewById(R.id.edit_phone_user)).setText("13912345678");
		((TextView) again.findViewById(R.id.edit_vipCode)).setText("Tian Ye");
		submit(again);
		// The refusal shows the Net_Fail string resource, and the screen stays open.
		assertEquals(again.getString(R.string.Net_Fail), ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
	}
}
