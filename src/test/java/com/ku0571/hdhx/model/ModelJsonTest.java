/*
 * Checks that the model classes fill their fields from JSON objects, and that the phone and bank
 * card validators accept and reject sample inputs, each test running under Robolectric.
 */
package com.ku0571.hdhx.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ku0571.hdhx.util.Validators;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelJsonTest {

	@Test
	public void categoryReadsFieldsAndChildrenFlag() throws Exception {
		Category withChildren = Category.fromJson(new JSONObject("{\"id\":3,\"name\":\"美食\",\"count\":12,\"childrens\":\"4,5\"}"));
		assertEquals(3, withChildren.getId());
		assertEquals("美食", withChildren.getName());
		assertEquals(12, withChildren.getCount());
		assertTrue(withChildren.isHasChildren());
		// An empty childrens string counts as no children, while "4,5" counts as having them.
		assertFalse(Category.fromJson(new JSONObject("{\"id\":4,\"childrens\":\"\"}")).isHasChildren());
	}

	@Test
	public void shopListReadsEachEntryOfData() throws Exception {
		List shops = Shop.listFromJson(new JSONObject(
				"{\"data\":[{\"id\":7,\"name\":\"甲店\",\"latitude\":30.25,\"longitude\":120.17},{\"id\":8,\"name\":\"乙店\"}]}"));
		assertEquals(2, shops.size());
		Shop first = (Shop) shops.get(0);
		assertEquals(7, first.getId());
		assertEquals(120.17, first.getLongitude(), 1e-9);
		// A reply with no data array gives an empty list rather than an error.
		assertTrue(Shop.listFromJson(new JSONObject("{}")).isEmpty());
	}

	@Test
	public void phoneAndCardRules() {
		assertTrue(Validators.isValidPhone("13812345678"));
		assertFalse(Validators.isValidPhone("12812345678"));
		assertTrue(Validators.isValidBankCard("622202123456789"));
		// The shorter card number broken up by spaces is rejected, while the plain 15-digit one
		// passes.
		assertFalse(Validators.isValidBankCard("6222 0212 3456"));
	}
}
