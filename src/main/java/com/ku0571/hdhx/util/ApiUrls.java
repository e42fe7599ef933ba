/*
 * Central list of server endpoint URLs, each built once as a static string from a configurable
 * base plus a fixed path. Catalogue, city, category and public content lookups end with a shared
 * app-id query, while account, wallet, favorite, order and other member endpoints carry no query
 * string. All fields are public and non-final, and every derived URL is computed when the class
 * first loads, so reassigning baseUrl later leaves the endpoint strings unchanged.
 */
package com.ku0571.hdhx.util;

public class ApiUrls {
	/**
	 * Read from the "api.base" system property at class load, with a built-in default when it is
	 * unset; it has no trailing slash because every path below begins with "/".
	 */
	public static String baseUrl = System.getProperty("api.base", "http://api.localdeals.example");
	/**
	 * Read from "img.base" in the same way; its default ends with a slash, unlike baseUrl, and no
	 * field here is built from it.
	 */
	public static String imageBaseUrl = System.getProperty("img.base", "http://img.localdeals.example/");

	/**
	 * Begins with "?", so URLs ending with it already open a query string and any extra parameter
	 * appended to them must start with "&", while URLs without it need "?" first. It is declared
	 * above the URL fields because static initializers run in textual order and a simple-name
	 * forward reference would not compile.
	 */
	private static String appIdQuery = "?app_id=2";

	public static String shopListUrl = baseUrl + "/shop/get_shop_list" + appIdQuery;

	public static String dealListUrl = baseUrl + "/deal/get_deal_list" + appIdQuery;

	public static String shopDealListUrl = baseUrl + "/deal/get_shop_deal_list" + appIdQuery;

	public static String goodsListUrl = baseUrl + "/goods/get_goods_list" + appIdQuery;

	public static String serviceListUrl = baseUrl + "/service/get_service_list" + appIdQuery;

	public static String storeListUrl = baseUrl + "/store/get_store_list" + appIdQuery;

	public static String reviewListUrl = baseUrl + "/review/get_review_list" + appIdQuery;

	public static String commentListUrl = baseUrl + "/comment/get_comment_list" + appIdQuery;

	public static String dealUrl = baseUrl + "/deal/get_deal" + appIdQuery;

	public static String goodsUrl = baseUrl + "/goods/get_goods" + appIdQuery;

	public static String shopUrl = baseUrl + "/shop/get_shop" + appIdQuery;

	public static String storeUrl = baseUrl + "/store/get_store" + appIdQuery;

	public static String serviceUrl = baseUrl + "/service/get_service" + appIdQuery;

	public static String topCityGroupUrl = baseUrl + "/city/get_top_city_group" + appIdQuery;

	public static String subCityListUrl = baseUrl + "/city/get_sub_city_list" + appIdQuery;

	public static String locationCityUrl = baseUrl + "/city/get_location_city" + appIdQuery;

	public static String categoryTreeUrl = baseUrl + "/category/get_category_tree" + appIdQuery;

	public static String cityTreeUrl = baseUrl + "/city/get_city_tree" + appIdQuery;

	public static String focusListUrl = baseUrl + "/content/get_focus_list" + appIdQuery;

	/**
	 * This member-account group omits appIdQuery, as do the bill, bank card, coupon, points,
	 * favorite, order, member, feedback, addComment and exchange URLs below.
	 */
	public static String sendMobileCodeUrl = baseUrl + "/member_account/send_mobile_code";

	public static String checkMobileCodeUrl = baseUrl + "/member_account/check_mobile_code";

	public static String registerUrl = baseUrl + "/member_account/register";

	public static String loginUrl = baseUrl + "/member_account/login";

	public static String thirdPartyLoginUrl = baseUrl + "/third_party/login";

	public static String thirdPartyCallbackUrl = baseUrl + "/third_party/callback";

	public static String retrievePasswordUrl = baseUrl + "/member_account/retrieve_password";

	public static String billListUrl = baseUrl + "/bill/get_bill_list";

	public static String billUrl = baseUrl + "/bill/get_bill";

	public static String bankCardListUrl = baseUrl + "/bank_card/get_bank_card_list";

	public static String disableBankCardUrl = baseUrl + "/bank_card/disable_bank_card";

	public static String addBankCardUrl = baseUrl + "/bank_card/add_bank_card";

	public static String memberCouponListUrl = baseUrl + "/member_coupon/get_member_coupon_list";

	public static String cancelMemberCouponUrl = baseUrl + "/member_coupon/cancel_member_coupon";

	public static String memberPointsLogListUrl = baseUrl + "/member_points/get_member_points_log_list";

	public static String memberPointsUrl = baseUrl + "/member_points/get_member_points";

	public static String dealFavoriteListUrl = baseUrl + "/favorite/get_deal_favorite_list";

	public static String goodsFavoriteListUrl = baseUrl + "/favorite/get_goods_favorite_list";

	public static String addDealFavoriteUrl = baseUrl + "/favorite/add_deal_favorite";

	public static String addGoodsFavoriteUrl = baseUrl + "/favorite/add_goods_favorite";

	public static String shopFavoriteListUrl = baseUrl + "/favorite/get_shop_favorite_list";

	public static String addShopFavoriteUrl = baseUrl + "/favorite/add_shop_favorite";

	public static String deleteFavoriteUrl = baseUrl + "/favorite/delete_favorite";

	public static String checkFavoriteUrl = baseUrl + "/favorite/check_favorite";

	public static String orderListUrl = baseUrl + "/order/get_order_list";

	public static String orderUrl = baseUrl + "/order/get_order";

	public static String addOrderUrl = baseUrl + "/order/add_order";

	public static String modifyMemberUrl = baseUrl + "/member/modify_member";

	public static String memberUrl = baseUrl + "/member/get_member";

	public static String changeMobileUrl = baseUrl + "/member_account/change_mobile";

	public static String modifyPasswordUrl = baseUrl + "/member_account/modify_password";

	public static String uploadAvatarUrl = baseUrl + "/member/upload_avatar";

	public static String addFeedbackUrl = baseUrl + "/feedback/add_feedback";

	/**
	 * Help and about return to the app-id form, so parameters appended to them start with "&".
	 */
	public static String helpUrl = baseUrl + "/content/get_help" + appIdQuery;

	public static String aboutUrl = baseUrl + "/content/get_about" + appIdQuery;

	public static String addCommentUrl = baseUrl + "/comment/add_comment";

	public static String thirdPartyRegisterUrl = baseUrl + "/member_account/third_party_register";

	public static String currentVersionUrl = baseUrl + "/content/get_current_version" + appIdQuery;

	public static String updateCallNumUrl = baseUrl + "/service/update_call_num" + appIdQuery;

	public static String relationDealListUrl = baseUrl + "/deal/get_relation_deal_list" + appIdQuery;

	public static String relationGoodsListUrl = baseUrl + "/goods/get_relation_goods_list" + appIdQuery;

	public static String nearbyStoreListUrl = baseUrl + "/store/get_nearby_store_list" + appIdQuery;

	public static String nearbyShopDealListUrl = baseUrl + "/deal/get_nearby_shop_deal_list" + appIdQuery;

	public static String exchangeListUrl = baseUrl + "/exchange/get_exchange_list";

	public static String exchangeUrl = baseUrl + "/exchange/get_exchange";

	public static String addExchangeUrl = baseUrl + "/exchange/add_exchange";

	public static String cityWeatherUrl = baseUrl + "/util/get_city_weather" + appIdQuery;

	public static String nearbyShopListUrl = baseUrl + "/shop/get_nearby_shop_list" + appIdQuery;

	public static String nearbyBuildingListUrl = baseUrl + "/building/get_nearby_building_list" + appIdQuery;

	public static String agreementUrl = baseUrl + "/content/get_agreement" + appIdQuery;

	public static String movieUrl = baseUrl + "/content/get_movie_url" + appIdQuery;

	/**
	 * Like the other catalogue and content lookups, this last field keeps the app-id query.
	 */
	public static String recommendDiscoverListUrl = baseUrl + "/discover/get_recommend_discover_list" + appIdQuery;
}
