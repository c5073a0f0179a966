/*
 * Fetches an XML list from a fixed address and parses it with SAX, returning the entities gathered
 * by HotXmlParseHandler.
 */
package com.mellatro.data;

import com.mellatro.entity.HotEntity;
import com.mellatro.xml.parse.HotXmlParseHandler;

import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class HttpHotData {

	public List<HotEntity> getHotList() {
		// Stays null if any step throws, because exceptions are printed and swallowed; callers
		// must handle a null list.
		List<HotEntity> hotEntitys = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// keep external entities from being loaded, where the parser supports it
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SAXParser parser = factory.newSAXParser();
			HotXmlParseHandler handler = new HotXmlParseHandler();
			parser.parse("http://news.example/hot/hot.xml", handler);
			hotEntitys = handler.getHotEntitys();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hotEntitys;
	}
}
