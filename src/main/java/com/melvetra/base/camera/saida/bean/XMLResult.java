/*
 * Public-field holder for a parsed XML response: code, message, DOM root element and raw body, all
 * printed together by toString.
 */
package com.melvetra.base.camera.saida.bean;

import org.w3c.dom.Element;

public class XMLResult {
    public String code;
    public String message;
    public Element root;
    public String xmlBody;

    @Override
    public String toString() {
        return "XMLResult [code=" + code + ", message=" + message + ", root="
                + root + ", xmlBody=" + xmlBody + "]";
    }

}
