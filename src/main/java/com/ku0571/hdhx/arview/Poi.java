/*
 * Holds one shop point parsed from the server's JSON, with its location stored as a PointF (x is
 * longitude, y is latitude, both in degrees). computeFrom fills in the bearing and distance
 * relative to an origin point. RadarView and ShopResponseListener read those two values to place
 * radar dots and AR markers, so computeFrom must run before either value is used.
 */
package com.ku0571.hdhx.arview;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Poi {
	private PointF	location;
	private double	bearing;
	private double	distance;
	private int		id;
	private String	name;
	private String	address;
	private String	phone;


	public Poi() {
	}

	public Poi(PointF location) {
		this.location = location;
	}

	/**
	 * Converts degrees to radians, the unit that Math.sin, Math.cos and Math.atan2 expect.
	 */
	private double toRadians(double degrees) {
		return Math.PI * degrees / 180;
	}

	/**
	 * Gives the haversine great-circle distance in metres between two points given in degrees,
	 * using an earth radius of 6378137 m. For example, two points 0.001 degrees of latitude apart
	 * give 1.745e-5 rad times 6378137, about 111.32 m.
	 */
	private double haversineDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
		double r = 6378137.00; // earth's radius (m)
		double phi1 = toRadians(latitude1);
		double phi2 = toRadians(latitude2);
		double deltaPhi = phi1 - phi2;
		double lambda1 = toRadians(longitude1);
		double lambda2 = toRadians(longitude2);
		double deltaLambda = lambda1 - lambda2;
		double halfPhiSine = Math.pow(Math.sin(deltaPhi / 2.0), 2);
		double lambdaSine = Math.pow(Math.sin(deltaLambda / 2.0), 2);
		double a = (Math.cos(phi1) * Math.cos(phi2) * lambdaSine) + halfPhiSine;
		// Rounds to four decimal places by scaling by 10000, rounding, and scaling back.
		return Math.round((2 * Math.asin(Math.sqrt(a)) * r) * 10000) / 10000.0;
	}

	/**
	 * A missing or mistyped required key throws JSONException. The trace is printed and the partly
	 * filled Poi is still returned. Phone is read only when the key is present, so it may stay
	 * null.
	 */
	public static Poi fromJson(JSONObject json_poi) {
		Poi sPoi = new Poi();
		try {
			sPoi.setId(json_poi.getInt("id"));
			sPoi.setName(json_poi.getString("name"));
			sPoi.setAddress(json_poi.getString("address"));
			if (json_poi.has("phone")) {
				sPoi.setPhone(json_poi.getString("phone"));
			}
			// Longitude and latitude arrive as strings and are parsed to floats before they are
			// stored.
			sPoi.setLocation(new PointF(Float.parseFloat(json_poi.getString("longitude")), Float.parseFloat(json_poi.getString("latitude"))));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sPoi;
	}

	/**
	 * Expects an object whose "data" array holds point objects. Any exception stops the loop and
	 * returns the points added so far, which may be an empty list.
	 */
	public static List parseList(String itemString) {
		List list = new ArrayList();
		try {
			JSONObject jsonObj = new JSONObject(itemString);
			JSONArray data = jsonObj.getJSONArray("data");
			JSONObject temp;
			for (int i = 0; i < data.length(); i++) {
				temp = data.getJSONObject(i);
				list.add(fromJson(temp));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public PointF getLocation() {
		return location;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLocation(PointF location) {
		this.location = location;
	}

	/**
	 * Both locations must be non-null. The bearing is atan2 of the raw degree differences, so a
	 * point due north (same longitude, larger latitude) gives atan2(positive, 0) = π/2, and a
	 * point due east gives 0.
	 */
	public void computeFrom(Poi origin) {
		PointF originLoc = origin.location;
		this.bearing = Math.atan2(this.location.y - originLoc.y, this.location.x - originLoc.x);
		this.distance = haversineDistance(this.location.x, this.location.y, originLoc.x, originLoc.y);
	}

	public double getBearing() {
		return bearing;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getDistance() {
		return distance;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getId() {
		return id;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}
}
