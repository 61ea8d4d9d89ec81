/*
 * Turns a timeline XML feed into a list of TwitterMessage objects as a SAX handler. startElement
 * and endElement raise and lower one flag per element of interest, and characters collects text
 * into a shared buffer only inside a status and outside its user. The end of each status element
 * appends a message built from the latest id, text and time seen. The parser drives these
 * callbacks, and retrieveMsg reads twitterMsgs once parse returns.
 */
package com.dallara.common.http;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TwitterStatusXmlHandler extends DefaultHandler {

	boolean isInStatus = false;
	boolean isInId = false;
	boolean isInText = false;
	boolean isInCreatedTime = false;
	boolean isInUser = false;
	
	/**
	 * Hold the values of the status being read; they keep the previous status's values until
	 * overwritten.
	 */
	long statusId;
	String statusText = null;
	String statusTime = null;
	StringBuffer sb = new StringBuffer();
	List<TwitterMessage> twitterMsgs = new ArrayList<TwitterMessage>();
	
    // Date formatters for the input and the output.
	static public final SimpleDateFormat inDateFormatter = new SimpleDateFormat("EEE MMM d HH:mm:ss Z yyyy", Locale.US);
    /**
     * Input parsing is fixed to US to match English day and month names, while output uses the
     * default locale, so displayed month names follow the device language.
     */
    static public final SimpleDateFormat outDateFormatter = new SimpleDateFormat("MMM d yyyy");

	//===========================================================
	// Methods
	//===========================================================
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// Clearing here means the buffer holds only text read since the latest start tag;
		// whitespace between elements is appended too but dropped at the next tag.
		sb.setLength(0);
		if ("status".equals(qName) || "status".equals(localName)) {
			isInStatus = true;
		} else if ("id".equals(qName) || "id".equals(localName)) {
			isInId = true;
		} else if ("text".equals(qName) || "text".equals(localName)) {
			isInText = true;
		} else if ("created_at".equals(qName) || "created_at".equals(localName)) {
			isInCreatedTime = true;
		} else if ("user".equals(qName) || "user".equals(localName)) {
			isInUser = true;
		} 
	}

	public void characters(char ch[], int start, int length) throws SAXException {
		// Only fields of the status itself are read, not those of its user
		if (isInStatus && !isInUser) {
			// Text can arrive in several chunks, so the buffer accumulates and each field is
			// rebuilt from the whole text so far, e.g. chunks "12" then "345" give 12 then 12345.
			sb.append(ch, start, length);
			if (isInId) {
				// A non-numeric id leaves -1.
				statusId = -1;
				try {
					statusId = Long.parseLong(sb.toString());
				} catch (Exception e) {}
			}
			else if (isInText) {
				statusText = sb.toString();
			}
			else if (isInCreatedTime) {
				statusTime = sb.toString();
				try {
					// e.g. "Wed Aug 27 13:08:45 +0000 2008" becomes "Aug 27 2008" with English
					// month names; text that fails to parse, such as a partial chunk, is kept raw.
					statusTime = outDateFormatter.format(inDateFormatter.parse(statusTime));
				} catch (Exception e) {}
			}
		}
	}
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// Only a status end creates a message, so twitterMsgs follows the order of status elements
		// in the feed.
		if ("status".equals(qName) || "status".equals(localName)) {
			isInStatus = false;
			final TwitterMessage twitterMsg = new TwitterMessage(statusId, statusText, statusTime);
			twitterMsgs.add(twitterMsg);
		} else if ("id".equals(qName) || "id".equals(localName)) {
			isInId = false;
		} else if ("text".equals(qName) || "text".equals(localName)) {
			isInText = false;
		} else if ("created_at".equals(qName) || "created_at".equals(localName)) {
			isInCreatedTime = false;
		} else if ("user".equals(qName) || "user".equals(localName)) {
			isInUser = false;
		}
	}
	
	//=============================================
	// Inner classes
    public static class TwitterMessage {
    	
    	private final long id;
    	private final String status;
    	private final String statusTime;

		public TwitterMessage(final long id, final String status, final String statusTime) {
			this.id = id;
			this.status = status;
			this.statusTime = statusTime;
		}

		public long getId() {
			return id;
		}

		public String getStatus() {
			return status;
		}

		public String getStatusTime() {
			return statusTime;
		}

		public String toString() {
			final StringBuilder sb = new StringBuilder();
			sb.append("Id: ").append(id).append("\n");
			sb.append("Status: ").append(status).append("\n");
			sb.append("StatusTime: ").append(statusTime).append("\n");
			return sb.toString();
		}
		
		/**
		 * e.g. status "Hi" with time "Aug 27 2008" gives "Hi\n  -- Aug 27 2008\n".
		 */
		public String toDisplayString() {
			final StringBuilder sb = new StringBuilder();
			sb.append(status).append("\n");
			sb.append("  -- ").append(statusTime).append("\n");
			return sb.toString();
		}
    }

    // Empty methods
	public void startPrefixMapping(String prefix, String uri) throws SAXException {}
	public void endDocument() throws SAXException {}
	public void startDocument() throws SAXException {}
	public void processingInstruction(String target, String data) throws SAXException {}
	public void setDocumentLocator(Locator locator) {}
	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {}
	public void skippedEntity(String name) throws SAXException {}
	public void endPrefixMapping(String prefix) throws SAXException {}
}
