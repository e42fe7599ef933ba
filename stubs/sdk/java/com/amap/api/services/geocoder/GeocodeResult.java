package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK's GeocodeResult (address to point). Only named by the
 * listener's second method; the app asks for no such search, so none is ever made.
 */
public class GeocodeResult {
	private GeocodeResult() {
	}
}
