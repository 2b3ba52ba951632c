package com.ctc.itv.yueme.json.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** A flag the gateway sends as true/false or a number, kept as the text "1" or "0". */
public class StringFlagAdapter extends TypeAdapter<String> {
    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return "0";
        }
        if (token == JsonToken.BOOLEAN) {
            return in.nextBoolean() ? "1" : "0";
        }
        String text = in.nextString();
        return "true".equalsIgnoreCase(text) || "1".equals(text) ? "1" : "0";
    }
}
