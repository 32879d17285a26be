/*
 * Starts a local DataService and points the platform lookup at it through the md.enterpriseService
 * system property. It then drives NetLayer through sign-in in order: enterprise lookup on the
 * platform, saving that enterprise, user login, a paged shop list and a login record. The order
 * matters, because the calls after the save reach the data service through the stored enterprise
 * row. A second test checks the two failure paths: an unknown key and a tampered verification
 * code. The @Before and @After methods must pair, so that neither the property nor the saved
 * enterprise carries into the next test.
 */
package NetInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ellalin.okwebservice.core.OkWebServiceManager;
import com.ellalin.okwebservice.listener.ResultCallback;
import com.ellalin.security.SecurityUtil;

import dataservice.DataService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import md.Application.DepartManager.Entity.Shop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.Enterprise;
import utils.Json2String;
import utils.User;

/** The app's network layer against the data-service stand-in, as sign-in uses it. */
@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {
	private DataService service;

	@Before
	public void startService() throws Exception {
		// A new service for each test. Its base address is the value the system property carries.
		service = DataService.start(0);
		System.setProperty("md.enterpriseService", service.base());
	}

	@After
	public void stopService() throws Exception {
		service.stop();
		System.clearProperty("md.enterpriseService");
		// Runs after the property is cleared, so the next test does not start from this test's
		// enterprise.
		Enterprise.refreshEnterprise();
	}

	@Test
	public void enterpriseFromPlatformThenDataServiceRowsBothForms() throws Exception {
		String data = NetLayer.get_EnterpriseService(getWebDataMethods.addToList("Enterprise_ByEnterpriseID_Select_V2",
				"{\"tableData\":[{'EnterpriseID':'888888'}]}", "888888"), "selectData");
		Enterprise enterprise = (Enterprise) Json2String.getGeneralItemSignle(data, Enterprise.class.getName(), "table1");
		// The enterprise row's data service address must equal the local service's base, which
		// shows the property redirected the lookup.
		assertEquals(service.base(), enterprise.getDataServicePath());

		// Saved as sign-in saves it: NetLayer then finds the data service through the stored row.
		Context context = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, unlike apply(), so the EnterpriseID is in place before
		// dataBaseOperation runs.
		context.getSharedPreferences("Enterprise_Inside", Context.MODE_PRIVATE).edit().putString("EnterpriseID", "888888").commit();
		assertTrue(enterprise.dataBaseOperation(context));
		Enterprise.refreshEnterprise();

		String login = NetLayer.get_Service_ReturnStr(getWebDataMethods.addToList("User_ByCodePassword_Select_V4",
				"{PageSize:1,PageIndex:1 ,ConditionField:[{'UserName':'1001','Password':'123456','UserCode':'1001','BaseID':''}],Order:[],SelectField:''}",
				"888888"), "getData");
		User user = (User) Json2String.getUserInformation(login, User.class.getName(), "table1");
		assertEquals("U1001", user.getUserID());
		assertEquals("Li Ming", user.getUserName());

		// PageSize 1 with PageIndex 2, ordered by ShopID ascending, returns only the second shop.
		// Getting S02 shows that both paging and order are applied.
		String[] shops = call(getWebDataMethods.addToList("Shop_List_Get_V4",
				"{PageSize:1,PageIndex:2 ,ConditionField:[{'UserID':'U1001','BaseLimit':''}],Order:[{'ShopID':'ASC'}],SelectField:''}",
				"888888"), "getData", false);
		// Slot 0 holds the result. A failure would leave it null and fill slot 1 instead.
		List<Shop> page = Json2String.getShopList(shops[0]);
		assertEquals(1, page.size());
		assertEquals("S02", page.get(0).getShopID());

		// setData answers "0" for the stored login record.
		assertEquals("0", NetLayer.get_Service_ReturnStr(getWebDataMethods.addToSetDate("UserLogin_Add",
				"{\"tableData\":[{'EnterpriseID':'888888','UserID':'U1001','ShopID':'S02'}]}", "888888"), "setData"));
	}

	@Test
	public void unknownKeyAndWrongVerificationCodeFail() throws Exception {
		// An unknown key must come back through onFailure: the result slot stays null and the
		// exception message carries the service's text.
		String[] answer = call(getWebDataMethods.addToList("No_Such_Key", "{\"tableData\":[{}]}", ""), "getData", true);
		assertEquals(null, answer[0]);
		assertEquals("unknown KeyName No_Such_Key", answer[1]);

		HashMap<String, String> form = new HashMap<>();
		form.put("KeyName", "Shop_List_Get_V4");
		form.put("AuthorizationCode", "888888");
		form.put("JsonData", SecurityUtil.EnCryptionData("{PageSize:9,PageIndex:1 ,ConditionField:[{'UserID':'U1001'}],Order:[],SelectField:''}"));
		// The code is computed correctly, then a character is appended. The service must reject
		// the mismatched code with its message instead of running the query.
		form.put("VerificationCode", SecurityUtil.getEncrypVerificationCode(form) + "0");
		assertEquals("VerificationCode does not match", OkWebServiceManager.getInstance().request(service.base(), "getData", form));
	}

	/** The asynchronous form: {result, failure message}, once the answer reaches the main looper. */
	private static String[] call(List<Entity.ParamsForWebSoap> params, String method, boolean platform)
			throws InterruptedException {
		// Slot 0 holds the result, slot 1 the failure message, and slot 2 a marker that either
		// callback sets so the wait loop can stop.
		final String[] answer = new String[3];
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onResponse(String result) {
				answer[0] = result;
				answer[2] = "done";
			}

			@Override
			public void onFailure(String code, IOException e) {
				answer[1] = e.getMessage();
				answer[2] = "done";
			}
		};
		if (platform) {
			NetLayer.get_EnterpriseService(params, method, callback);
		} else {
			NetLayer.get_Service_ReturnStr(params, method, callback);
		}
		// Polls up to 200 times at 25 ms (about five seconds), idling the main looper each round
		// so that callbacks posted to it run. On timeout, every slot stays null.
		for (int i = 0; i < 200 && answer[2] == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return answer;
	}
}
