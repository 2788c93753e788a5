/*
 * Gson target for the menu reply: the "data" array becomes the menu item list and the "live"
 * object becomes one live broadcast item.
 */
package com.alrolia.android.network.alrolia_api.response;

import com.alrolia.android.network.alrolia_api.model.LiveBroadcastItem;
import com.alrolia.android.network.alrolia_api.model.MenuItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MenuItemResponse {
  
  /**
   * Starts as an empty list, so it stays empty rather than null when the reply has no "data" key.
   */
  @SerializedName("data")
  private ArrayList<MenuItem> menuItemArrayList = new ArrayList<>();
  
  @SerializedName("live")
  private LiveBroadcastItem liveBroadcastItem;
  
  
  public ArrayList<MenuItem> getMenuItemArrayList() {
    return menuItemArrayList;
  }
  
  public LiveBroadcastItem getLiveBroadcastItem() {
    return liveBroadcastItem;
  }
  
}
