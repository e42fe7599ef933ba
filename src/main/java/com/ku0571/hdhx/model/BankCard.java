/*
 * Holds one bank card read from JSON and builds lists of cards from a response's "data" array.
 * fromJson copies only keys that are present and non-null, leaving the rest null or 0, and
 * listFromJson calls it for each array element. A SlideLayout can be attached for display, but it
 * is transient and so is not serialized.
 */
package com.ku0571.hdhx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ku0571.hdhx.kukit.SlideLayout;

public class BankCard implements Serializable {
	private String bankName;
	private String cardNum;
	private String logoPath;
	private String cardType;
	private int id;
	/**
	 * Java serialization skips transient fields, so a deserialized card has a null bankInfo.
	 */
	private transient SlideLayout bankInfo;
	
	public static BankCard fromJson(JSONObject json) {
		BankCard bank = new BankCard();
		// The getString reads turn any non-null value into text, so only the getInt read of "id"
		// can throw. Because "id" is read first, such a failure leaves every field unset, and the
		// empty card is still returned.
		try {
			if (!json.isNull("id"))
				bank.setId(json.getInt("id"));
			if (!json.isNull("bank_name"))
				bank.setBankName(json.getString("bank_name"));
			if (!json.isNull("card_num"))
				bank.setCardNum(json.getString("card_num"));
			if (!json.isNull("logo_path"))
				bank.setLogoPath(json.getString("logo_path"));
			if (!json.isNull("card_type"))
				bank.setCardType(json.getString("card_type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bank;
	}
	
	/**
	 * Never returns null. A missing or non-array "data", or a non-object element, is caught as any
	 * Exception, and the list keeps only the cards parsed before it.
	 */
	public static List<BankCard> listFromJson(JSONObject json) {
		List<BankCard> banks = new ArrayList<BankCard>();
		try {
			JSONArray jsonArray = json.getJSONArray("data");
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				banks.add(fromJson(jsonArray.getJSONObject(i)));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return banks;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setBankInfo(SlideLayout bankInfo) {
		this.bankInfo = bankInfo;
	}
	
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankName() {
		return bankName;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public SlideLayout getBankInfo() {
		return bankInfo;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public String getCardType() {
		return cardType;
	}
}
