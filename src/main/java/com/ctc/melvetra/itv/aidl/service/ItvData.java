package com.ctc.melvetra.itv.aidl.service;

import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.data.LocalImageInfo;
import com.ctc.melvetra.itv.data.LocalVideoInfo;
import com.ctc.melvetra.itv.data.Program;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the TV box screens and the proxy service share while the app runs: the local media being
 * pushed and their indexes, the programme being ordered or shown, and the preloaded programme
 * lists and recommendations the host app asks for.
 */
public class ItvData {

	public static ArrayList<LocalVideoInfo> mLocalVideos;
	public static ArrayList<LocalImageInfo> mLocalImages;
	public static int currentVideoIndex = -1;
	public static int currentImageIndex = -1;

	/** The programme whose ordering is under way. */
	public static Program saveOperProgram;
	/** The programme the detail screen shows. */
	public static Program currentDetailProgram;

	/** Today's recommendations by recommend id, and the one shown for each. */
	public static Map<String, ArrayList<Program>> moreDatas;
	public static Map<String, Program> showDatas;
	/** Today's recommendations as JSON text, for the host app. */
	public static String aidlRecommendDatas;
	/** Whether the live programme list has loaded, and whether the preload has finished. */
	public static boolean hasTvData;
	public static boolean finishReq;

	public static List<Program> currentMoviePrograms;
	public static List<Channel> allLivePrograms;
}
