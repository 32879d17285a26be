/*
 * Drives the app's print screens through Robolectric the way a user taps them, and checks both the
 * printer rows the app stores and the text a local NetworkPrinter receives. printerOn gives each
 * test a fresh NetworkPrinter, and printerOff closes it afterwards. settings() signs in, deletes
 * every stored printer row and walks from the home tabs to the settings screen; printSettings and
 * addPrinter continue the path from there. Every step clicks a view and then hands the resulting
 * screen on with App.next or App.back, so a click must come before the App.next that collects its
 * screen.
 */
package md.Application.Print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import md.Application.Activity.HomeActivity;
import md.Application.Activity.MoreModule_Activity;
import md.Application.Print.Activity.PrintSetUpActivity;
import md.Application.Print.Activity.PrinterSetUpActivity;
import md.Application.Print.Activity.PrinterTestConnectActivity;
import md.Application.Print.Entity.PrinterSetEntity;
import md.Application.R;
import printer.NetworkPrinter;
import support.App;

/** The print jobs from the start: settings, printers (add, test, edit, select, delete), help. */
@RunWith(RobolectricTestRunner.class)
public class PrintJobsTest {
	/**
	 * Receives the receipts the app prints over the network; its port is the one the added or
	 * saved printers point at, and its text is where the tests look for printed goods lines.
	 */
	private NetworkPrinter printer;

	@Before
	public void printerOn() throws Exception {
		printer = new NetworkPrinter();
	}

	@After
	public void printerOff() throws Exception {
		printer.close();
	}

	/** Home, the "more" tab, then its drawer's settings. */
	static Activity settings() throws Exception {
		HomeActivity home = App.signIn();
		// Stored printer rows are removed first so that counts such as "one saved printer" start
		// from zero; the null check in the loop treats a null query result as no rows.
		List<PrinterSetEntity> left = PrinterSetEntity.DataBaseQueryAll(home);
		for (int i = 0; left != null && i < left.size(); i++) // the app's database outlives a test
			left.get(i).DataBaseDelete(home);
		home.findViewById(3).performClick(); // the more tab (HomeActivity numbers its tab buttons 0-4)
		// Settles before the check so the tab switch has run by the time the current tab index is
		// read.
		App.settle();
		assertEquals(3, home.getTabHost().getCurrentTab());
		// The tab's content, started as the tab host starts it (Robolectric's LocalActivityManager keeps none).
		Activity more = Robolectric.buildActivity(MoreModule_Activity.class, new Intent(home, MoreModule_Activity.class))
				.setup().get();
		((ListView) more.findViewById(R.id.left_drawer)).performItemClick(null, 4, 4);
		// Drawer position 4 is the entry this helper clicks to reach settings; the screen that
		// click starts is returned.
		return App.next(more);
	}

	/** The print settings row of the settings screen. */
	static PrintSetUpActivity printSettings(Activity settings) {
		settings.findViewById(R.id.layout_print_setting).performClick();
		return App.next(settings);
	}

	/** Adds a network printer at 127.0.0.1:port as the user does, testing it first; back on the printer list. */
	static PrinterSetUpActivity addPrinter(PrintSetUpActivity settings, int port) {
		settings.findViewById(R.id.layout_printer_set_up).performClick();
		PrinterSetUpActivity list = App.next(settings);
		list.findViewById(R.id.btn_add_printer).performClick();
		Activity type = App.next(list);
		// Assumes no type is changed before OK, so the default first choice is kept.
		type.findViewById(R.id.btn_ok).performClick(); // network is the first type
		Activity add = App.next(type);
		((EditText) add.findViewById(R.id.edit_ip)).setText("127.0.0.1");
		((EditText) add.findViewById(R.id.edit_port)).setText(String.valueOf(port));
		add.findViewById(R.id.btn_test_connect).performClick();
		PrinterTestConnectActivity test = App.next(add);
		test.findViewById(R.id.btn_start_test).performClick();
		App.settle();
		test.findViewById(R.id.im_back_printer_test).performClick();
		// Returns to the add screen before saving, so the save acts on the IP and port typed
		// above.
		App.back(test, add);
		add.findViewById(R.id.btn_save).performClick();
		// Saving finishes the add screen, and going back from it finishes the type screen as well.
		assertTrue(add.isFinishing());
		App.back(add, type);
		assertTrue(type.isFinishing());
		// The old list is finished and reopened from the settings row, so the returned list is
		// built after the save and shows the new row.
		list.finish();
		settings.findViewById(R.id.layout_printer_set_up).performClick();
		return App.next(settings);
	}

	@Test
	public void settingsSwitchesAndAddedPrinter() throws Exception {
		Activity home = settings();
		PrintSetUpActivity settings = printSettings(home);
		// Turns printing on; with no printer chosen yet, the settings screen shows the expected
		// unset label.
		settings.findViewById(R.id.swBtn_print_set_open).performClick();
		assertTrue(PrinterSetEntity.isPrintOpen(settings));
		assertTrue(App.texts(settings).contains("未设置"));

		// Adding the printer includes a test print, so the local printer must already hold the
		// first goods line.
		PrinterSetUpActivity list = addPrinter(settings, printer.port());
		assertTrue(printer.text(), printer.text().contains("商品01"));
		// Exactly one row is stored: a network printer, port type 1, with IsSelected "0". In these
		// tests "0" is the value shown as a checked row and "1" as an unchecked one.
		List<PrinterSetEntity> saved = PrinterSetEntity.DataBaseQueryAll(list);
		assertEquals(1, saved.size());
		assertEquals("127.0.0.1", saved.get(0).getPrinterIP());
		assertEquals(1, saved.get(0).getPortType());
		assertEquals("0", saved.get(0).getIsSelected());
		assertTrue(App.texts(list), App.texts(list).contains(String.valueOf(printer.port())));

		list.finish();
		settings.finish();
		// Settings is reopened so it reads the new printer's name. The sale bill switch and its
		// count of 2 are then stored under the ExPosSheet key.
		settings = printSettings(home);
		settings.findViewById(R.id.swBtn_sale_bill_print_set_open).performClick();
		((EditText) settings.findViewById(R.id.sale_bill_print_num)).setText("2");
		assertTrue(PrinterSetEntity.isPrintOpen(settings, "ExPosSheet"));
		assertEquals(2, PrinterSetEntity.getPrintNum(settings, "ExPosSheet"));
		assertTrue(App.texts(settings).contains(saved.get(0).getPrinterName()));
		// A second click on the main switch turns printing off again.
		settings.findViewById(R.id.swBtn_print_set_open).performClick();
		assertFalse(PrinterSetEntity.isPrintOpen(settings));
	}

	/** A selected network printer at the stand-in, as saved by the add screen. */
	public static PrinterSetEntity savedPrinter(Activity context, int port) throws Exception {
		// Writes the row directly, skipping the add screens, with the fields addPrinter's save
		// produced, so a test can start from a printer that is already selected.
		PrinterSetEntity p = new PrinterSetEntity();
		p.setPrinterIP("127.0.0.1");
		p.setPrinterPort(String.valueOf(port));
		p.setPrinterName("Counter");
		p.setPortType(1);
		p.setIsSelected("0");
		assertTrue(p.DataBaseInsert(context));
		return p;
	}

	@Test
	public void printerListEditsTestsAndDeletes() throws Exception {
		Activity home = settings();
		PrintSetUpActivity settings = printSettings(home);
		savedPrinter(settings, printer.port());
		settings.findViewById(R.id.layout_printer_set_up).performClick();
		PrinterSetUpActivity list = App.next(settings);
		ListView printers = (ListView) list.findViewById(R.id.list_printer);
		// Builds the first row's view straight from the adapter, so its buttons can be clicked
		// without laying out the list.
		View row = printers.getAdapter().getView(0, null, printers);
		assertTrue(((CheckBox) row.findViewById(R.id.check_select)).isChecked());

		row.findViewById(R.id.tv_test).performClick(); // the list's test: a test receipt reaches the printer
		PrinterTestConnectActivity test = App.next(list);
		test.findViewById(R.id.btn_start_test).performClick();
		App.settle();
		// Both the success text on the test screen and the goods line at the printer show that the
		// test receipt arrived.
		assertTrue(App.texts(test), App.texts(test).contains("恭喜您！打印机状态正常！！"));
		assertTrue(printer.text().contains("商品03"));
		test.finish();

		try (NetworkPrinter moved = new NetworkPrinter()) { // edit: rename, new port, test there, save with the Epson check
			row.findViewById(R.id.tv_edit).performClick();
			Activity edit = App.next(list);
			((EditText) edit.findViewById(R.id.edit_printer_name)).setText("Back office");
			((EditText) edit.findViewById(R.id.edit_port)).setText(String.valueOf(moved.port()));
			edit.findViewById(R.id.btn_test_connect).performClick();
			Activity editTest = App.next(edit);
			editTest.findViewById(R.id.btn_start_test).performClick();
			App.settle();
			assertTrue(moved.text().contains("商品01"));
			editTest.findViewById(R.id.im_back_printer_test).performClick();
			App.back(editTest, edit);
			edit.findViewById(R.id.btn_save).performClick();
			assertTrue(edit.isFinishing());
			// The edited printer is still the selected one, so getSelectPrinter returns it with
			// its new name and port.
			PrinterSetEntity edited = PrinterSetEntity.getSelectPrinter(list);
			assertEquals("Back office", edited.getPrinterName());
			assertEquals(String.valueOf(moved.port()), edited.getPrinterPort());
			assertEquals(1, edited.getPortType());
		}

		PrinterSetEntity spare = new PrinterSetEntity(); // select another printer: the list closes
		spare.setPrinterIP("127.0.0.2");
		spare.setPrinterPort("9100");
		spare.setPrinterName("Spare");
		spare.setPortType(1);
		// With IsSelected "1" this row starts unselected, so the edited printer stays selected
		// until Spare's box is clicked.
		spare.setIsSelected("1");
		assertTrue(spare.DataBaseInsert(list));
		// The list is reopened so its adapter includes Spare, which sits at position 1.
		list.finish();
		settings.findViewById(R.id.layout_printer_set_up).performClick();
		list = App.next(settings);
		printers = (ListView) list.findViewById(R.id.list_printer);
		// The row is rebuilt from the new list so that the delete below acts on the first printer.
		row = printers.getAdapter().getView(0, null, printers);
		View other = printers.getAdapter().getView(1, null, printers);
		other.findViewById(R.id.check_select).performClick();
		// Checking another printer's box finishes the list and makes that printer the selected
		// one.
		assertTrue(list.isFinishing());
		assertEquals("127.0.0.2", PrinterSetEntity.getSelectPrinter(list).getPrinterIP());

		row.findViewById(R.id.tv_delete).performClick(); // delete, confirmed
		// In this dialog the negative button is the one that confirms the delete; afterwards one
		// of the two rows remains.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		App.settle();
		assertEquals(1, PrinterSetEntity.DataBaseQueryAll(list).size());
	}

	@Test
	public void helpPageAndAPrinterThatDoesNotAnswer() throws Exception {
		Activity home = settings();
		PrintSetUpActivity settings = printSettings(home);
		// The port is kept and the printer closed, so the saved printer points at a port where
		// nothing answers.
		int closed = printer.port();
		printer.close();
		savedPrinter(settings, closed);
		settings.findViewById(R.id.layout_printer_set_up).performClick();
		PrinterSetUpActivity list = App.next(settings);
		// Help opens a screen whose WebView is found by walking the view tree; it must have loaded
		// the print help file.
		list.findViewById(R.id.tv_print_help).performClick();
		App.settle();
		Activity help = App.next(list);
		WebView page = findWebView(help.getWindow().getDecorView());
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/files/print-help.html"));

		ListView printers = (ListView) list.findViewById(R.id.list_printer);
		printers.getAdapter().getView(0, null, printers).findViewById(R.id.tv_test).performClick();
		PrinterTestConnectActivity test = App.next(list);
		test.findViewById(R.id.btn_start_test).performClick();
		App.settle();
		// The test against the closed port shows the connection-failure text instead of the
		// success one.
		assertTrue(App.texts(test), App.texts(test).contains("打印机连接失败，请确认打印机已打开"));
	}

	@Test
	public void addsABluetoothPrinterFoundNearby() throws Exception {
		PrintSetUpActivity settings = printSettings(settings());
		settings.findViewById(R.id.layout_printer_set_up).performClick();
		PrinterSetUpActivity list = App.next(settings);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true); // the phone's Bluetooth is on
		list.findViewById(R.id.btn_add_printer).performClick();
		Activity type = App.next(list);
		((Spinner) type.findViewById(R.id.spinner_port)).setSelection(1); // Bluetooth
		// Settles after choosing Bluetooth; the devices the search would find are then delivered
		// by hand as ACTION_FOUND broadcasts.
		App.settle();
		BluetoothDevice found = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(found).setName("BT-58");
		// Each ACTION_FOUND broadcast carrying a named device adds one row to the nearby list.
		type.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		App.settle();
		ListView nearby = (ListView) type.findViewById(R.id.list_printer);
		assertEquals(1, nearby.getCount());
		// The first device is chosen before the second arrives, so the second broadcast must leave
		// that choice in place.
		nearby.performItemClick(null, 0, 0);
		BluetoothDevice later = adapter.getRemoteDevice("66:77:88:99:AA:BB"); // found while the search goes on
		shadowOf(later).setName("BT-80");
		type.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, later));
		App.settle();
		assertEquals(2, nearby.getCount());
		type.findViewById(R.id.btn_ok).performClick(); // the chosen printer stays chosen
		Activity add = App.next(type);
		// The add screen receives the device address in the IP field, "0000" as the port and the
		// device name as the printer name.
		assertEquals("00:11:22:33:44:55", ((EditText) add.findViewById(R.id.edit_ip)).getText().toString());
		assertEquals("0000", ((EditText) add.findViewById(R.id.edit_port)).getText().toString());
		assertEquals("BT-58", ((EditText) add.findViewById(R.id.edit_printer_name)).getText().toString());
	}

	/**
	 * Searches the view tree depth first and returns the first WebView it meets, or null when
	 * there is none.
	 */
	private static WebView findWebView(View v) {
		if (v instanceof WebView)
			return (WebView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = findWebView(((ViewGroup) v).getChildAt(i));
				if (w != null)
					return w;
			}
		return null;
	}
}
