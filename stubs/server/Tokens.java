package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/** The check strings the clients compute: SMS token, live token (tide utils), entry sign (JxEntryManager). */
class Tokens {
    static final long WINDOW = 600; // seconds a token stays valid

    /** tide getSmsCode.getCode(phone): Base64("phone=...&time=seconds"). */
    static boolean smsTokenOk(String phone, String token) {
        Map<String, String> q = decode(token);
        return phone.equals(q.get("phone")) && fresh(q.get("time"));
    }

    /** tide getLiveUrl.getLiveToken(channel, appid): Base64("channel=...&appid=...&time=seconds"); the channel, or null. */
    static String liveChannel(String token) {
        Map<String, String> q = decode(token);
        return q.get("channel") != null && fresh(q.get("time")) ? q.get("channel") : null;
    }

    /** JxEntryManager.getSign: md5(md5(base64 with '=' -> '|' and the case flipped at each distinct digit 1-9 position)). */
    static String entrySign(String uname, String token, String timestamp) {
        String s = Base64.getEncoder().encodeToString(("juxiantoken" + token + "timestamp" + timestamp + "uname" + uname)
                .getBytes(StandardCharsets.UTF_8)).replace("=", "|");
        String digits = s.replaceAll("[^1-9]", "").replaceAll("(?s)(.)(?=.*\\1)", "");
        char[] c = s.toCharArray();
        for (char d : digits.toCharArray()) {
            int i = d - '1';
            if (i < c.length && !Character.isDigit(c[i])) {
                c[i] = (char) (c[i] >= 'a' && c[i] <= 'z' ? c[i] - 32 : c[i] + 32);
            }
        }
        return Store.md5(Store.md5(String.valueOf(c)));
    }

    static boolean fresh(String time) {
        try {
            return Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(time)) <= WINDOW;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static Map<String, String> decode(String token) {
        Map<String, String> q = new HashMap<>();
        try {
            for (String kv : new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8).split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (Exception e) {
            // not a token: empty
        }
        return q;
    }
}
