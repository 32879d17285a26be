/*
 * Calls each WXPay business entry point against the local WeChat Pay gateway and checks which
 * listener callback fires. Before each test, gateways() and initSDKConfiguration point WXPay at
 * that gateway with the shared merchant key. Each callback writes its outcome and its data into
 * the two-slot answer array, and answered() runs the main looper until slot 0 is set or 30 s pass.
 * Slot 0 must be cleared before each call, because a value left over from the previous call would
 * end the wait at once. The refund, refund query and bill calls depend on the trade paid earlier
 * in the same test.
 */
package md.Application.pay.wechatpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import md.Application.pay.PayJobsTest;
import md.Application.pay.wechatpay.business.DownloadBillBusiness;
import md.Application.pay.wechatpay.business.RefundBusiness;
import md.Application.pay.wechatpay.business.RefundQueryBusiness;
import md.Application.pay.wechatpay.business.ScanPayBusiness;
import md.Application.pay.wechatpay.business.UniformOrderBusiness;
import md.Application.pay.wechatpay.protocol.BaseResData;
import md.Application.pay.wechatpay.protocol.downloadbill_protocol.DownloadBillReqData;
import md.Application.pay.wechatpay.protocol.downloadbill_protocol.DownloadBillResData;
import md.Application.pay.wechatpay.protocol.pay_protocol.ScanPayReqData;
import md.Application.pay.wechatpay.protocol.pay_protocol.ScanPayResData;
import md.Application.pay.wechatpay.protocol.refund_protocol.RefundReqData;
import md.Application.pay.wechatpay.protocol.refund_protocol.RefundResData;
import md.Application.pay.wechatpay.protocol.refund_query_protocol.RefundQueryReqData;
import md.Application.pay.wechatpay.protocol.refund_query_protocol.RefundQueryResData;
import md.Application.pay.wechatpay.protocol.uniform_order_protocol.UniformOrderReqDate;
import md.Application.pay.wechatpay.protocol.uniform_order_protocol.UniformOrderResDate;
import support.App;

/** The WXPay calls offered to callers: pay, refund, refund query, bill, unified order; and the signature. */
@RunWith(RobolectricTestRunner.class)
public class WXPayCallsTest {
	/**
	 * The unified-order listener also writes "error", "sign" and "bizfail", one label for each
	 * failure callback, so a failed assertion shows which callback fired.
	 */
	private final Object[] answer = new Object[2]; // [0] "ok", "fail" or "net"; [1] the parsed answer

	@Before
	public void merchant() throws Exception {
		PayJobsTest.gateways();
		// Uses the same key the gateway was created with, so the request signatures match; the
		// signature test below swaps in another key.
		WXPay.initSDKConfiguration(PayJobsTest.WECHAT_KEY, "", "PY1900000109", "");
	}

	/** Runs the main looper until the call has answered, at most 30 s. */
	private void answered() {
		// Do-while, so the looper runs at least once; on timeout slot 0 stays null and the
		// caller's assertEquals fails.
		long end = System.currentTimeMillis() + 30000;
		do {
			App.settle();
		} while (answer[0] == null && System.currentTimeMillis() < end);
	}

	private void set(String outcome, Object data) {
		answer[0] = outcome;
		answer[1] = data;
	}

	private void pay(String outTradeNo) throws Exception {
		// Cleared here so the wait below cannot end on an earlier outcome.
		answer[0] = null;
		// The customer's code is PAYING_CODE, so the gateway's paid override accepts it; WeChat
		// Pay amounts are in fen, so 7800 is 78.00.
		WXPay.doScanPayBusiness(new ScanPayReqData(PayJobsTest.PAYING_CODE, "2 items", "", outTradeNo, "7800", "", "127.0.0.1",
				"", "", ""), new ScanPayBusiness.ResultListener() {
					public void onFail(ScanPayResData r) { set("fail", r); }
					public void onSuccess(ScanPayResData r) { set("ok", r); }
					public void onNetWorkError() { set("net", null); }
				});
		answered();
	}

	private RefundBusiness.ResultListener refundListener() {
		return new RefundBusiness.ResultListener() {
			public void onFail(RefundResData r) { set("fail", r); }
			public void onSuccess(RefundResData r) { set("ok", r); }
			public void onNetWorkError() { set("net", null); }
		};
	}

	@Test
	public void refundRefundQueryBillAndUnifiedOrder() throws Exception {
		String trade = "PYT" + System.nanoTime();
		pay(trade);
		assertEquals("ok", answer[0]);

		answer[0] = null;
		// Refunds the trade paid above, with 7800 and 1000 as the amounts, so it should succeed
		// with result code SUCCESS.
		WXPay.doRefundBusiness(new RefundReqData("", trade, "", "PYR1", 7800, 1000, "1001", "CNY"), refundListener());
		answered();
		assertEquals("ok", answer[0]);
		assertEquals("SUCCESS", ((RefundResData) answer[1]).getResult_code());
		answer[0] = null;
		// A trade number that was never paid must fail with ORDERNOTEXIST.
		WXPay.doRefundBusiness(new RefundReqData("", "PYT-none", "", "PYR2", 7800, 1000, "1001", "CNY"), refundListener());
		answered();
		assertEquals("fail", answer[0]);
		assertEquals("ORDERNOTEXIST", ((RefundResData) answer[1]).getErr_code());

		answer[0] = null;
		WXPay.doRefundQueryBusiness(new RefundQueryReqData("", trade, "", "", ""), new RefundQueryBusiness.ResultListener() {
			public void onFail(RefundQueryResData r) { set("fail", r); }
			public void onSuccess(RefundQueryResData r) { set("ok", r); }
			public void onNetWorkError() { set("net", null); }
		});
		answered();
		assertEquals("ok", answer[0]);

		// The bill is requested for today's date in yyyyMMdd, the day on which the trade above was
		// paid, so it must list that trade.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		answer[0] = null;
		WXPay.doDownloadBillBusiness(new DownloadBillReqData("", today, "ALL"), new DownloadBillBusiness.ResultListener() {
			public void onFail(DownloadBillResData r) { set("fail", r); }
			public void onSuccess(String bill) { set("ok", bill); }
			public void onNetWorkError() { set("net", null); }
		});
		answered();
		assertEquals("ok", answer[0]);
		assertTrue((String) answer[1], ((String) answer[1]).contains(trade));
		answer[0] = null;
		// A day with no trades, so the gateway answers with the no-bill message, read through the
		// base response type.
		WXPay.doDownloadBillBusiness(new DownloadBillReqData("", "20000101", "ALL"), new DownloadBillBusiness.ResultListener() {
			public void onFail(DownloadBillResData r) { set("fail", r); }
			public void onSuccess(String bill) { set("ok", bill); }
			public void onNetWorkError() { set("net", null); }
		});
		answered();
		assertEquals("fail", answer[0]);
		assertEquals("No Bill Exist", ((BaseResData) answer[1]).getReturn_msg());

		answer[0] = null;
		// A NATIVE unified order needs no customer code and should reach onSuccess.
		WXPay.doUniformOrderBusiness(new UniformOrderReqDate("2 items", "PYU" + System.nanoTime(), 7800, "127.0.0.1",
				"http://127.0.0.1/notify", "NATIVE", "ST003"), new UniformOrderBusiness.ResultListener() {
					public void onFailByReturnCodeError(UniformOrderResDate r) { set("error", r); }
					public void onFailBySignInvalid(UniformOrderResDate r) { set("sign", r); }
					public void onFailByReturnCodeFail(UniformOrderResDate r) { set("fail", r); }
					public void onNetWorkError() { set("net", null); }
					public void onSuccess(UniformOrderResDate r) { set("ok", r); }
					public void onFail(UniformOrderResDate r) { set("bizfail", r); }
				});
		answered();
		assertEquals("ok", answer[0]);
	}

	@Test
	public void aRequestSignedWithAnotherKeyIsRefused() throws Exception {
		// Re-signs with a different key than the gateway's, so the payment is refused with its
		// signature-error message; @Before restores the shared key for the next test.
		WXPay.initSDKConfiguration("another-key", "", "PY1900000109", "");
		pay("PYT" + System.nanoTime());
		assertEquals("fail", answer[0]);
		assertEquals("签名错误", ((ScanPayResData) answer[1]).getReturn_msg());
	}
}
