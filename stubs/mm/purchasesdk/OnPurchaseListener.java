// Stand-in for the China Mobile MM billing SDK (mm.purchasesdk): its purchase callback interface.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(int code, HashMap payInfo);

	void onInitFinish(int code);

	void onQueryFinish(int code, HashMap payInfo);

	void onUnsubscribeFinish(int code);
}
