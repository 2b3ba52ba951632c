package com.ctc.melvetra.itv.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 定义StringUtils类，该类提供了字符串的一些工具方法
 */
public class StringUtils {

    /**
     * 功能描述 全部字符串转unicode
     *
     * @param str
     * @return
     */
    public static String AllStrTOUnicode(String str) {
        // Each char becomes its hex code. Printable ASCII 32..126 is padded to four digits, so 'A'
        // gives "0041". Other chars are also padded to four digits.
        StringBuffer sb = new StringBuffer();
        int len = str.length();
        String[] r = new String[len];
        for (int i = 0; i < len; i++) {
            char ch = str.charAt(i);
            if ((ch >= 32) && (ch <= 126)) { // 空格到~是英文字符
                String b16 = Integer.toString(ch, 16);
                r[i] = b16;
                sb.append("00");
                sb.append(r[i]);
            } else {
                if (Character.isLetter(ch)) {
                    String b16 = String.format("%04x", (int) ch);
                    r[i] = b16;
                    sb.append(r[i]);
                } else {
                    String b16 = String.format("%04x", (int) ch);
                    r[i] = b16;
                    sb.append(r[i]);
                }
            }
        }
        return sb.toString();
    }

    /**
     * An empty string returns true because the loop never runs. Character.isDigit also accepts
     * non-ASCII digits. A null string throws.
     */
    public static boolean IsNum(String str)
    {
        boolean isNum = true;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                isNum = true;
            } else {
                isNum = false;
                break;
            }
        }
        return isNum;
    }
    /**
     * 获取字符在目标字符串中的position
     * @param str
     * @param regx
     * @param start_from 第几次匹配
     * @return targetChar的位置
     */
    public static int getCharacterPosition(String str,String regx,int start_from){
        // Returns the start of the start_from-th match of regx; for example "a,b,c" with "," and 2
        // gives 3. With fewer matches, or start_from below 1, the last find fails, start() throws
        // and 0 is returned. 0 is also a real match position.
        int index = 0;
        Pattern p = Pattern.compile(regx);
        Matcher m = p.matcher(str);
        int i=0;
        while(m.find()) {
            i++;
            if(i==start_from){
                break;
            }
        }
        try{
            index = m.start();
        }catch(Exception e){
            return 0;
        }
        return index;
    }
    /**
     * <p>
     * Checks if a CharSequence is whitespace, empty ("") or null.
     * </p>
     *
     * <pre>
     * StringUtils.isBlank(null)      = true
     * StringUtils.isBlank(&quot;&quot;)        = true
     * StringUtils.isBlank(&quot; &quot;)       = true
     * StringUtils.isBlank(&quot;bob&quot;)     = false
     * StringUtils.isBlank(&quot;  bob  &quot;) = false
     * </pre>
     *
     * @param str the CharSequence to check, may be null
     * @return {@code true} if the CharSequence is null, empty or whitespace
     */
    public static boolean isBlank(final CharSequence str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if ((Character.isWhitespace(str.charAt(i)) == false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * <p>Checks if a CharSequence is empty ("") or null.</p>
     *
     * <pre>
     * StringUtils.isEmpty(null)      = true
     * StringUtils.isEmpty(&quot;&quot;)        = true
     * StringUtils.isEmpty(&quot; &quot;)       = false
     * StringUtils.isEmpty(&quot;bob&quot;)     = false
     * StringUtils.isEmpty(&quot;  bob  &quot;) = false
     * </pre>
     *
     * @param str the CharSequence to check, may be null
     * @return {@code true} if the CharSequence is empty or null
     */
    public static boolean isEmpty(final CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 判断是否含有汉字（多字节字符）
     *
     * @param str
     * @return false表示不含，true表示含有
     */
    public static boolean isHanzi(String str) {
        // Compares the char count with the byte count in the default charset. With a multi-byte
        // charset such as UTF-8, any non-ASCII char makes the counts differ, not only Chinese
        // characters.
        int len = str.toCharArray().length;
        int lenb = str.getBytes().length;
        if (len != lenb) {
            return true;
        }
        return false;
    }

    /**
     * <p>Checks if a CharSequence is not empty (""), not null and not whitespace only.</p>
     *
     * <pre>
     * StringUtils.isNotBlank(null)      = false
     * StringUtils.isNotBlank(&quot;&quot;)        = false
     * StringUtils.isNotBlank(&quot; &quot;)       = false
     * StringUtils.isNotBlank(&quot;bob&quot;)     = true
     * StringUtils.isNotBlank(&quot;  bob  &quot;) = true
     * </pre>
     *
     * @param str the CharSequence to check, may be null
     * @return {@code true} if the CharSequence is
     *         not empty and not null and not whitespace
     * @see java.lang.Character#isWhitespace
     */
    public static boolean isNotBlank(final CharSequence str) {
        return !isBlank(str);
    }

    /**
     * <p>Checks if a CharSequence is not empty ("") and not null.</p>
     *
     * <pre>
     * StringUtils.isNotEmpty(null)      = false
     * StringUtils.isNotEmpty(&quot;&quot;)        = false
     * StringUtils.isNotEmpty(&quot; &quot;)       = true
     * StringUtils.isNotEmpty(&quot;bob&quot;)     = true
     * StringUtils.isNotEmpty(&quot;  bob  &quot;) = true
     * </pre>
     *
     * @param str the CharSequence to check, may be null
     * @return {@code true} if the CharSequence is not empty and not null
     */
    public static boolean isNotEmpty(final CharSequence str) {
        return !isEmpty(str);
    }
    /**
     * 将字符串{@code s}进行MD5加密，返回对应的16进制表示；
     *
     *
     * @return 加密后的结果,其中字母均为小写
     */
    public static String md5(String s) {
        byte[] dig;
        try {
            dig = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder sb = new StringBuilder(dig.length * 2);

        for (byte b : dig) {
            // Pads bytes below 0x10 to two digits, so 0x0a becomes "0a" and the 16-byte digest
            // always gives 32 hex chars.
            if ((b & 0xFF) < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(b & 0xFF));
        }
        return sb.toString();
    }
}
