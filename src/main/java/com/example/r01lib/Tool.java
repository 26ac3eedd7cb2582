/*
 * Static helpers with no fields besides two quarter-date tables: they lay out text for a
 * fixed-width printout, add CRC check bytes to hex frames, convert bytes to uppercase hex, parse
 * dates and XML, map months to quarters, send blocking HTTP requests and set the system clock. The
 * two crc16 methods chain: the String form parses hex into a byte buffer, the byte form writes the
 * checksum into that buffer's last two bytes, and ByteToHex turns the buffer back into text.
 * ChineseToUnicode also reuses ByteToHex. Many helpers answer bad input with "", null, -1 or a
 * fixed message instead of throwing.
 */
package com.example.r01lib;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class Tool {

    /**
     * 过滤剂量仪数据中的-
     * 如果字符串中含有0x0F，则返回-
     *
     * @param src 需处理的字符串
     * @return 处理后的字符串
     */
    public static String remove0x0F(String src) {
        if (null == src)
            return "";
        // Encodes with the platform default charset; if any resulting byte is 0x0F the whole value
        // becomes a single "-", otherwise the input is returned as is. An empty string gives "",
        // the same as null.
        byte[] bytes = src.getBytes();
        if (bytes.length < 1) return "";
        for (byte b : bytes) {
            if (b == 0x0f) {
                return "-";
            }
        }
        return src;
    }


    /**
     * 按照流行的市民卡排版
     * 默认一行16个汉字，英文字符按0.5个汉字算
     *
     * @param src 需要处理的字符串
     * @return 排版后的字符串,末尾包含换行符
     */
    public static String getPrintFormat(String src) {
        return getPrintFormat(src, 16);
    }

    /**
     * 按照流行的市民卡排版
     *
     * @param src      需要处理的字符串
     * @param perBytes 设置的一行字符个数，英文按0.5个字符计算
     * @return 排版后的字符串,末尾包含换行符
     */
    public static String getPrintFormat(String src, int perBytes) {
        String END = "\n";
        if (null == src || src.length() <= 0)
            return "";

        // length counts display width in full-width units: characters 0 to 128 add 0.5 and all
        // others add 1. Sums are therefore exact multiples of 0.5, so the float == tests against
        // perBytes and perBytes + 0.5 are exact.
        float length = 0;
        // Each finished line is inserted at index 0, so the result lists lines from last to first;
        // e.g. "ab中" with perBytes 1 gives "中\nab\n".
        StringBuilder sbTotal = new StringBuilder();
        StringBuilder sbTemp = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            if (c >= 0 && c <= 128)
                length += 0.5;
            else
                length += 1;

            sbTemp.append(src.charAt(i));

            // On the last character the buffer is flushed: it is one line if it fits, or, if a
            // final wide character overshot by half a unit, that character is split onto its own
            // line placed ahead of the rest.
            if (i == src.length() - 1) {
                if (length <= perBytes)
                    sbTotal.insert(0, sbTemp.toString() + END);
                else if (length == perBytes + 0.5) {
                    sbTotal.insert(0, sbTemp.deleteCharAt(sbTemp.length() - 1) + END);
                    sbTotal.insert(0, c + END);
                }
                break;
            } else {
                // Mid-string, a line closes exactly when it reaches perBytes. If a wide character
                // pushes it to perBytes + 0.5, that character is cut from the closed line and
                // starts the next one, which therefore begins at width 1. Because of this carry
                // the width never passes perBytes + 0.5 before a reset.
                if (length == perBytes) {
                    sbTemp.append(END);
                    sbTotal.insert(0, sbTemp.toString());
                    length = 0;
                    sbTemp.setLength(0);
                } else if (length == perBytes + 0.5) {
                    sbTotal.insert(0, sbTemp.deleteCharAt(sbTemp.length() - 1) + END);
                    sbTemp.setLength(0);
                    length = 1;
                    sbTemp.append(c);
                }
            }
        }
        return sbTotal.toString();
    }

    /**
     * 将中文转换为 \\u 形式的Unicode转义
     *
     * @param src 待转换的字符串
     * @return 转义后的字符串
     */
    public static String ChineseToUnicode(String src) {
        if (null == src)
            src = "";
        try {
            // Java's x-UTF-16LE-BOM charset writes the byte-order mark FF FE and then each UTF-16
            // code unit low byte first. The hex form is therefore 4 digits of mark followed by 4
            // digits per unit.
            src = ByteToHex(src.getBytes("x-UTF-16LE-BOM"));
        } catch (UnsupportedEncodingException e) {
            // If the charset is unavailable, the input is returned unescaped, or "" for null.
            return src;
        }

        StringBuilder sb = new StringBuilder();
        if (src.length() % 2 == 0) {
            // 前4位减掉
            for (int t = 4; t < src.length(); t += 4) {
                sb.append("\\u");
                sb.append(src.charAt(t + 2));
                sb.append(src.charAt(t + 3));
                sb.append(src.charAt(t));
                sb.append(src.charAt(t + 1));
            }
        }
        return sb.toString();
    }


    /**
     * 给R02指令格式加校验位
     *
     * @param HexStr 不带校验位的HEX字符串
     * @return 带校验位的HEX字符串
     */
    public static String crc16(String HexStr) {
        // Fewer than 10 characters, counted before spaces are removed, give "".
        if (HexStr == null || "".equals(HexStr))
            return "";
        if (HexStr.length() < 10)
            return "";

        HexStr = HexStr.replace(" ", "");
        byte byte_tmp = 0;

        // 添加00
        HexStr = HexStr.substring(0, 6) + "00" + HexStr.substring(6);

        // By this point a zero byte has been inserted after the first three bytes (six hex
        // digits). Each digit is shifted into byte_tmp one nibble at a time, and a byte is stored
        // after every odd index. Any digit outside 0-9, a-f, A-F returns a fixed error text
        // instead of hex.
        byte[] retval = new byte[HexStr.length() / 2];
        for (int i = 0, count = 0; i < HexStr.length(); i++) {
            char c = HexStr.charAt(i);

            if (c == ' ' || c == '\t')
                continue;

            byte_tmp = (byte) (byte_tmp << 4);
            if (c >= '0' && c <= '9')
                byte_tmp |= (byte) (c & 0x0f);
            else if (c >= 'a' && c <= 'f')
                byte_tmp |= (byte) (10 + (byte) (c - 'a'));
            else if (c >= 'A' && c <= 'F')
                byte_tmp |= (byte) (10 + (byte) (c - 'A'));
            else
                return "fly:invalid  crc16 string";

            if (i % 2 > 0)
                retval[count++] = byte_tmp;
        }

        // The byte form overwrites the buffer's final two bytes with the checksum, so whatever the
        // input held in its last four hex digits is replaced. The result is then returned as
        // uppercase hex.
        crc16(retval);

        HexStr = ByteToHex(retval);
        return HexStr;
    }

    /**
     * Every byte except the last two is fed in, most significant bit first. The register shifts
     * left and XORs 0x1021 when bit 15 was set, then XORs 0x1021 again when the data bit is 1.
     * Buffers under 4 bytes are left untouched.
     */
    public final static void crc16(byte[] buf) {
        if (buf == null)
            return;
        if (buf.length < 4)
            return;
        int crc, len, pos;
        pos = 0;

        // crc is an int and is never masked, so bits above 15 pile up without effect. Only bits
        // 8-15 and 0-7 are written back: the high byte at length-2 and the low byte at length-1.
        crc = 0x0000;
        // 除最后两个校验字节以外的所有字节参与校验
        len = buf.length - 2;

        while (len > 0) {
            --len;
            for (int temp = 1 << 7; temp != 0; temp >>= 1) {
                if ((crc & 0x8000) != 0) {
                    crc <<= 1;
                    crc ^= 0x1021;
                } else
                    crc <<= 1;

                if ((buf[pos] & temp) != 0)
                    crc ^= 0x1021;
            }
            pos += 1;
        }
        buf[buf.length - 1] = (byte) (crc & 0xff);
        buf[buf.length - 2] = (byte) (crc >> 8);
    }

    // 除最后一个校验字节以外的所有字节参与校验，结果写入最后一个字节
    public final static void crc8(byte[] buf) {
        // Buffers under 2 bytes are left unchanged. Otherwise every byte but the last runs through
        // the same bit loop as crc16 with 0x012f, and the result replaces the last byte.
        if (buf == null)
            return;
        if (buf.length < 2)
            return;
        // Because crc is a byte, each compound shift or XOR narrows the result back to 8 bits.
        byte crc = 0;
        int len, pos;
        pos = 0;

        len = buf.length - 1;

        while (len > 0) {
            --len;
            for (int temp = 1 << 7; temp != 0; temp >>= 1) {
                if ((crc & 0x8000) != 0) {
                    crc <<= 1;
                    crc ^= 0x012f;
                } else
                    crc <<= 1;
                if ((buf[pos] & temp) != 0)
                    crc ^= 0x012f;
            }
            pos += 1;
        }
        buf[buf.length - 1] = crc;
    }

    /**
     * 返回字节数组从指定位置指定长度转换后的Hex字符串 举个例子：
     * byte[4]{0xff,0xee,0xa1,0xb3}
     *
     * @param byteArray 需要转换的数组
     * @param from      起始的位置
     * @param count     转换的長度
     * @return Hex字符串 如上， ByteToHex(bytes, 2, 2)---> A1B3
     */
    public static String ByteToHex(byte[] byteArray, int from, int count) {
        // Returns "" when from is at or past the end, or when from + count runs past it. An empty
        // array therefore gives "", because from 0 is not below length 0.
        if (byteArray == null) return "";
        if (from >= byteArray.length) return "";
        if (from + count > byteArray.length) return "";

        StringBuilder sBuilder = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            // Nibbles 0-9 are ORed with 0x30 to give '0'-'9', and nibbles 10-15 get 0x37 added to
            // give 'A'-'F', so output is uppercase. For example, 0xA1 yields 'A' (10 + 0x37 =
            // 0x41) and then '1'.
            char c_tmp = (char) ((byteArray[i] & 0xFF) >> 4);
            if (c_tmp > 9)
                c_tmp += 0x37;
            else
                c_tmp |= 0x30;
            sBuilder.append(c_tmp);

            c_tmp = (char) (byteArray[i] & 0x0F);
            if (c_tmp > 9)
                c_tmp += 0x37;
            else
                c_tmp |= 0x30;
            sBuilder.append(c_tmp);
        }
        return sBuilder.toString();
    }

    /**
     * 整个字节数组转换为Hex字符串
     *
     * @param byteArray 需要转换的数组
     * @return Hex字符串
     */
    public static String ByteToHex(byte[] byteArray) {
        if (byteArray == null) return "";

        // Covers the whole array.
        return ByteToHex(byteArray, 0, byteArray.length);
    }

    /**
     * Uses the same nibble mapping for one byte and always gives two characters, e.g. 0x0F gives
     * "0F".
     */
    public static String ByteToHex(byte data) {
        StringBuilder sb = new StringBuilder();
        char c_tmp = (char) ((data & 0xFF) >> 4);
        if (c_tmp > 9)
            c_tmp += 0x37;
        else
            c_tmp |= 0x30;
        sb.append(c_tmp);

        c_tmp = (char) (data & 0x0F);
        if (c_tmp > 9)
            c_tmp += 0x37;
        else
            c_tmp |= 0x30;
        sb.append(c_tmp);
        return sb.toString();
    }

    /**
     * Activity a=Tool#scanForActivity(context);
     * a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
     * 通过context获取对应的Activity
     *
     * @param context
     * @return Activity
     */
    public static Activity scanForActivity(Context context) {
        // Recurses through the chain of ContextWrapper base contexts until one is an Activity. It
        // returns null when the chain ends at a context that is neither.
        if (context == null) return null;

        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    /**
     * 获取季度1--4
     *
     * @param month 月份1--12
     * @return 季度，月份无效时返回-1
     */
    public static int GetSeason(int month) {
        // Months outside 1-12 give -1; otherwise each run of three months maps to one quarter,
        // e.g. 5 fails the 1-3 test, passes < 7 and gives 2.
        if (month < 1 || month > 12)
            return -1;

        if (month > 0 && month < 4)
            return 1;
        if (month < 7)
            return 2;

        if (month < 10)
            return 3;

        return 4;
    }

    // 季度的开始——结尾
    public final static String[] firstDateOfSeason = {"--", "1-1", "4-1", "7-1", "10-1"};
    /**
     * Both tables are indexed by the quarter number 1-4 that GetSeason returns; index 0 holds "--"
     * as padding, and a -1 result has no entry. Dates are month-day text with no year.
     */
    public final static String[] endDateOfSeason = {"--", "3-31", "6-30", "9-30", "12-31"};

    /**
     * 获取季度
     *
     * @param date
     * @return 季度1--4
     */
    public static int GetSeason(Date date) {
        // Uses the default time zone; Calendar.MONTH counts from 0, hence the + 1.
        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        int month = cd.get(Calendar.MONTH) + 1; // 1 - 12

        return GetSeason(month);
    }

    /**
     * HTTP post/get请求
     *
     * @param urlName
     * @param type          true为get，false为post
     * @param authorization
     * @param postParams
     * @param headers
     * @return
     */
    public final static String HttpConnect(String urlName, boolean type, String authorization,
                                           String postParams, ContentValues headers) {
        // Passes a null body encoding, so POST bodies go through the PrintWriter branch.
        return HttpConnect(urlName, type, authorization, postParams, headers, null);
    }


    /**
     * 发送请求
     *
     * @param urlName       请求url
     * @param type          get/post
     * @param authorization 头Authorization
     * @param postParams    body的raw对应值
     * @param headers       用于请求头属性的非Authorization属性设置
     * @param bodyEncoding  设置body编码 如"utf-8",采用PrintWriter无法设置文本编码
     * @return 返回值
     */
    public final static synchronized String HttpConnect(
            String urlName, boolean type, String authorization, String postParams,
            ContentValues headers, String bodyEncoding) {
        // The method is static synchronized, so calls from all threads run one at a time, each
        // blocking until the reply is read or a 10-second timeout fires.
        try {
            URL url = new URL(urlName);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            // Authorization is set first, so an Authorization entry in headers replaces it,
            // because setRequestProperty overwrites earlier values for the same key.
            if (null != authorization && !authorization.equals("")) {
                con.setRequestProperty("Authorization", authorization);
            }

            // 连接与读取超时，各10s
            con.setConnectTimeout(10 * 1000);
            con.setReadTimeout(10 * 1000);
            // type true means GET and false means POST; only POST writes a body.
            con.setRequestMethod(type ? "GET" : "POST");

            // 设置请求头属性
            if (headers != null) {
                String v;
                for (String key : headers.keySet()) {
                    v = headers.getAsString(key);
                    con.setRequestProperty(key, v);
                }
            }

            con.setDoInput(true);
            if (!type) {
                con.setDoOutput(true);

                // With an encoding, the body bytes use it; otherwise PrintWriter encodes with the
                // platform default charset.
                if (bodyEncoding != null && !"".equals(bodyEncoding)) {

                    OutputStream os = con.getOutputStream();
                    os.write(postParams.getBytes(bodyEncoding));
                    os.close();
                    os.flush();
                } else {
                    PrintWriter pw = new PrintWriter(con.getOutputStream());
                    pw.print(postParams);
                    pw.close();
                    pw.flush();
                }
            }

            // Any status other than 200, other 2xx codes included, returns one fixed text. Any
            // IOException, timeouts included, returns another. Callers can only tell failures from
            // a real reply by comparing against these texts.
            int code = con.getResponseCode();

            if (code != 200) {
                return "后台异常";
            }

            // 接收返回的数据流
            InputStream is = con.getInputStream();

            // The reply is read in 128-byte chunks until end of stream, then decoded with the
            // platform default charset.
            ByteArrayOutputStream ots = new ByteArrayOutputStream();
            byte[] chunk = new byte[128];
            int len = 0;
            while ((len = is.read(chunk)) != -1) {
                ots.write(chunk, 0, len);
            }
            is.close();

            return new String(ots.toByteArray());
        } catch (IOException ex) {
            return "网络异常";
        }
    }

    /**
     * 读取xml的item的标签<tagName></tagName>内的值
     *
     * @param xmlStr
     * @param tagName
     * @return 不存在时返回""，以防抛异常
     */
    public final static String getTextFromXMLTag(String xmlStr, String tagName) {
        // Returns the text of the first element anywhere in the document whose name equals
        // tagName, scanning events in document order at any depth.
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        try {
            parser.setInput(new ByteArrayInputStream(xmlStr.getBytes()), "utf-8");
        } catch (XmlPullParserException e) {

            Log.i("xml", "xml " + e.getMessage());

            return "";
        }                         // 设置输入流 并指明编码方式

        int type;
        try {
            type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        String tn = parser.getName();
                        // nextText reads only plain text content; if the matched element has child
                        // elements it throws, and the catch below returns "".
                        if (tn.equals(tagName)) {
                            // 找到标签
                            return parser.nextText();
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }

                type = parser.next();
            }
        } catch (XmlPullParserException e) {

            Log.i("xml", "xml " + e.getMessage());

            return "";
        } catch (IOException e) {

            Log.i("xml", "xml " + e.getMessage());

            return "";
        }

        // Reached when no element matches.
        return "";
    }

    /**
     * 判断是否为空串或单个数字字符
     *
     * @param str 传入的字符串
     * @return 是空串或单个数字返回true, 否则返回false
     */
    public static boolean isNumeric(String str) {
        // The ? quantifier allows zero or one digit, so "" and "7" match but "12" does not.
        Pattern pattern = Pattern.compile("^[0-9]?$");
        return pattern.matcher(str).matches();
    }

    public static boolean isDate(String strParam) {
        if (null == strParam || "".equals(strParam))
            return false;
        // Checks only the shape yyyy-MM-dd HH:mm:ss with one whitespace character between the
        // parts. Field ranges are not checked, so "2020-99-99 99:99:99" matches.
        Pattern pattern = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}\\s\\d{2}:\\d{2}:\\d{2}$");
        return pattern.matcher(strParam).matches();
    }

    public static Date parseDate(String str) {
        Date date = null;
        try {
            // Patterns are tried from most to least precise. SimpleDateFormat is lenient by
            // default and parses from the start, so trailing text is tolerated and out-of-range
            // fields roll over, e.g. month 13 becomes January of the next year. Null comes back
            // only when even yyyy-MM-dd fails.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
        } catch (ParseException e) {
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str);
            } catch (ParseException ex) {
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd").parse(str);
                } catch (ParseException exx) {
                    exx.printStackTrace();
                    return null;
                }
            }
        }
        return date;
    }

    public static void setDate(int year, int month, int day) {// 设置日期函数
        // month goes straight into Calendar.MONTH, which counts from 0, so 0 means January. The
        // time of day stays at the current time.
        Calendar c = Calendar.getInstance();

        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        System.out.println("Show");
        long when = c.getTimeInMillis();
        // The guard keeps the new time below 2^31 seconds since the epoch. The boolean result of
        // SystemClock.setCurrentTimeMillis is ignored, so a refused change is not reported.
        if (when / 1000 < Integer.MAX_VALUE) {
            SystemClock.setCurrentTimeMillis(when);
        }
    }

    public static void setTime(int hourOfDay, int minute, int second) {// 设置时间函数
        // Keeps today's date, zeroes milliseconds and applies the same 32-bit seconds guard.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);

        long when = c.getTimeInMillis();

        if (when / 1000 < Integer.MAX_VALUE) {
            SystemClock.setCurrentTimeMillis(when);
        }
    }

    public static boolean IsGovernmentUser(String DepartmentName) {
        // Returns true when the name contains any of nine keywords, tested in order with the first
        // hit returning. Matching is plain substring search, so a keyword may appear anywhere in
        // the name.
        if (DepartmentName.contains("检测中心")) {
            return true;
        } else if (DepartmentName.contains("检测站")) {
            return true;
        } else if (DepartmentName.contains("监管")) {
            return true;
        } else if (DepartmentName.contains("农委")) {
            return true;
        } else if (DepartmentName.contains("农业局")) {
            return true;
        } else if (DepartmentName.contains("委员会")) {
            return true;
        } else if (DepartmentName.contains("监测站")) {
            return true;
        } else if (DepartmentName.contains("办事处")) {
            return true;
        } else if (DepartmentName.contains("政府")) {
            return true;
        } else
            return false;
    }

}
