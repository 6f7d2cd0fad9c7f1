package br.org.fenletix.guiauol.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XML helpers for the ads and sponsor documents: download, DOM parsing and reading a child
 * element's text. No method throws; failures give null and are logged.
 */
public final class UtilXml {

	private static final String LOG_TAG = UtilXml.class.getSimpleName();

	/**
	 * Only static helpers; the class is not instantiable.
	 */
	private UtilXml() {
	}

	/**
	 * Downloads an XML document with a GET.
	 * 
	 * @param url - the document URL
	 * @return the document text, or null when the request fails
	 */
	public static String getXmlFromUrl(String url) {
		String xml = UtilNetworking.getJsonDataAsStringViaHttpGet(url);
		return xml.length() > 0 ? xml : null;
	}

	/**
	 * Parses an XML text into a DOM document.
	 * 
	 * @param xml - the XML text
	 * @return the document, or null when the text is null or not well-formed XML
	 */
	public static Document getDomElement(String xml) {
		if (xml == null) {
			return null;
		}
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			return builder.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error parsing XML", e);
			return null;
		}
	}

	/**
	 * Reads the text of the first element with the given name below an element, e.g. the URL in
	 * &lt;src&gt;http://...&lt;/src&gt;, with surrounding whitespace trimmed.
	 * 
	 * @param element - the parent element
	 * @param tag - the element name
	 * @return the text, or null when there is no such element
	 */
	public static String getValue(Element element, String tag) {
		if (element == null || tag == null) {
			return null;
		}
		NodeList nodes = element.getElementsByTagName(tag);
		if (nodes.getLength() == 0) {
			return null;
		}
		String text = nodes.item(0).getTextContent();
		return text != null ? text.trim() : null;
	}
}
