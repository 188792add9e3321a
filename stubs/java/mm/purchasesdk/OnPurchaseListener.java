// Stand-in for the carrier billing SDK's callback interface: the callbacks IAPListener takes.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBillingFinish(String code, HashMap arg1);

	void onBeforeDownload();

	void onInitFinish(String code);

	void onQueryFinish(String code, HashMap arg1);

	void onUnsubscribeFinish(String code);
}
