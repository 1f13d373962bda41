// Stand-in for the China Mobile MM billing SDK (mm.purchasesdk): no store is reached, so init
// finishes at once and every order answers unpaid.
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
	private static final int INIT_FINISHED = 100;
	private static final int UNPAID = 401;
	private static Purchase instance;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/**
	 * Ignores both arguments, unlike the real SDK.
	 */
	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_FINISHED);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		listener.onBillingFinish(UNPAID, null);
	}

	public static String getReason(int code) {
		return code == UNPAID ? "not paid: this build has no billing service" : "code " + code;
	}
}
