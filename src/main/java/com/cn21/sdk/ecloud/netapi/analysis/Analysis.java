package com.cn21.sdk.ecloud.netapi.analysis;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML 应答解析的基类：每个元素结束时以其文本（buf）调用 parseElement。
 */
public abstract class Analysis extends DefaultHandler {
	protected StringBuffer buf = new StringBuffer();

	public static void parser(Analysis analysis, InputStream in) throws IOException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(in, analysis);
		} catch (SAXException e) {
			throw new IOException("Response parse error: " + e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		buf.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		parseElement(uri, localName, qName);
		buf.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		buf.append(ch, start, length);
	}

	public void parseElement(String uri, String localName, String qName) throws SAXException {
	}
}
