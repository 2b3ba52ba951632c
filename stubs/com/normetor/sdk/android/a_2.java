// Stand-in for the JuheAPI SDK's response callback (com.normetor.sdk.android.a_2).
package com.normetor.sdk.android;

public abstract class a_2 {

    public abstract void onSuccess(int statusCode, String content);

    public abstract void onFailure(int statusCode, String errorMessage, Throwable error);

    public void onFinish() {
    }
}
