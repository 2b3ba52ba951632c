/*
 * Holds media-info fields as strings: track count, duration, current and next URIs with metadata,
 * medium and write status.
 */
package com.torsazo.itv.data;

public class DLNAGetMediaInfoData {
	public String NrTracks;
	public String MediaDuration;
	public String CurrentURI;
	public String CurrentURIMetaData;
	public String NextURI;
	public String NextURIMetaData;
	public String PlayMedium;
	public String RecordMediium;
	public String WriteStatus;

}
