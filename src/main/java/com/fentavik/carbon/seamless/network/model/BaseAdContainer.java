package com.fentavik.carbon.seamless.network.model;

import java.util.List;

/**
 * An ad container is picked by category: it serves a request when its categories include the
 * requested one.
 */
public abstract class BaseAdContainer {

	private List<String> adCategories;

	public List<String> getAdCategories() {
		return adCategories;
	}

	public void setAdCategories(List<String> adCategories) {
		this.adCategories = adCategories;
	}

	/**
	 * Exact, case-sensitive match. A container without categories matches nothing.
	 */
	public boolean containsCategory(String category) {
		return adCategories != null && adCategories.contains(category);
	}
}
