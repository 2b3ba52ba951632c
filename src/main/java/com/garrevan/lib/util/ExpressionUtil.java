/*
 * Evaluates a small text expression language: placeholders in braces and @-keys are replaced with
 * values from views, actions, device data, the session and the clock, arithmetic is folded left to
 * right, and comparisons joined by " and " or " or " decide a condition. checkCondition splits a
 * condition into comparisons and passes each to evaluateComparison, which splits at a spaced
 * comparison operator and evaluates both sides with evaluateExpression. evaluateExpression
 * collapses parenthesized groups one at a time through evaluateParentheses, then hands the flat
 * text to evaluateFlatExpression. That method tokenizes on spaced operators, resolves each operand
 * with resolvePlaceholders and folds them with applyOperator, which rounds through formatRounded.
 * Every method is static and the class holds no mutable fields.
 */
package com.garrevan.lib.util;

import android.annotation.SuppressLint;

import com.garrevan.lib.action.BaseAction;
import com.garrevan.lib.action.Condition;
import com.garrevan.lib.action.DvidInfo;
import com.garrevan.lib.core.DataProvider;
import com.garrevan.lib.domain.Device;
import com.garrevan.lib.exception.CalcException;
import com.garrevan.lib.exception.CloudWindowException;
import com.garrevan.lib.exception.ExpressionException;
import com.garrevan.lib.service.DeviceConfigLoader;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.I18nResources;
import com.garrevan.lib.service.UserSession;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.widget.BaseView;
import com.garrevan.lib.widget.Config;
import com.garrevan.tools.core.Logger;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表达式工具类
 */
public class ExpressionUtil {
	private static final String logTag = "p";

	/**
	 * 查找在一个字符串中是否包含比较运算符
	 */
	public static String findCompareOperator(String s) {
		// Operators only match with a space on each side, so letters inside operand names never
		// match. When several appear, the array order decides, not their position: "a lt b eq c"
		// returns " eq ".
		String[] cos = { " eq ", " lt ", " gt ", " le ", " ge ", " ne ", " ct " };
		for (String c : cos) {
			if (s.contains(c)) {
				return c;
			}
		}
		// A null result makes evaluateComparison treat the condition as false.
		return null;
	}

	/**
	 * 查找第一个算法运算符的位置
	 */
	public static int findArithmeticOperatorIndex(String s) {
		// In applyOperator, "]" shifts right, "[" shifts left, "~" is bitwise and, "|" is or, "^"
		// is xor and "!" is not.
		String[] aos = { " + ", " - ", " * ", " / ", " % ", " ] ", " [ ", " ~ ", " | ", " ^ ", " ! " };
		// Keeps the smallest index over all operators, so the leftmost one is found: for "a * b +
		// c" the result is 1, the position of " * ".
		int index = Integer.MAX_VALUE;
		for (String a : aos) {
			if (s.contains(a)) {
				int j = s.indexOf(a);
				if (j < index) {
					index = j;
				}
			}
		}
		// -1 tells evaluateFlatExpression that the remaining text is the last operand.
		if (index == Integer.MAX_VALUE) {
			index = -1;
		}
		return index;
	}

	/**
	 * Arithmetic results pass through formatRounded. Bitwise operators truncate both doubles to
	 * int and return integer text without rounding. "!" ignores the left value: for a right value
	 * of 5 it returns "-6".
	 */
	private static String applyOperator(double left, String operator, double right, int roundDigest, String roundMode)
			throws CalcException {
		if (operator.equals("+")) {
			return formatRounded(left + right, roundDigest, roundMode);
		} else if (operator.equals("-")) {
			return formatRounded(left - right, roundDigest, roundMode);
		} else if (operator.equals("*")) {
			return formatRounded(left * right, roundDigest, roundMode);
		} else if (operator.equals("/")) {
			// Division by zero throws CalcException instead of producing infinity.
			if (right != 0)
				return formatRounded(left / right, roundDigest, roundMode);
			else
				throw new CalcException(left + "/" + right);
		} else if (operator.equals("%")) {
			return formatRounded(left % right, roundDigest, roundMode);
		} else if (operator.equals("]")) {
			return String.valueOf((int) (left) >> ((int) (right)));
		} else if (operator.equals("[")) {
			return String.valueOf((int) (left) << ((int) (right)));
		} else if (operator.equals("~")) {
			return String.valueOf((int) left & ((int) (right)));
		} else if (operator.equals("|")) {
			return String.valueOf((int) left | ((int) (right)));
		} else if (operator.equals("^")) {
			return String.valueOf(((int) left) ^ ((int) (right)));
		} else if (operator.equals("!")) {
			return String.valueOf(~((int) (right)));
		} else {
			// An unknown symbol throws, with a message built the same way as in the division case.
			throw new CalcException(left + "/" + right);
		}
	}

	/**
	 * Builds a BigDecimal from the exact double, sets the scale with the chosen mode and converts
	 * back. For 3.5 with zero digits, "down" gives "3" and "round" gives "4". For -3.5, "down"
	 * truncates toward zero and gives "-3".
	 */
	private static String formatRounded(double left, int roundDigest, String roundMode) {
		BigDecimal b = new BigDecimal(left);
		double f1;
		// A null mode means truncation.
		if (roundMode == null)
			roundMode = "down";
		// Any mode string other than round, down or up makes the result 0.
		if (roundMode.equals("round"))
			f1 = b.setScale(roundDigest, BigDecimal.ROUND_HALF_UP).doubleValue();
		else if (roundMode.equals("down"))
			f1 = b.setScale(roundDigest, BigDecimal.ROUND_DOWN).doubleValue();
		else if (roundMode.equals("up"))
			f1 = b.setScale(roundDigest, BigDecimal.ROUND_UP).doubleValue();
		else
			f1 = 0;
		// With zero digits the value is cast to long, so 4.0 prints as "4". Otherwise Double text
		// is used, so 1.5 kept to two digits prints as "1.5", not "1.50".
		if (roundDigest == 0)
			return String.valueOf((long) f1);
		else
			return String.valueOf(f1);
	}

	/**
	 * 比较两个字符串值
	 */
	public static boolean compareValues(String value1, String cp, String value2) throws ExpressionException {
		// eq first tries a case-insensitive text match, so "ON" eq "on" is true. Only after that
		// must both sides be numeric, so "90" eq "90.0" is true through the double comparison.
		if (cp.equals(" eq ")) {
			if (value1.equalsIgnoreCase(value2))
				return true;
			else if (!AppUtils.isNumber(value1) || !AppUtils.isNumber(value2)) {
				Logger.error(logTag, "不是数字串，不能进行比较");
				return false;
			}
			// 解决 90 = 90.0 这种逻辑命题正确的问题。
			try {
				double a = Double.parseDouble(value1);
				double b = Double.parseDouble(value2);
				if (a == b)
					return true;
				else
					return false;
			} catch (Exception e) {
				return false;
			}
		} else if (cp.equals(" ct ")) {
			// ct is a case-sensitive substring test. ne compares text only, ignoring case, so it
			// does not treat "90" and "90.0" as equal.
			return value1.contains(value2);
		} else if (cp.equals(" ne ")) {
			return !value1.equalsIgnoreCase(value2);
		}
		// Ordering operators need both sides numeric. Otherwise the failure is logged and false is
		// returned, and an unknown operator also returns false.
		try {
			if (!AppUtils.isNumber(value1) || !AppUtils.isNumber(value2)) {
				Logger.error(logTag, "不是数字串，不能进行比较");
				return false;
			}

			if (cp.equals(" lt ")) {
				return Double.parseDouble(value1) < Double.parseDouble(value2);
			} else if (cp.equals(" gt ")) {
				return Double.parseDouble(value1) > Double.parseDouble(value2);
			} else if (cp.equals(" le ")) {
				return Double.parseDouble(value1) <= Double.parseDouble(value2);
			} else if (cp.equals(" ge ")) {
				return Double.parseDouble(value1) >= Double.parseDouble(value2);
			} else
				return false;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// evaluateComparison catches this and treats the comparison as false.
			throw new ExpressionException();
		}

	}
	
	/**
	 * 替换字符串中的 @国际化和变量
	 */
    public static String resolvePlaceholders(XmlContainer xmlContainer, String cmd) {
        // Works in two passes: @-keys are translated first, then {…} placeholders are filled. A
        // null command or container gives null.
        if (cmd == null || xmlContainer == null)
            return null;
        //先处理国际化字符串
        if (cmd.contains("@")) {
            // An @-key runs from "@" to the next "{" or to the end of the text. All its
            // occurrences are replaced, then the search restarts from the start. With "@title{5}",
            // the key "@title" is translated and "{5}" is left for the second pass. A key with no
            // translation ends the pass, so it and any later keys stay.
            int begin = cmd.indexOf("@");
            while (begin != -1) {
                int begin1 = cmd.indexOf("{", begin);
                String key;
                String v;
                if (begin1 != -1) {
                    key = cmd.substring(begin, begin1);
                    v = I18nResources.getLocalizedString(xmlContainer.getDeviceId(), key);
                    if (v == null)
                        break;
                    cmd = cmd.replace(key, v);
                    begin = cmd.indexOf("@");
                }else{
                	key = cmd.substring(begin);
                	v = I18nResources.getLocalizedString(xmlContainer.getDeviceId(), key);
                    if (v == null)
                        break;
                    cmd = cmd.replace(key, v);
                    begin = cmd.indexOf("@");
                }
            }
        }
        //处理其它变量
        Pattern pat = Pattern.compile("\\{.*?\\}");
        Matcher mat = pat.matcher(cmd);
        while(mat.find()) {
            String key = mat.group();
            String v = key.substring(1, key.length() - 1);
            if (v.isEmpty())
                continue;
            // "{@x}" becomes the device's getDvidAuth value for x as text. The placeholder is left
            // as is when the device is not loaded.
            if(v.startsWith("@")) {
                v = v.substring(1);
                Device device = DeviceManager.getInstance().getDevice(xmlContainer.getDeviceId());
                if(device != null)
                    cmd = cmd.replace(key, String.valueOf(device.getDvidAuth(v)));
            } else if (Character.isDigit(v.charAt(0))) {
                DvidInfo info = AppUtils.getDvidInfo(xmlContainer, v);
                if (info == null) {
                    Logger.error(logTag, "Dvid " + v + "不存在.");
                    break;
                } else if (info.getValue() == null) {
                    Logger.error(logTag, "Dvid " + v + "值为空.");
                    cmd = cmd.replace(key, "null");
                    break;
                } else
                    cmd = cmd.replace(key, info.getValue());
            } else if(v.startsWith("_") && v.endsWith("_")) {
                if(v.equals("_DID_")) {
                    cmd = cmd.replace(key, xmlContainer.getDid());
                } else if ("_RANDOM_".equals(v)) {
                    //_RANDOM_
                    Double d = Math.random() * 1000;
                    cmd = cmd.replace(key, String.valueOf(d.intValue()));
                } else if ("_DNAME_".equals(v)) {
                    // Falls back to the cached device when the device is not currently loaded; if
                    // both are absent the placeholder stays.
                    Device device = DeviceManager.getInstance().getDevice(xmlContainer.getDeviceId());
                    if (device == null) {
                        device = DeviceManager.getInstance().findCachedDevice(xmlContainer.getDeviceId());
                    }
                    if (device != null) {
                        cmd = cmd.replace(key, device.getName());
                    }
                } else if (v.equals("_UID_")) {
                    // A missing user id or login name becomes an empty string.
                    String uid = UserSession.currentUser.getUserId();
                    if (uid == null) {
                        uid = "";
                    }
                    cmd = cmd.replace(key, uid);
                } else if (v.equals("_ULNAME_")) {
                    String uname = UserSession.currentUser.getLoginName();
                    if (uname == null) {
                        uname = "";
                    }
                    cmd = cmd.replace(key, uname);
                } else if ("_MILLIS_".equals(v)) {
                    cmd = cmd.replace(key, String.valueOf(System.currentTimeMillis()));
                } else if ("_TMILLIS_".equals(v)) {
                    // Gives the milliseconds elapsed since local midnight: at 01:00:00 it inserts
                    // 3600000.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    cmd = cmd.replace(key, String.valueOf(System.currentTimeMillis() - cal.getTimeInMillis()));
                }else {
                	String dstr = formatDateTemplate(v);
                	cmd = cmd.replace(key, dstr);
                }
            } else {
                // Other names are tried in order: view value, then action value, then the
                // device-scoped variable from AppState, and the first hit wins. A view with a null
                // value, or a name found nowhere, stops the pass and leaves this and later
                // placeholders unreplaced.
                BaseView w = xmlContainer.findView(v);
                if (w != null) {
                    if (w.getValue() == null) {
                        Logger.error(logTag, "找到名称为" + v + "的视图，但是值为空.");
                        break;
                    } else {
                        cmd = cmd.replace(key, w.getValue());
                        continue;
                    }
                }
                BaseAction action = xmlContainer.findAction(v);
                if (action != null) {
                    cmd = cmd.replace(key, action.getValue());
                    continue;
                } else {
                    // Without a device id the variable lookup is skipped and the placeholder
                    // stays.
                    if (xmlContainer == null || xmlContainer.getDeviceId() == null) {
                        continue;
                    }
                    String value = AppState.getInstance().getVar(v, xmlContainer.getDeviceId());
                    if(value != null) {
                        cmd = cmd.replace(key, value);
                        continue;
                    }
                }
                Logger.error(logTag, "没有找到名称为" + v + "的视图或者action");
                break;
            }
        }
        return cmd;
    }

    /**
     * 用于Config中替换{}中的Dvid配置
     */
    public static String resolveDvidPlaceholders(String deviceId, String cmd) {
        // Only {word} placeholders whose name starts with a digit are filled from the device
        // model's Config. The device must be known to DeviceManager, because its model id is read
        // without a null check. Names not starting with a digit are logged and left.
        if (cmd == null)
            return null;
        Pattern pat = Pattern.compile("\\{\\w+?\\}");
        Matcher mat = pat.matcher(cmd);
        while(mat.find()) {
            String key = mat.group();
            String v = key.substring(1, key.length() - 1);
            if (!Character.isDigit(v.charAt(0))) {
                Logger.error(logTag, "Config中没有改Dvid配置" + v);
            } else {
                Config config = DeviceConfigLoader.getConfig(DeviceManager.getInstance().getDevice(deviceId).getModelId());
                if (config == null) {
                    Logger.error(logTag, "Config不存在.");
                    break;
                }
                // A missing config, dvid or value stops the loop, leaving the remaining
                // placeholders unreplaced.
                DvidInfo info = config.getDvid(v);
                if (info == null) {
                    Logger.error(logTag, "Dvid " + v + "不存在.");
                    break;
                } else if (info.getValue() == null) {
                    Logger.error(logTag, "Dvid " + v + "值为空.");
                    break;
                } else
                    cmd = cmd.replace(key, info.getValue());
            }
        }
        return cmd;
    }

	/**
	 * Pairs the first "(" with the first ")" and evaluates the text between, collapsing one group
	 * per call: "(1 + 2) * 3" becomes "3 * 3". Returns null when either bracket is missing. A ")"
	 * before the first "(" makes substring throw, which evaluateExpression catches.
	 */
	private static String evaluateParentheses(XmlContainer xmlContainer, String cmd, int roundDigest, String roundMode)
			throws IndexOutOfBoundsException, CloudWindowException {
		int first = cmd.indexOf("(");
		int last = cmd.indexOf(")");
		if (first != -1 && last != -1) {
			String t = cmd.substring(first + 1, last);
			t = evaluateFlatExpression(xmlContainer, t, roundDigest, roundMode);
			String t1 = cmd.substring(0, first);
			String t2 = cmd.substring(last + 1);
			return t1 + t + t2;
		}
		return null;
	}

	/**
	 * Calls evaluateParentheses until it returns null, then evaluates the flat text. For example,
	 * "(1 + 2) * (4 - 1)" becomes "3 * (4 - 1)", then "3 * 3", then "9".
	 */
	public static String evaluateExpression(XmlContainer xmlContainer, String cmd, int roundDigest, String roundMode) {
		if (cmd == null)
			return null;
		String oldCmd = cmd;
		String newCmdc = null;
		// 返回null，说明已经计算完成了
		try {
			// If the first reduction fails, the error is logged and the original text goes on to
			// flat evaluation.
			newCmdc = evaluateParentheses(xmlContainer, oldCmd, roundDigest, roundMode);
		} catch (StringIndexOutOfBoundsException e) {
			Logger.error(logTag, "解析表达式出错：" + cmd);
			newCmdc = null;
		} catch (CloudWindowException e) {
			Logger.error(logTag, e.getMessage());
			newCmdc = null;
		}

		while (true) {
			// Null means no group was left, so the latest text is fully reduced.
			if (newCmdc == null) {
				newCmdc = oldCmd;
				break;
			}
			try {
				cmd = evaluateParentheses(xmlContainer, newCmdc, roundDigest, roundMode);
			} catch (StringIndexOutOfBoundsException e) {
				// A failure after at least one reduction returns the partly reduced text without
				// flat evaluation.
				Logger.error(logTag, "解析表达式出错：" + newCmdc);
				cmd = newCmdc;
				return cmd;
			} catch (CloudWindowException e) {
				Logger.error(logTag, e.getMessage());
				cmd = newCmdc;
				return cmd;
			}
			if (cmd == null) {
				cmd = newCmdc;
				break;
			}
			oldCmd = newCmdc;
			newCmdc = cmd;
		}
		String code = null;
		try {
			code = evaluateFlatExpression(xmlContainer, newCmdc, roundDigest, roundMode);
		} catch (CloudWindowException e) {
			Logger.error(logTag, e.getMessage());
			code = null;
		}
		return code;
	}

	private static String evaluateFlatExpression(XmlContainer xmlContainer, String cmd, int roundDigest, String roundMode)
			throws CloudWindowException {
		// A whole-string @-key is only translated, not computed, and is returned unchanged when it
		// has no translation.
		if (cmd.startsWith("@")) {
			String v = I18nResources.getLocalizedString(xmlContainer.getDeviceId(), cmd);
			if (v == null)
				return cmd;
			return v;
		}
		ArrayList<String> numberList = new ArrayList<String>();
		// Splits the text into operand, one-character operator, operand and so on, skipping the
		// three-character spaced operator. "{5} * 2 + 1" gives ["{5}", "*", "2", "+", "1"].
		while (true) {
			int index = findArithmeticOperatorIndex(cmd);
			if (index == -1) {
				numberList.add(cmd);
				break;
			} else {
				String f = cmd.substring(0, index);
				numberList.add(f);
				f = cmd.substring(index + 1, index + 2);
				numberList.add(f);
				cmd = cmd.substring(index + 3);
				continue;
			}
		}
		double v1;
		double v2;
		String v;
		v = resolvePlaceholders(xmlContainer, numberList.get(0));
		// Folds strictly left to right with no precedence, so "1 + 2 * 3" gives 9. With one
		// operand, the resolved text is returned unrounded.
		for (int i = 1; i < numberList.size(); i += 2) {
			String op = numberList.get(i);
			String num2 = numberList.get(i + 1);
			num2 = resolvePlaceholders(xmlContainer, num2);
			try {

				// "0x" operands are read as base-16 longs. Non-numeric operands count as 0. For
				// "!" the left value is unused, so its failure is not logged.
				if (v.startsWith("0x")) {
					v1 = Long.parseLong(v.substring(2), 16);
				} else if (v == null || !AppUtils.isNumber(v.trim())) {
					if (!"!".equals(op))
						Logger.error(logTag, "变量无法解析：" + v);
					v1 = 0;
				} else
					v1 = Double.parseDouble(v);
				if (num2.startsWith("0x")) {
					v2 = Long.parseLong(num2.substring(2), 16);
				} else if (num2 == null || !AppUtils.isNumber(num2.trim())) {
					Logger.error(logTag, "变量无法解析：" + num2);
					v2 = 0;
				} else
					v2 = Double.parseDouble(num2);
				v = applyOperator(v1, op, v2, roundDigest, roundMode);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				// A NumberFormatException, e.g. from invalid hex digits, is rethrown as
				// ExpressionException.
				throw new ExpressionException();
			}
		}
		return v;
	}

	/**
	 * Splits at the first occurrence of the operator chosen by findCompareOperator. Both sides are
	 * evaluated with zero digits and truncation, so computed sides become integers: "7 / 2 eq 3"
	 * is true. Text without an operator is false.
	 */
	private static boolean evaluateComparison(XmlContainer xmlContainer, String condition) {
		if (condition == null)
			return false;
		String co = findCompareOperator(condition);
		if (co != null) {
			int first = condition.indexOf(co);
			String left = condition.substring(0, first);
			String right = condition.substring(first + co.length());
			left = evaluateExpression(xmlContainer, left, 0, "down");
			right = evaluateExpression(xmlContainer, right, 0, "down");
			if (left != null && right != null) {
				try {
					return compareValues(left, co, right);
				} catch (ExpressionException e) {
					Logger.error(logTag, e.getMessage());
					return false;
				}
			} else {
				// When one side evaluates to null and the other is the literal text "null", the
				// condition counts as true.
				if ("null".equals(left) || "null".equals(right))
					return true;
			}
		}
		return false;
	}

	/**
	 * 检查条件是否成立
	 */
	public static boolean checkCondition(XmlContainer xmlContainer, Condition condition, Object... params)  {
		// A null condition object, or null condition text, counts as true.
		if (condition == null) {
			return true;
		}
		String cdt = condition.getCondition();
		// When the condition contains brackets and params[0] names a component, that component's
		// JSON data fills the [key] placeholders first.
		if (cdt != null && params != null && params.length > 0 && cdt.contains("[") && cdt.contains("]")) {
			DataProvider dataProvider = xmlContainer.findComponent((String) params[0]);
			if (dataProvider != null) {
			    cdt = ExpressionUtil.resolveJsonPlaceholders(dataProvider.getData(), cdt);
			}
		}
		if (cdt == null)
			return true;
		// 表示前一次的判读结果
		boolean lastComapreResult = false;
		boolean newCompareResult = false;
		// elementList的组成 条件|and/or|条件...
		ArrayList<String> elementList = new ArrayList<String>();
		// Splits at each leftmost " and " or " or ", giving comparison, connector, comparison and
		// so on.
		if (cdt.contains(" and ") || cdt.contains(" or ")) {
			while (true) {

				int andIndex = cdt.indexOf(" and ");
				int orIndex = cdt.indexOf(" or ");
				if (andIndex == -1 && orIndex == -1) {
					elementList.add(cdt);
					break;
				}
				if (andIndex == -1)
					andIndex = 2147483647;
				if (orIndex == -1)
					orIndex = 2147483647;
				if (andIndex < orIndex) {
					elementList.add(cdt.substring(0, andIndex));
					elementList.add(" and ");
					cdt = cdt.substring(andIndex + 5);
				} else {
					elementList.add(cdt.substring(0, orIndex));
					elementList.add(" or ");
					cdt = cdt.substring(orIndex + 4);
				}
			}
		} else {
			elementList.add(cdt);
		}
		// 获得第一个入口比较结果
		lastComapreResult = evaluateComparison(xmlContainer, elementList.get(0).trim());
		// Combines results strictly left to right with no precedence, so "A or B and C" means (A
		// or B) and C. Every comparison is evaluated; nothing short-circuits.
		for (int i = 1; i < elementList.size(); i += 2) {
			String ope = elementList.get(i);
			String test = elementList.get(i + 1);
			newCompareResult = evaluateComparison(xmlContainer, test);
			if (ope.equals(" and ")) {
				if ((lastComapreResult) && (newCompareResult))
					lastComapreResult = true;
				else
					lastComapreResult = false;
			} else if (ope.equals(" or ")) {
				if ((lastComapreResult) || (newCompareResult))
					lastComapreResult = true;
				else
					lastComapreResult = false;
			}
		}
		return lastComapreResult;
	}

	/**
	 * 处理[key]
	 */
	public static String resolveJsonPlaceholders(JSONObject data, String cmd) {
		// Replaces each [word] with the matching string from the JSON data. Missing keys become
		// empty text. Null data or null text is returned unchanged.
		if(data == null || cmd == null)
			return cmd;
		Pattern pat = Pattern.compile("\\[\\w+?\\]");
		Matcher mat = pat.matcher(cmd);
		while(mat.find()) {
			String key = mat.group();
			String v = key.substring(1, key.length() - 1);
			try {
				String value = "";
				if(data.has(v)) {
					value = data.getString(v);
				}
				cmd = cmd.replace(key, value);
			} catch (JSONException e) {
				// A value that cannot be read as a string is logged and its placeholder left in
				// place.
				e.printStackTrace();
			}
		}
		return cmd;
	}

	/**
	 * Strips the first and last characters (the underscores) and uses the rest as a
	 * SimpleDateFormat pattern, e.g. "_yyyyMMdd_" becomes "yyyyMMdd". When the pattern contains
	 * "w" and today falls in December but already in week 1, the date moves to January 1 of the
	 * next year, so a "yyyy-ww" pattern shows the next year with week 01.
	 */
	@SuppressLint("SimpleDateFormat")
	private static String formatDateTemplate(String v) {
		Calendar c = Calendar.getInstance();
	    String pattern = v.substring(1, v.length() - 1);
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		if (pattern.contains("w") && c.get(Calendar.MONTH) == 11 && c.get(Calendar.WEEK_OF_YEAR) == 1) {
			c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 1);
			c.set(Calendar.MONTH, 0);
			c.set(Calendar.DAY_OF_MONTH, 1);
		}
		return sdf.format(c.getTime());
	}
}
