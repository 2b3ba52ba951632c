package com.melvetra.dahua;

/**
 * Where the DaHua camera's recording libraries are kept, below the app's files directory.
 */
public class DahuaPaths {
    public static final String RECORD_PATH = "/dahua/record/";
}
