/*
 * Gives the framework the app's dialog theme style resource.
 */
package com.alrolia.android.provider;

import com.alrolia.android.R;
import com.fentavik.carbon.provider.CarbonThemeProvider;

public final class AlroliaThemeProvider implements CarbonThemeProvider {

	@Override
	public int getDialogThemeResId() {
		return R.style.AlroliaTheme_Dialog;
	}

}
