package com.cn21.sdk.ecloud.netapi.analysis;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 解析错误应答 &lt;error&gt;&lt;code/&gt;&lt;message/&gt;&lt;/error&gt;；没有错误元素即成功。
 */
public class ErrorAnalysis extends Analysis {
	public Error _error = null;

	public boolean succeeded() {
		return _error == null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		startError(localName);
	}

	@Override
	public void parseElement(String uri, String localName, String qName) throws SAXException {
		parseError(localName);
	}

	protected final void startError(String localName) {
		if (localName.equalsIgnoreCase("error")) {
			_error = new Error();
		}
	}

	protected final void parseError(String localName) {
		if (_error == null) {
			return;
		}
		if (localName.equalsIgnoreCase("code")) {
			_error._code = buf.toString().trim();
		} else if (localName.equalsIgnoreCase("message")) {
			_error._message = buf.toString().trim();
		}
	}

	public static class Error {
		public String _code;
		public String _message;
	}
}
