/*
 * Lists the article share targets, each pairing a view id from the share layout with the icon
 * drawable shown for it, so a view id can be matched back to its option.
 */
package com.fentavik.carbon.utils;

import com.fentavik.carbon.R;

public enum ShareOption
{
    FACEBOOK(R.id.carbon_article_share_facebook, R.drawable.carbon_article_share_ic_facebook),
    TWITTER(R.id.carbon_article_share_twitter, R.drawable.carbon_article_share_ic_twitter),
    BIP(R.id.carbon_article_share_bip, R.drawable.carbon_article_share_ic_bip),
    GOOGLEPLUS(R.id.carbon_article_share_googleplus, R.drawable.carbon_article_share_ic_googleplus),
    WHATSAPP(R.id.carbon_article_share_whatsapp, R.drawable.carbon_article_share_ic_whatsapp),
    PINTEREST(R.id.carbon_article_share_pinterest, R.drawable.carbon_article_share_ic_pinterest);

    /**
     * Both are resource ids, fixed for each constant when it is created.
     */
    private int id;
    private int drawableRes;

    ShareOption(int id, int drawableRes)
    {
        this.id = id;
        this.drawableRes = drawableRes;
    }

    public int getId()
    {
        return id;
    }

    public int getDrawableRes()
    {
        return drawableRes;
    }
}
