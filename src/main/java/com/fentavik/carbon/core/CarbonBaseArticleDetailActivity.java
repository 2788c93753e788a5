package com.fentavik.carbon.core;

/**
 * Base for article detail screens. Their layout has no activity toolbar: each article page carries
 * its own toolbar with its own back arrow.
 */
public abstract class CarbonBaseArticleDetailActivity extends CarbonBaseDetailActivity {
}
