/*
 * Parcelable table of standard data: a name, a list of key strings and rows of Value lists, where
 * each Value carries one Serializable value and an int type. writeToParcel and the Parcel
 * constructors must keep the same field order, and the Creator classes in this package rebuild
 * both types.
 */
package cn.com.broadlink.sdk.data.controller;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class BLStdData implements Parcelable {

    public BLStdData(){

    }

    protected BLStdData(Parcel data){
        name = data.readString();
        keys = data.createStringArrayList();
        rows = new ArrayList<ArrayList<Value>>();
        // The row count comes before the rows, matching the order writeToParcel writes them.
        int listLength = data.readInt();
        for (int i = 0; i < listLength; i ++) {
            // Value's class loader lets each list restore the Value elements it holds.
            rows.add(data.readArrayList(Value.class.getClassLoader()));
        }
    }

    public static final Creator<BLStdData> CREATOR = new StdDataCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(keys);
        if (rows != null) {
            dest.writeInt(rows.size());
            for (ArrayList<Value> item : rows) {
                dest.writeList(item);
            }
        }
    }

    /**
     * Stays "set" when built with the no-argument constructor.
     */
    private String name = "set";

    private ArrayList<String> keys = new ArrayList<>();

    private ArrayList<ArrayList<Value>> rows = new ArrayList<>();

    public static class Value<T> implements Parcelable{

        private T value;

        private int valueType;

        public Value(){

        }

        protected Value(Parcel data){
            Bundle bundle = data.readBundle();
            // Reads the Bundle entry and then the type, the order writeToParcel writes them.
            value = (T)bundle.getSerializable("key_val");
            valueType = data.readInt();

        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            Bundle bundle = new Bundle();
            // value must be Serializable or null, or this cast throws ClassCastException.
            bundle.putSerializable("key_val", (Serializable) value);
            dest.writeBundle(bundle);
            dest.writeInt(valueType);
        }


        public static final Creator<Value> CREATOR = new ValueCreator();
    }
}
