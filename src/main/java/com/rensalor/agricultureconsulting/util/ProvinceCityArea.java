/*
 * Parses the bundled asset provoince_distract.xml with SAX into the CityModel list built by
 * XmlParserHandler.
 */
package com.rensalor.agricultureconsulting.util;

import android.content.res.AssetManager;

import com.rensalor.agricultureconsulting.app.MyApplication;
import com.rensalor.agricultureconsulting.model.CityModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ProvinceCityArea {
	public static List<CityModel> initCitysDatas(){
		List<CityModel> mCityList=new ArrayList<>();
		// Reads assets through the application instance, so MyApplication must already be
		// initialized.
		AssetManager asset = MyApplication.getIntence().getAssets();
		// Any failure while opening or parsing is printed, and the method returns the empty list
		// created above.
		try {
			InputStream input = asset.open("provoince_distract.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			mCityList = handler.getCityList();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return mCityList;
	}
}
