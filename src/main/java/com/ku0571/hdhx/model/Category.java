/*
 * Represents a category with an id, name, item count and a flag for whether it has sub-entries,
 * plus expanded and label fields that callers set. fromJson fills only keys that are present and
 * non-null, and never reads expanded or label from JSON.
 */
package com.ku0571.hdhx.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Category {
	private int id;
	private String name;
	private int count;
	private boolean expanded = false;
	private boolean hasChildren = false;
	private String label;

	public Category() {
	}

	/**
	 * Sets only id, name, count and expanded, so hasChildren stays false and label stays null.
	 */
	public Category(int id, String name, int count, boolean expanded) {
		super();
		this.id = id;
		this.name = name;
		this.count = count;
		this.expanded = expanded;
	}

	public static Category fromJson(JSONObject json) {
		Category category = new Category();
		try {
			// A non-numeric "id" or "count" throws JSONException, which is printed; every field
			// after the failing one keeps its default.
			if (!json.isNull("id")) {
				category.setId(json.getInt("id"));
			}

			if (!json.isNull("name")) {
				category.setName(json.getString("name"));
			}

			if (!json.isNull("count")) {
				category.setCount(json.getInt("count"));
			}
			// Any non-null "childrens" whose string form is non-empty counts as having children,
			// so an empty array [] gives "[]" and therefore true. An empty string gives false, and
			// a missing or null key leaves the default false.
			if (!json.isNull("childrens")) {
				if(!"".equals(json.getString("childrens"))){
					category.setHasChildren(true);
				}else{
					category.setHasChildren(false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return category;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getName() {
		return name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	public int getCount() {
		return count;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isHasChildren() {
		return hasChildren;
	}

	public String getLabel() {
		return label;
	}
}
