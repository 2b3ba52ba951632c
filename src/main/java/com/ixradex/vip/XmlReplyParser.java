/*
 * Parses an XML reply string with a SAX handler during construction and keeps three results: the
 * message type, the response code and the text of the last LoginURL or LogoffURL element.
 * startElement picks a tag code from the element name. characters parses or stores the buffered
 * text for that code, and endElement resets the code. isResultOk and the two getters then judge
 * the reply by message type and response code.
 */
package com.ixradex.vip;

import android.util.Xml;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public final class XmlReplyParser
{
    public static final class ReplyType
    {
        public static final int messageTypeTag = 1;
        public static final int redirectTag = 2;
        public static final int authenticationReplyTag = 3;
        public static final int logoffReplyTag = 4;

        private static final int[] allValues = new int[]{messageTypeTag, redirectTag, authenticationReplyTag, logoffReplyTag};

        protected ReplyType() {}
    }
    final class ReplyHandler implements ContentHandler
    {
        private XmlReplyParser owner = XmlReplyParser.this;
        private StringBuilder textBuffer = null;

        private ReplyHandler() {}

        /**
         * The third argument is a length despite its name. Text for one element can arrive in
         * several calls, so it builds up in textBuffer and the whole buffer is re-read each time;
         * the last call sets the stored value.
         */
        public final void characters(char[] chars, int start, int end) throws SAXException
        {
            this.textBuffer.append(chars, start, end);
            switch (currentTag)
            {
                case MESSAGE_TYPE_TAG:
                    try
                    {
                        // A non-numeric value is logged, and messageType keeps its previous value.
                        messageType = Integer.valueOf(textBuffer.toString());
                    }
                    catch (NumberFormatException e)
                    {
                        com.ixradex.vip.Logger.error("N_MT", e.getLocalizedMessage());
                    }
                    break;
                case RESPONSE_CODE_TAG:
                    try
                    {
                        responseCode = Integer.valueOf(textBuffer.toString());
                    }
                    catch (NumberFormatException e_1)
                    {
                        com.ixradex.vip.Logger.error("N_RC", e_1.getLocalizedMessage());
                    }
                    break;
                case KEEP_ALIVE_TAG:
                    try
                    {
                        // the value is only checked to be numeric, not stored
                        String theString = textBuffer.toString();
                        Integer.valueOf(theString).intValue();
                    }
                    catch (NumberFormatException e_2)
                    {
                        com.ixradex.vip.Logger.error("N_I1", e_2.getLocalizedMessage());
                    }
                    break;
                case LOGIN_URL_TAG:
                    textValue = textBuffer.toString();
                    break;
                case ABORT_LOGIN_URL_TAG:
                    break;
                case LOCATION_NAME_TAG:
                    break;
                case ACCESS_PROCEDURE_TAG:
                    break;
            }
        }

        public final void endDocument() throws SAXException {}

        public final void endElement(String uri, String localName, String qName) throws SAXException
        {
            // Resetting to 0 means text after an element closes matches no case and is ignored.
            currentTag = 0;
        }

        public final void endPrefixMapping(String prefix) throws SAXException {}

        public final void ignorableWhitespace(char[] chars, int start, int end) throws SAXException {}

        public final void processingInstruction(String target, String data) throws SAXException {}

        public final void setDocumentLocator(Locator locator) {}

        public final void skippedEntity(String name) throws SAXException {}

        public final void startDocument() throws SAXException {}

        public final void startElement(String uri, String localName, String qName,
                Attributes atts) throws SAXException
        {
            // A fresh buffer is made at each element start; text always follows some startElement,
            // so characters does not see the initial null buffer.
            textBuffer = new StringBuilder();
            // These three reply roots return without changing currentTag.
            if(localName.equals("Redirect")) {
                int replyType = ReplyType.redirectTag;
                return;
            }
            if(localName.equals("AuthenticationReply")) {
                int replyType = ReplyType.authenticationReplyTag;
                return;
            }
            if(localName.equals("LogoffReply")) {
                int replyType = ReplyType.logoffReplyTag;
                return;
            }
            // The literal codes here must stay equal to the constants that characters switches on:
            // 1, 2, 101 and 201 to 204.
            if(localName.equals("MessageType")) {
                currentTag = 1;
                return;
            }
            if(localName.equals("ResponseCode")) {
                currentTag = 2;
                return;
            }
            if(localName.equals("AccessLocation") || localName.equals("KeepAlive")) {
                currentTag = 101;
                return;
            }
            if(localName.equals("LoginURL") || localName.equals("LogoffURL")) {
                currentTag = 201;
                return;
            }
            if(localName.equals("AbortLoginURL") || localName.equals("LoginResultsURL")) {
                currentTag = 202;
                return;
            }
            if(localName.equals("LocationName") || localName.equals("ReplyMessage")) {
                currentTag = 203;
                return;
            }
            if(localName.equals("AccessProcedure")) {
                currentTag = 204;
                return;
            }
        }

        public final void startPrefixMapping(String prefix, String uri) throws SAXException { }
    }
    /**
     * Tag codes shared by startElement and characters; 0 means no tracked element.
     */
    private static final int    MESSAGE_TYPE_TAG         = 1;
    private static final int    RESPONSE_CODE_TAG        = 2;
    private static final int    KEEP_ALIVE_TAG           = 101;
    private static final int    LOGIN_URL_TAG            = 201;
    private static final int    ABORT_LOGIN_URL_TAG      = 202;
    private static final int    LOCATION_NAME_TAG        = 203;
    private static final int    ACCESS_PROCEDURE_TAG     = 204;
    int                         currentTag               = 0;

    /**
     * Holds the last LoginURL or LogoffURL text and stays null when neither appears.
     */
    String                                                         textValue;
    int                                                         messageType = 0;
    int                                                         responseCode;

    /**
     * Parsing happens here. On any exception the error is logged and the fields keep whatever was
     * set so far, so a parse that fails early leaves messageType at 0.
     */
    public XmlReplyParser(String xml) {
        int initialType = ReplyType.messageTypeTag;
        try
        {
            ReplyHandler handler = new ReplyHandler();
            Xml.parse(xml, handler);
        }
        catch (Exception e)
        {
            Logger.error("parse", e.getLocalizedMessage());
        }
    }

    /**
     * Returns the URL text only for message type 100; any other type gives an empty string.
     */
    public final String getTextIfType100()
    {
        if (messageType == 100)
        {
            return textValue;
        }
        return "";
    }

    public final String getTextIfType120()
    {
        if (messageType == 120)
        {
            return textValue;
        }
        return "";
    }

    final boolean isResultOk()
    {
        // For example, type 120 with code 50 is OK, type 130 with code 150 is OK, and type 0
        // (including an early failed parse) is not. Type 100 and any unlisted type are OK.
        switch(messageType)
        {
            case 0:
                return false;
            case 120:
                if(responseCode == 50)
                    return true;
                else
                    return false;
            case 130:
                if(responseCode == 150)
                    return true;
                else
                    return false;
            case 100:
            default:
                return true;
        }
    }
}
