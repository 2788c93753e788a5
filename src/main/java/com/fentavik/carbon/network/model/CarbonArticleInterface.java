package com.fentavik.carbon.network.model;

import java.util.Date;

/**
 * A feed item with full content, date and url. It inherits id, type, title, spot and image url
 * from CarbonFeedInterface.
 */
public interface CarbonArticleInterface extends CarbonFeedInterface {

    /**
     * @return returns the content of this article
     */
    String getContent();

    /**
     * @return returns the date of this article
     */
    Date getDate();

    /**
     * @return returns the url of this article
     */
    String getUrl();

}
