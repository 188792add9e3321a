// Stand-in for the carrier billing service. No bill is ever paid here: order answers unpaid
// unless a test's own call setPaid(true) says otherwise.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {

	private static final String INIT_OK = "100";
	private static final String PAID = "1030000";
	private static final String NOT_PAID = "401";

	private static final Purchase instance = new Purchase();
	private boolean paid = false;

	public static Purchase getInstance() {
		return instance;
	}

	/** For tests only. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		listener.onBillingFinish(paid ? PAID : NOT_PAID, result);
	}

	public static String getReason(String code) {
		if (INIT_OK.equals(code)) {
			return "billing ready";
		}
		if (PAID.equals(code)) {
			return "paid";
		}
		return NOT_PAID.equals(code) ? "not paid" : "unknown code " + code;
	}
}
