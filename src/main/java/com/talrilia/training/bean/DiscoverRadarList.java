package com.talrilia.training.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 发现的阵法列表.
 */
public class DiscoverRadarList extends BaseBean implements Serializable {

	/** The discover radars. */
	@SerializedName("data")
	private List<DiscoverRadarListItem> discoverRadars;

	/**
	 * Gets the discover radars.
	 * 
	 * @return the discover radars
	 */
	public List<DiscoverRadarListItem> getDiscoverRadars() {
		// Filled from the JSON key "data". It is null when that key is absent.
		return discoverRadars;
	}

	/**
	 * Sets the discover radars.
	 * 
	 * @param discoverRadars
	 *            the new discover radars
	 */
	public void setMyRadars(List<DiscoverRadarListItem> discoverRadars) {
		// Despite its name, writes the same list that getDiscoverRadars returns.
		this.discoverRadars = discoverRadars;
	}
}
