/*
 * SAX handler that collects one CityModel per city element, copying only the name attribute;
 * provinces, districts and all other attributes are skipped.
 */
package com.rensalor.agricultureconsulting.util;

import com.rensalor.agricultureconsulting.model.CityModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets/provoince_distract.xml：
 * &lt;root&gt;&lt;province name id&gt;&lt;city name id zipcode&gt;&lt;district name id zipcode/&gt;…
 * 收集全部城市（按文件中的顺序）
 */
public class XmlParserHandler extends DefaultHandler {

	private List<CityModel> cityList = new ArrayList<CityModel>();

	public List<CityModel> getCityList() {
		return cityList;
	}

	@Override
	public void startDocument() throws SAXException {
		// Clearing at the start of each document lets one handler instance be reused for a later
		// parse without mixing results.
		cityList.clear();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// Matched on qName, the element name as written in the file.
		if ("city".equals(qName)) {
			CityModel cityModel = new CityModel();
			cityModel.setName(attributes.getValue("name"));
			cityList.add(cityModel);
		}
	}
}
