/*
 * SAX handler that turns each item element into a HotEntity, collected in document order and read
 * through getHotEntitys after parsing.
 */
package com.mellatro.xml.parse;

import com.mellatro.entity.HotEntity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析热点 xml：每个 item 的 title、link
 */
public class HotXmlParseHandler extends DefaultHandler {

	private List<HotEntity> hotEntitys = new ArrayList<HotEntity>();
	private HotEntity hotEntity;
	private StringBuilder text = new StringBuilder();

	public List<HotEntity> getHotEntitys() {
		return hotEntitys;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Text is reset at every start tag and appended in characters, because SAX may deliver one
		// element's text in several chunks.
		text.setLength(0);
		if ("item".equals(qName)) {
			hotEntity = new HotEntity();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// A title or link outside any item, such as a channel's own title, is ignored because
		// hotEntity is set only between item tags. For example, <item><title> A </title></item>
		// yields the title "A".
		if (hotEntity == null) {
			return;
		}
		if ("title".equals(qName)) {
			hotEntity.setTitle(text.toString().trim());
		} else if ("link".equals(qName)) {
			hotEntity.setLink(text.toString().trim());
		} else if ("item".equals(qName)) {
			hotEntitys.add(hotEntity);
			hotEntity = null;
		}
	}
}
