/*
 * Stand-in for the app's content servers (the *.example hosts) and the weather service
 * www.kma.go.kr, which can't be had here. It answers as an HTTP proxy on 127.0.0.1: start()
 * sets http.proxyHost/http.proxyPort, so the app's unchanged URLs reach it whatever their host.
 * It routes by path, filters the records of content.txt (beside this file) by the request's
 * parameters and writes the XML the app's parsers read: MS949 with an euc-kr declaration, the
 * weather in UTF-8. Trade requests and push registrations are kept (received()) and printed.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ContentServer {
    private static final Charset MS949 = Charset.forName("MS949");
    private static final String CHOSEONG = "ㄱㄱㄴㄷㄷㄹㅁㅂㅂㅅㅅㅇㅈㅈㅊㅋㅌㅍㅎ"; // ㄲㄸㅃㅆㅉ을 예사소리로
    private static final String[] WF = { "", "맑음", "구름조금", "구름많음", "흐림" };
    private static final String[] WF_RAIN = { "", "비", "비/눈", "눈" };

    private static HttpServer http;
    private static final Map<String, List<String[]>> tables = new LinkedHashMap<>();
    private static final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());

    private ContentServer() {
    }

    /** Starts the server once, on a free port, and points the JVM's HTTP proxy at it. */
    public static synchronized int start() throws IOException {
        if (http == null) {
            load(new String(Files.readAllBytes(Paths.get("stubs/server/content.txt")), StandardCharsets.UTF_8));
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", ContentServer::handle);
            http.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        }
        return http.getAddress().getPort();
    }

    /** The requests kept for a path, oldest first, each as its decoded parameters. */
    public static List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (received) {
            for (Map<String, String> m : received) {
                if (path.equals(m.get("path"))) list.add(m);
            }
        }
        return list;
    }

    /** Each record a line of "table | key=value | ...", a line that starts with a blank going on with the one above. */
    private static void load(String text) {
        List<String> records = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (line.startsWith(" ") || line.startsWith("\t")) {
                records.set(records.size() - 1, records.get(records.size() - 1) + line);
            } else if (!line.startsWith("#") && !line.trim().isEmpty()) {
                records.add(line);
            }
        }
        for (String rec : records) {
            String[] fields = rec.split("\\|");
            String[] pairs = new String[(fields.length - 1) * 2];
            for (int i = 1; i < fields.length; i++) {
                int eq = fields[i].indexOf('=');
                pairs[i * 2 - 2] = fields[i].substring(0, eq).trim();
                pairs[i * 2 - 1] = fields[i].substring(eq + 1).trim();
            }
            tables.computeIfAbsent(fields[0].trim(), k -> new ArrayList<>()).add(pairs);
        }
    }

    private static List<String[]> table(String name) {
        return tables.getOrDefault(name, Collections.emptyList());
    }

    private static String get(String[] rec, String key) {
        for (int i = 0; i < rec.length; i += 2) {
            if (rec[i].equals(key)) return rec[i + 1];
        }
        return "";
    }

    private static String[] find(String table, String key, String value) {
        for (String[] rec : table(table)) {
            if (get(rec, key).equals(value)) return rec;
        }
        return null;
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return p;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq < 0) p.put(kv, "");
            else p.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "MS949"));
        }
        return p;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                q.putAll(params(new String(ex.getRequestBody().readAllBytes(), MS949)));
            }
            if (path.startsWith("/upfiles/") || path.startsWith("/app/img/")) {
                image(ex, path);
            } else if (path.startsWith("/wid/") || path.startsWith("/repositary/")) {
                String xml = weather(path, q);
                send(ex, xml == null ? null : ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8),
                        "text/xml; charset=UTF-8");
            } else if (path.equals("/app/a_main_meme_de_ok.asp") || path.equals("/admin/_update_gcm_id.asp")) {
                q.put("path", path);
                received.add(q);
                System.out.println("ContentServer received " + q);
                send(ex, "OK".getBytes(MS949), "text/plain; charset=euc-kr");
            } else {
                String xml = content(path, q);
                send(ex, xml == null ? null : ("<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n" + xml).getBytes(MS949),
                        "text/xml; charset=euc-kr");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, null, null);
        }
    }

    private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static String content(String path, Map<String, String> q) {
        switch (path) {
        case "/app/xml/ad.xml":
            return element("ad", table("ad").get(0));
        case "/app/a_menu_01_type.asp":
        case "/app/a_menu_01.asp":
            return list(table("golf"), "seq", null, "area", q.get("GOLF_AREA"), "type1", q.get("GOLF_TYPE"),
                    "area", "type1", "cusid", "name", "code3_name", "sise", "holsu", "loctel", "locaddr");
        case "/app/a_menu_02.asp":
            return list(table("condo"), "seq", null, "area", q.get("CONDO_AREA"), null, null,
                    "area", "type1", "cusid", "name", "code3_name", "sise", "holsu", "loctel", "locaddr");
        case "/app/a_menu_03_sports.asp":
        case "/app/a_menu_03.asp":
            return list(table("fitness"), "seq", null, "area", q.get("SPORTS_AREA"), null, null,
                    "area", "type1", "cusid", "name", "code3_name", "sise", "holsu", "loctel", "locaddr");
        case "/app/a_menu_view_golf.asp": {
            String[] golf = find("golf", "cusid", q.getOrDefault("GOLF_CUSID", ""));
            if (golf == null) return "<list />";
            int reviews = count(table("anote"), "cusid", get(golf, "cusid"));
            return "<list>" + element("data", golf).replace("</data>", tag("anotecount", "" + reviews) + "</data>") + "</list>";
        }
        case "/app/a_menu_view_condo.asp":
            return detail(find("condo", "cusid", q.getOrDefault("CONDO_CUSID", "")));
        case "/app/a_menu_view_sports.asp": {
            String[] fitness = find("fitness", "cusid", q.getOrDefault("SPORTS_CUSID", ""));
            return fitness == null ? "<list />" : "<list>" + element("data", fitness).replace("</data>",
                    tag("addr", get(fitness, "locaddr")) + tag("tel", get(fitness, "loctel")) + "</data>") + "</list>";
        }
        case "/app/xml/condo.asp":
            return list(table("condo"), "idx", "cusid", "area", q.get("search_area"), null, null, "NAME=name", "AREA=area", "ADDR=addr", "ROOM=room");
        case "/app/xml/golftel.asp":
        case "/app/xml/waterpark.asp":
        case "/app/xml/ski.asp": {
            String name = path.substring("/app/xml/".length(), path.length() - 4);
            if (q.containsKey("idx")) return detail(find(name, "idx", q.get("idx")));
            return list(table(name), "idx", "idx", "AREA", q.get("search_area"), null, null, "NAME", "AREA", "TYPE", "ADDR", "ROOM");
        }
        case "/app/xml/golf_practice.asp": {
            if (q.containsKey("idx")) return detail(find("practice", "idx", q.get("idx")));
            List<String[]> found = new ArrayList<>();
            for (String[] rec : table("practice")) {
                if (get(rec, "NAME").contains(q.getOrDefault("search_text", ""))) found.add(rec);
            }
            return list(found, "idx", "idx", "TYPE", q.get("search_type"), null, null, "NAME", "TYPE", "SEAT", "SCREEN", "LOCTEL");
        }
        case "/app/a_board_list_more.asp": {
            List<String[]> news = new ArrayList<>(table("news"));
            news.sort((a, b) -> get(b, "bbs_date").compareTo(get(a, "bbs_date")));
            int size = Math.min(news.size(), Integer.parseInt(q.getOrDefault("pagesize", "15")));
            return "<list>" + tag("total_record", "" + news.size())
                    + list(news.subList(0, size), null, null, null, null, null, null, "bbs_title", "viewlink", "bbs_date") + "</list>";
        }
        case "/app/a_anote_list1.asp":
            return list(table("anote"), null, null, "bbs_GOLF_CUSID".equals(q.get("keyfield")) ? "cusid" : null, q.get("keyword"), null, null,
                    "bbs_title", "bbs_link", "bbs_date", "name");
        case "/app/a_menu_08.asp": {
            // 회원권 목록 : 골프 01, 콘도 02, 피트니스 03, code2는 cusid의 나머지
            StringBuilder sb = new StringBuilder("<list>");
            int seq = 0;
            for (String name : new String[] { "golf", "condo", "fitness" }) {
                for (String[] rec : table(name)) {
                    String cusid = get(rec, "cusid");
                    sb.append("<data seq=\"").append(++seq).append("\">").append(tag("code1", cusid.substring(0, 2)))
                            .append(tag("code2", cusid.substring(2))).append(tag("name", get(rec, "name"))).append("</data>");
                }
            }
            return sb.append("</list>").toString();
        }
        case "/app/a_menu_rule.asp": {
            List<String[]> found = new ArrayList<>();
            for (String[] rec : table("rule")) {
                if (get(rec, "type").equals(q.get("RULE_TYPE")) && initial(get(rec, "item01")).equals(q.get("RULE_CHAR"))) found.add(rec);
            }
            return list(found, null, null, null, null, null, null, "item01", "item02", "item03", "item04");
        }
        case "/app/a_menu_saying.asp":
            return list(table("saying"), null, null, "type", q.get("SAYING_TYPE"), null, null, "item01", "item02", "item03", "item04");
        default:
            return null;
        }
    }

    /** 한글 음절의 첫소리(초성) */
    static String initial(String word) {
        char c = word.isEmpty() ? ' ' : word.charAt(0);
        if (c < 0xAC00 || c > 0xD7A3) return String.valueOf(c);
        return String.valueOf(CHOSEONG.charAt((c - 0xAC00) / 588));
    }

    private static int count(List<String[]> recs, String key, String value) {
        int n = 0;
        for (String[] rec : recs) {
            if (get(rec, key).equals(value)) n++;
        }
        return n;
    }

    /**
     * Records whose key1 (and key2) equal the wanted values (a null or "A" value wants all), as
     * data elements carrying attribute attr = the record's idKey (or their number), with the
     * given tags; "TAG=key" writes the record's key under another tag.
     */
    private static String list(List<String[]> recs, String attr, String idKey, String key1, String value1, String key2,
            String value2, String... tags) {
        StringBuilder sb = new StringBuilder("<list>");
        int seq = 0;
        for (String[] rec : recs) {
            if (!matches(rec, key1, value1) || !matches(rec, key2, value2)) continue;
            seq++;
            sb.append("<data");
            if (attr != null) sb.append(' ').append(attr).append("=\"").append(idKey == null ? "" + seq : get(rec, idKey)).append('"');
            sb.append('>');
            for (String t : tags) {
                String[] tk = t.split("=");
                sb.append(tag(tk[0], get(rec, tk[tk.length - 1])));
            }
            sb.append("</data>");
        }
        return sb.append("</list>").toString();
    }

    private static boolean matches(String[] rec, String key, String value) {
        return key == null || value == null || value.equals("A") || get(rec, key).equals(value);
    }

    private static String detail(String[] rec) {
        return rec == null ? "<list />" : "<list>" + element("data", rec) + "</list>";
    }

    private static String element(String name, String[] rec) {
        StringBuilder sb = new StringBuilder("<" + name + ">");
        for (int i = 0; i < rec.length; i += 2) sb.append(tag(rec[i], rec[i + 1]));
        return sb.append("</").append(name).append('>').toString();
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
    }

    /** 동네예보(queryDFS)와 중기예보(fct_wid_wl/wc) : days는 오늘부터 sky,pty,최저,최고 */
    private static String weather(String path, Map<String, String> q) {
        String file = path.substring(path.lastIndexOf('/') + 1);
        for (String[] region : table("weather")) {
            String[] days = get(region, "days").split(" ");
            StringBuilder sb = new StringBuilder();
            if (path.equals("/wid/queryDFS.jsp") && get(region, "gridx").equals(q.get("gridx")) && get(region, "gridy").equals(q.get("gridy"))) {
                int seq = 0;
                for (int day = 0; day < 2; day++) {
                    String[] d = days[day].split(",");
                    // This stub sends only four short-term forecast items, for hour 15 of day 0
                    // and hours 9, 12 and 15 of day 1, and makes each temperature from that day's
                    // minimum and maximum (minus 2 at hour 9). The KMA queryDFS feed instead gives
                    // its own forecast values at 3-hour steps.
                    for (int hour : day == 0 ? new int[] { 15 } : new int[] { 9, 12, 15 }) {
                        int temp = (Integer.parseInt(d[2]) + Integer.parseInt(d[3])) / 2 + (hour == 9 ? -2 : 0);
                        sb.append("<data seq=\"").append(seq++).append("\">").append(tag("hour", "" + hour)).append(tag("day", "" + day))
                                .append(tag("temp", temp + ".0")).append(tag("tmx", d[3] + ".0"))
                                .append(tag("tmn", d[2] + ".0")).append(tag("sky", d[0])).append(tag("pty", d[1]))
                                .append(tag("wfKor", wf(d))).append("</data>");
                    }
                }
                return "<wid><body>" + sb + "</body></wid>";
            }
            boolean wl = file.equals("fct_wid_wl_" + get(region, "wl") + ".xml");
            if (wl || file.equals("fct_wid_wc_" + get(region, "wc") + ".xml")) {
                for (int day = 2; day < days.length; day++) {
                    String[] d = days[day].split(",");
                    String item = wl ? tag("wf", wf(d)) + tag("wf_cd", wfCode(d)) : tag("ta_min", d[2]) + tag("ta_max", d[3]);
                    String name = wl ? "fct-wid-wl" : "fct-wid-wc";
                    sb.append('<').append(name).append('>').append(tag("num_ef", "" + day)).append(item).append("</").append(name).append('>');
                }
                return "<fct>" + sb + "</fct>";
            }
        }
        return null;
    }

    private static String wf(String[] d) {
        return d[1].equals("0") ? WF[Integer.parseInt(d[0])] : WF_RAIN[Integer.parseInt(d[1])];
    }

    private static String wfCode(String[] d) {
        String[] rain = { "", "WB09", "WB11", "WB12" };
        return d[1].equals("0") ? "WB0" + d[0] : rain[Integer.parseInt(d[1])];
    }

    /** A small image for each image name the data gives; its colour comes from the name. */
    private static void image(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        boolean known = get(table("ad").get(0), "image_url").endsWith(path);
        for (String t : new String[] { "golftel", "waterpark", "ski" }) {
            for (String[] rec : table(t)) {
                for (int i = 0; i < rec.length; i += 2) {
                    known |= rec[i].startsWith("FILE") && rec[i + 1].equals(name);
                }
            }
        }
        if (!known) {
            send(ex, null, null);
            return;
        }
        BufferedImage img = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(name.hashCode() & 0xFFFFFF);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, png.toByteArray(), "image/png");
    }
}
