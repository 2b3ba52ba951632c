/*
 * Base for outgoing payloads that can render themselves as JSON text.
 */
package com.galdarix.uhome.protocol.base;

public abstract class JsonPayload {

    public abstract String toJson();
}
