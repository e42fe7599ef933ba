/*
 * Turns a JSON response into Comment objects: parseList walks the "data" array and hands each
 * element to parse, which copies the id, content, member name, score and creation time into a new
 * instance. Every key is optional, and a parse failure is printed rather than thrown, so callers
 * get an object or list back.
 */
package com.ku0571.hdhx.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment {

	private String memberName;
	private String score;
	private String gmtCreate;
	private String content;
	private int id;

	/**
	 * isNull is true for both an absent key and a JSON null, so a missing field stays null (or 0
	 * for id). A JSONException, such as a non-integer id, ends the copying early, and the partly
	 * filled comment is still returned.
	 */
	public static Comment parse(JSONObject jsonObject) {
		Comment comment = new Comment();
		try {
			if (!jsonObject.isNull("id")) {
				comment.setId(jsonObject.getInt("id"));
			}
			if (!jsonObject.isNull("content")) {
				comment.setContent(jsonObject.getString("content"));
			}
			if (!jsonObject.isNull("member_name")) {
				comment.setMemberName(jsonObject.getString("member_name"));
			}
			if (!jsonObject.isNull("score")) {
				comment.setScore(jsonObject.getString("score"));
			}
			if (!jsonObject.isNull("gmt_create")) {
				comment.setGmtCreate(jsonObject.getString("gmt_create"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return comment;
	}

	public static List<Comment> parseList(JSONObject jsonObject) {
		List<Comment> comments = new ArrayList<Comment>();
		try {
			JSONArray array = jsonObject.getJSONArray("data");
			for (int i = 0, length = array.length(); i < length; i++) {
				JSONObject object = array.getJSONObject(i);
				comments.add(parse(object));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return comments;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
