package com.pelvomex.xiaoniut.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniut.utils.Utils;

import org.junit.Test;

import java.util.ArrayList;

/** Reply bodies read by field name into the models the list rows show, and what those rows derive. */
public class ReplyModelTest {

	/**
	 * Wraps the given JSON as body.content of a reply envelope and returns that content object,
	 * the part the models are read from.
	 */
	private static JsonObject content(String json) {
		return JsonParser.parseString("{\"header\":{},\"body\":{\"code\":0,\"desc\":\"\",\"content\":" + json + "}}")
				.getAsJsonObject().getAsJsonObject("body").getAsJsonObject("content");
	}

	@Test
	public void orderListRowGivesFullAddresses() {
		JsonObject c = content("{\"arrOrderAbstractInfo\":[{\"orderCode\":\"DDH1\",\"orderStatus\":\"112101\",\"money\":12804.57,"
				+ "\"consignorInfo\":{\"name\":\"陈二发\",\"addressInfo\":{\"cityName\":\"浙江省,丽水市,景宁县\",\"address\":\"鹤溪中路1号\"}},"
				+ "\"consigneeInfo\":{\"addressInfo\":{\"cityShortName\":\"北京市,北京市,朝阳区\",\"address\":\"白家庄路8号\"}},"
				+ "\"trustorInfo\":{\"companyInfo\":{\"orgType\":\"209101\"}}}]}");
		// A TypeToken carries the generic list type, which a plain Class cannot.
		ArrayList<OrderAbstractInfo> rows = Utils.getListFromJson(c.get("arrOrderAbstractInfo"),
				new TypeToken<ArrayList<OrderAbstractInfo>>() {}.getType());
		OrderAbstractInfo row = rows.get(0);
		assertEquals("112101", row.getOrderStatus());
		assertEquals(12804.57, row.getMoney(), 0);
		// The comma-separated city names are joined without separators, then the address is
		// appended: "浙江省,丽水市,景宁县" + "鹤溪中路1号".
		assertEquals("浙江省丽水市景宁县鹤溪中路1号", row.getConsignorInfo().getAddressInfo().getFullAddress());
		// The consignee has only cityShortName, and it still fills the address.
		assertEquals("北京市北京市朝阳区白家庄路8号", row.getConsigneeInfo().getAddressInfo().getFullAddress());
		// A company with no address fields gives "", not null.
		assertEquals("", row.getTrustorInfo().getCompanyInfo().getFullAddress());
	}

	@Test
	public void vehicleRowCitiesByLevel() {
		VehicleAbstractInfo2 v = Utils.getObjectFromJson(content("{\"locationCityInfo\":{\"cityName\":\"浙江省,丽水市,景宁县\"},"
				+ "\"arrCityInfo\":[{\"cityName\":\"北京市\"},{\"cityCode\":\"330500\"}]}"), VehicleAbstractInfo2.class);
		// Level n keeps the first n comma-separated names, commas kept: level 2 gives "浙江省,丽水市".
		assertEquals("浙江省", v.getLocationCityInfo().getCityNameByLevel(1));
		assertEquals("浙江省,丽水市", v.getLocationCityInfo().getCityNameByLevel(2));
		assertEquals("北京市", v.getArrCityInfo().get(0).getCityNameByLevel(1));
		// A city given only by cityCode has no name to cut, so the result is "".
		assertEquals("", v.getArrCityInfo().get(1).getCityNameByLevel(1));
	}
}
