/*
 * Holds a byte array; the constructor and setter are protected, so only this package or subclasses
 * create and fill it.
 */
package com.galdarix.uhome.usdk.api;

/**
 * 二进制数据载荷
 */
public class BinaryPayload {
  
    /**
     * 存储具体二进制数据
     */
  private byte[] data;
    
    protected BinaryPayload() {
    }

    public byte[] getData() {
        return data;
    }

    protected void setData(byte[] data) {
        this.data = data;
    }
    
    
}
