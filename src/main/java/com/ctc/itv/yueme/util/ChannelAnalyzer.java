package com.ctc.itv.yueme.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ctc.itv.yueme.R;
import com.melvetra.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Scores Wi-Fi channels, rates passwords and usages, picks the colours that show them, and checks
 * the app's signature.
 */
public class ChannelAnalyzer {

    /** The MD5 of the signing certificate must equal the given one; a debuggable build passes. */
    public static boolean checkSignature(Context context, String md5) {
        return ImageUtils.checkSignature(context, md5);
    }

    /** Opens this app's page in the system settings. */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Scores channels 1 to 13: each network seen costs a channel points by its signal, fully on
     * its own channel and half on a neighbour within two channels.
     */
    public static ArrayList<Integer> calculateScores(List<Integer> channels, List<Integer> rssis) {
        ArrayList<Integer> scores = new ArrayList<>();
        for (int channel = 1; channel <= 13; channel++) {
            double cost = 0;
            for (int i = 0; i < channels.size(); i++) {
                int distance = Math.abs(channels.get(i) - channel);
                double strength = Math.max(0, 100 + rssis.get(i)) / 2.0;
                if (distance == 0) {
                    cost += strength;
                } else if (distance <= 2) {
                    cost += strength / 2;
                }
            }
            scores.add((int) Math.max(0, Math.round(100 - cost)));
        }
        return scores;
    }

    /** Whether a period from start to end ("hh:mm") runs past midnight. */
    public static boolean isOvernight(String start, String end) {
        return start.compareTo(end) > 0;
    }

    public static int getBackgroundRes(int score) {
        return score < 60 ? R.drawable.bg_card_view_round_orange_8 : R.drawable.bg_card_view_round_blue_8;
    }

    public static int getDetailBackgroundRes(int score) {
        return getBackgroundRes(score);
    }

    public static int getProgressDrawableRes(int score) {
        return score < 60 ? R.drawable.progress_channel_orange : R.drawable.progress_channel_blue;
    }

    public static int getUsageColor(int usage) {
        if (usage >= 90) {
            return R.color.text_color_red;
        }
        return usage >= 60 ? R.color.text_color_yellow : R.color.text_color_green;
    }

    public static int getChannelScoreColor(int score) {
        if (score < 60) {
            return R.color.text_color_red;
        }
        return score < 80 ? R.color.text_color_yellow : R.color.text_color_green;
    }

    /** Power levels up to 60 are low, to 80 middle, to 100 high, above that through-wall. */
    public static String getWifiLevelText(int level) {
        if (level <= 60) {
            return "低";
        } else if (level <= 80) {
            return "中";
        } else if (level <= 100) {
            return "高";
        }
        return "穿墙";
    }

    /**
     * "弱" under 8 characters or of one kind of character, "中" of two kinds, "强" of three or more
     * kinds (digits, lower case, upper case, others).
     */
    public static String getPwdStrength(String pwd) {
        if (pwd == null || pwd.length() < 8) {
            return "弱";
        }
        int kinds = 0;
        kinds += pwd.matches(".*\\d.*") ? 1 : 0;
        kinds += pwd.matches(".*[a-z].*") ? 1 : 0;
        kinds += pwd.matches(".*[A-Z].*") ? 1 : 0;
        kinds += pwd.matches(".*[^0-9a-zA-Z].*") ? 1 : 0;
        if (kinds >= 3) {
            return "强";
        }
        return kinds == 2 ? "中" : "弱";
    }

    public static int getPwdStrengthColor(String strength) {
        if ("强".equals(strength)) {
            return R.color.text_color_green;
        }
        return "中".equals(strength) ? R.color.text_color_yellow : R.color.text_color_red;
    }

    /** Colours the numbers of a time picker. */
    public static void setTextColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTextColor(group.getChildAt(i), color);
            }
        }
        if (view instanceof NumberPicker && android.os.Build.VERSION.SDK_INT >= 29) {
            ((NumberPicker) view).setTextColor(color);
        }
    }
}
