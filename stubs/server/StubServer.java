// Stand-in for the news site's, forum board's and news search's HTTP APIs (not reachable here): a
// small loopback server answering every endpoint the app calls, computed from the JSON files in
// stubs/server/data. Run: java -cp <classes>:<gson.jar> server.StubServer [port]   (default 8089)
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final String SITE_URL = "https://www.newsportal.example/";
    private static final Pattern NODE_PATH = Pattern.compile("/node/(\\d+)/json");
    private static final String DECODE_PATH = "/mobile_app/decode_node_json/";
    private static final Pattern METHOD_NAME = Pattern.compile("<methodName>\\s*([^<\\s]+)\\s*</methodName>");
    private static final Pattern FIRST_PARAM = Pattern.compile("<param>\\s*<value>\\s*<(?:string|int)>([^<]*)<");
    /** A 3x2 grey PNG served for every image path (.png, .jpg): the data's images. */
    private static final byte[] INLINE_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAADklEQVR4nGNogAEGOAsAWhQJAbISPYcAAAAASUVORK5CYII=");
    /** Feed query parameter -> the article list it filters on. */
    private static final String[][] FEED_FILTERS = {
            {"section", "section"}, {"topic", "topics"}, {"tag", "tags"}, {"category", "categories"}, {"terms", "terms"}};

    private static HttpServer sServer;
    /** Articles, newest first. */
    private static List<JsonObject> sArticles;
    private static JsonArray sForums;
    /** Forum threads: id, forum_id, title, posts (id, author, content); the first post's author started it. */
    private static JsonArray sThreads;
    private static final List<JsonObject> sQuestions = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Stub server on http://127.0.0.1:" + port + "/");
    }

    public static void start(int port) throws IOException {
        sArticles = new ArrayList<>();
        for (JsonElement article : readData("articles.json", port)) {
            sArticles.add(article.getAsJsonObject());
        }
        sArticles.sort((a, b) -> Long.compare(b.get("published_date").getAsLong(), a.get("published_date").getAsLong()));
        sForums = readData("forums.json", port);
        sThreads = readData("threads.json", port);
        // Guest questions exist only in this list and are cleared on every start, so ids restart
        // at 1 and nothing from an earlier run survives.
        sQuestions.clear();
        sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        sServer.createContext("/", StubServer::handle);
        sServer.start();
    }

    public static void stop() {
        sServer.stop(0);
        sServer = null;
    }

    /** Guest questions received since start (id, title, message, forumid), oldest first. */
    public static List<JsonObject> getQuestions() {
        return sQuestions;
    }

    /**
     * Reads a data file from stubs/server/data under the working directory, else from the classpath;
     * its image host becomes this server, which answers every image.
     */
    private static JsonArray readData(String name, int port) throws IOException {
        File file = new File("stubs/server/data", name);
        try (InputStream in = file.exists() ? new FileInputStream(file) : StubServer.class.getResourceAsStream("data/" + name)) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.replace("https://img.newsportal.example/", "http://127.0.0.1:" + port + "/")).getAsJsonArray();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseParams(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher node = NODE_PATH.matcher(path);
        String type = "application/json";
        int status = 200;
        String answer;

        if (node.matches()) {
            answer = node(findArticle("nid", node.group(1)));
        } else if (path.startsWith(DECODE_PATH)) {
            answer = node(findArticle("permaLink", path.substring(DECODE_PATH.length())));
        } else if (path.equals("/mobile_app/feed/list")) {
            answer = list(query.get("nids"));
        } else if (path.equals("/mobile_app/feed/json")) {
            answer = feed(query);
        } else if (path.equals("/search/news")) {
            answer = search(query.get("q"));
        } else if (path.equals("/mobiquo/mobiquo.php")) {
            type = "text/xml";
            answer = mobiquo(body);
        } else if (path.equals("/spe/spe_rpc.php") && "forum_list".equals(query.get("q"))) {
            answer = forumList();
        } else if (path.equals("/packages/mn_api/ask/guest")) {
            answer = askGuest(query);
        } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
            type = "image/png";
            answer = null;
        } else {
            status = 404;
            answer = "{\"code\":404,\"error\":\"Not found\"}";
        }

        byte[] bytes = answer == null ? INLINE_PNG : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static Map<String, String> parseParams(String encoded) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return params;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static JsonObject findArticle(String key, String value) {
        for (JsonObject article : sArticles) {
            if (article.get(key).getAsString().equals(value)) return article;
        }
        return null;
    }

    /** One full article, or code 404 (which the app filters out) for an unknown nid/permalink. */
    private static String node(JsonObject article) {
        if (article == null) return "{\"code\":404,\"error\":\"No such article\"}";
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("node", article);
        return answer.toString();
    }

    /** Full articles for comma-separated nids, in the order asked; unknown nids are skipped. */
    private static String list(String nids) {
        JsonArray articles = new JsonArray();
        for (String nid : (nids == null ? "" : nids).split(",")) {
            JsonObject article = findArticle("nid", nid.trim());
            if (article != null) articles.add(article);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("articles", articles);
        return answer.toString();
    }

    /** Slim articles (no content) matching the feed filter, newest first, plus the featured ones among them. */
    private static String feed(Map<String, String> query) {
        JsonArray articles = new JsonArray();
        JsonArray featured = new JsonArray();
        for (JsonObject article : sArticles) {
            if (!matchesFeed(article, query)) continue;
            JsonObject slim = article.deepCopy();
            slim.remove("content");
            articles.add(slim);
            if (article.has("featured") && article.get("featured").getAsBoolean()) featured.add(slim);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("articles", articles);
        answer.add("featured", featured);
        return answer.toString();
    }

    private static boolean matchesFeed(JsonObject article, Map<String, String> query) {
        for (String[] filter : FEED_FILTERS) {
            String value = query.get(filter[0]);
            if (value == null || (filter[0].equals("section") && value.equalsIgnoreCase("all"))) continue;
            if (!listContains(article.get(filter[1]), value)) return false;
        }
        return true;
    }

    private static boolean listContains(JsonElement list, String value) {
        if (list == null) return false;
        for (JsonElement item : list.getAsJsonArray()) {
            if (item.getAsString().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    /** Articles whose title, summary or text contain every word of q, newest first. */
    private static String search(String q) {
        JsonArray items = new JsonArray();
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        if (q == null || q.trim().isEmpty()) return answer.toString();
        String[] words = q.trim().toLowerCase().split("\\s+");
        for (JsonObject article : sArticles) {
            String text = (article.get("title").getAsString() + " " + article.get("summary").getAsString() + " "
                    + article.get("content").getAsString().replaceAll("<[^>]*>", " ")).toLowerCase();
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (!all) continue;
            JsonObject item = new JsonObject();
            item.addProperty("title", article.get("title").getAsString());
            item.addProperty("username", article.get("author").getAsString());
            item.addProperty("url", SITE_URL + article.get("permaLink").getAsString());
            item.addProperty("comment_count", article.get("comment_count").getAsString());
            item.addProperty("creation_timestamp", article.get("published_date").getAsString());
            item.addProperty("product_id", article.get("nid").getAsLong());
            item.addProperty("snippet", article.get("summary").getAsString());
            item.addProperty("image_url", article.getAsJsonArray("images").get(0).getAsString());
            items.add(item);
        }
        return answer.toString();
    }

    /**
     * XML-RPC: get_forum answers the forum tree (names base64, children under "child"); get_topic the
     * threads of the forum given first; get_thread the posts of the thread given, get_thread_by_post
     * those of the thread holding the post given. Other methods and unknown ids fault.
     */
    private static String mobiquo(String body) {
        Matcher method = METHOD_NAME.matcher(body);
        Matcher param = FIRST_PARAM.matcher(body);
        String name = method.find() ? method.group(1) : "";
        String id = param.find() ? param.group(1).trim() : "";
        StringBuilder value = new StringBuilder();
        String fault = null;
        if (name.equals("get_forum")) {
            appendForums(value, sForums, -1);
        } else if (name.equals("get_topic")) {
            JsonObject forum = findForum(sForums, id);
            if (forum == null) {
                fault = "Unknown forum";
            } else {
                appendTopics(value, forum);
            }
        } else if (name.equals("get_thread") || name.equals("get_thread_by_post")) {
            JsonObject thread = findThread(id, name.equals("get_thread_by_post"));
            if (thread == null) {
                fault = "Unknown thread";
            } else {
                appendThread(value, thread);
            }
        } else {
            fault = "Unknown method";
        }

        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><methodResponse>");
        if (fault == null) {
            xml.append("<params><param><value>").append(value).append("</value></param></params>");
        } else {
            xml.append("<fault><value><struct>");
            appendMember(xml, "faultCode", "int", "1");
            appendMember(xml, "faultString", "string", fault);
            xml.append("</struct></value></fault>");
        }
        return xml.append("</methodResponse>").toString();
    }

    private static JsonObject findForum(JsonArray forums, String id) {
        for (JsonElement element : forums) {
            JsonObject forum = element.getAsJsonObject();
            JsonObject found = forum.get("id").getAsString().equals(id) ? forum
                    : forum.has("child") ? findForum(forum.getAsJsonArray("child"), id) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** The thread with the id, or with byPost the thread holding the post with the id; null if none. */
    private static JsonObject findThread(String id, boolean byPost) {
        for (JsonElement element : sThreads) {
            JsonObject thread = element.getAsJsonObject();
            if (!byPost) {
                if (thread.get("id").getAsString().equals(id)) return thread;
                continue;
            }
            for (JsonElement post : thread.getAsJsonArray("posts")) {
                if (post.getAsJsonObject().get("id").getAsString().equals(id)) return thread;
            }
        }
        return null;
    }

    /** The forum's id and name, then its threads (each struct starts with topic_id), in data order. */
    private static void appendTopics(StringBuilder xml, JsonObject forum) {
        String forumId = forum.get("id").getAsString();
        xml.append("<struct>");
        appendMember(xml, "forum_id", "string", forumId);
        appendMember(xml, "forum_name", "base64", base64(forum.get("name").getAsString()));
        xml.append("<member><name>topics</name><value><array><data>");
        for (JsonElement element : sThreads) {
            JsonObject thread = element.getAsJsonObject();
            if (!thread.get("forum_id").getAsString().equals(forumId)) continue;
            xml.append("<value><struct>");
            appendMember(xml, "topic_id", "string", thread.get("id").getAsString());
            appendMember(xml, "forum_id", "string", forumId);
            appendMember(xml, "topic_title", "base64", base64(thread.get("title").getAsString()));
            appendMember(xml, "topic_author_name", "base64",
                    base64(thread.getAsJsonArray("posts").get(0).getAsJsonObject().get("author").getAsString()));
            xml.append("</struct></value>");
        }
        xml.append("</data></array></value></member></struct>");
    }

    /** The thread's forum, id and title, then its posts in order (each struct starts with post_id). */
    private static void appendThread(StringBuilder xml, JsonObject thread) {
        String forumId = thread.get("forum_id").getAsString();
        xml.append("<struct>");
        appendMember(xml, "forum_id", "string", forumId);
        appendMember(xml, "forum_name", "base64", base64(findForum(sForums, forumId).get("name").getAsString()));
        appendMember(xml, "topic_id", "string", thread.get("id").getAsString());
        appendMember(xml, "topic_title", "base64", base64(thread.get("title").getAsString()));
        xml.append("<member><name>posts</name><value><array><data>");
        for (JsonElement element : thread.getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject();
            xml.append("<value><struct>");
            appendMember(xml, "post_id", "string", post.get("id").getAsString());
            appendMember(xml, "post_author_name", "base64", base64(post.get("author").getAsString()));
            appendMember(xml, "post_content", "base64", base64(post.get("content").getAsString()));
            xml.append("</struct></value>");
        }
        xml.append("</data></array></value></member></struct>");
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static void appendForums(StringBuilder xml, JsonArray forums, int parentId) {
        xml.append("<array><data>");
        for (JsonElement element : forums) {
            JsonObject forum = element.getAsJsonObject();
            boolean subOnly = forum.has("sub_only") && forum.get("sub_only").getAsBoolean();
            String name = forum.get("name").getAsString();
            xml.append("<value><struct>");
            appendMember(xml, "forum_id", "string", forum.get("id").getAsString());
            appendMember(xml, "forum_name", "base64", base64(name));
            appendMember(xml, "parent_id", "string", String.valueOf(parentId));
            appendMember(xml, "can_subscribe", "boolean", subOnly ? "0" : "1");
            appendMember(xml, "sub_only", "boolean", subOnly ? "1" : "0");
            if (forum.has("child")) {
                xml.append("<member><name>child</name><value>");
                appendForums(xml, forum.getAsJsonArray("child"), forum.get("id").getAsInt());
                xml.append("</value></member>");
            }
            xml.append("</struct></value>");
        }
        xml.append("</data></array>");
    }

    private static void appendMember(StringBuilder xml, String name, String type, String value) {
        xml.append("<member><name>").append(name).append("</name><value><").append(type).append('>')
                .append(value).append("</").append(type).append("></value></member>");
    }

    /** Every forum of the tree, flat: {"forums":[{"forumid","title","url"}]}. */
    private static String forumList() {
        JsonArray forums = new JsonArray();
        addToMap(forums, sForums);
        JsonObject answer = new JsonObject();
        answer.add("forums", forums);
        return answer.toString();
    }

    private static void addToMap(JsonArray map, JsonArray forums) {
        for (JsonElement element : forums) {
            JsonObject forum = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("forumid", forum.get("id").getAsInt());
            entry.addProperty("title", forum.get("name").getAsString());
            entry.addProperty("url", forum.get("url").getAsString());
            map.add(entry);
            if (forum.has("child")) addToMap(map, forum.getAsJsonArray("child"));
        }
    }

    /** Stores the guest question (title, message, optional forumid) and answers its id. */
    private static String askGuest(Map<String, String> params) {
        int id = sQuestions.size() + 1;
        JsonObject question = new JsonObject();
        question.addProperty("id", id);
        question.addProperty("title", params.get("title"));
        question.addProperty("message", params.get("message"));
        if (params.containsKey("forumid")) question.addProperty("forumid", Integer.parseInt(params.get("forumid")));
        sQuestions.add(question);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("id", id);
        return answer.toString();
    }
}
