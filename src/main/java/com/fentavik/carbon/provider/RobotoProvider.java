/*
 * Supplies string resource ids that name the regular, medium, bold and light fonts, each a fixed
 * entry in the library's own string resources.
 */
package com.fentavik.carbon.provider;

import com.fentavik.carbon.R;

public final class RobotoProvider implements CarbonFontProvider {
    @Override
    public int getRegularFontNameResId() {
        return R.string.carbon_regular_font;
    }

    @Override
    public int getMediumFontNameResId() {
        return R.string.carbon_medium_font;
    }

    @Override
    public int getBoldFontNameResId() {
        return R.string.carbon_bold_font;
    }

    @Override
    public int getLightFontNameResId() {
        return R.string.carbon_light_font;
    }
}
