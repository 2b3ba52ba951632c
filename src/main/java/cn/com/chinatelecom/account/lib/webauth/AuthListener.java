package cn.com.chinatelecom.account.lib.webauth;

import android.os.Bundle;

/** What the sign-in page reports to its screen: the result, a load error, and page progress. */
public interface AuthListener {
	void onResult(Bundle result);

	void onError();

	void showProgress();

	void hideProgress();
}
