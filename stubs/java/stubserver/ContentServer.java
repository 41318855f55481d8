// Stand-in for the app's content and ad server, which cannot be reached here: a small HTTP server that answers
// each endpoint the app calls (native-lib names them) from the files of a data folder.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ContentServer {
    public final File dataDir;
    public final HttpServer server;
    // the path of each request, in order
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public ContentServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        requests.add(path);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
        byte[] body = null;
        try {
            if (path.startsWith("files/")) {
                File file = new File(dataDir, path.substring(6));
                if (file.isFile()) body = Files.readAllBytes(file.toPath());
            } else if (path.equals("getallads") || path.equals("getexitads")) {
                body = json(apps(base));
            } else if (path.equals("getframe") || path.equals("getcakeframe")) {
                body = json(files(base, "frames/" + form(exchange).get("category")));
            } else if (path.equals("gettheme")) {
                body = json(files(base, "themes"));
            } else if (path.equals("onlinemusiclist")) {
                body = json(files(base, "music"));
            } else if (path.equals("getbackcategory")) {
                body = json(categories());
            } else if (path.equals("getbackground")) {
                body = json(backgrounds(base, form(exchange).get("category")));
            } else if (path.equals("updowncount")) {
                body = json(new JSONObject().put("success", 1));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    // apps.txt: a line per app, "package<TAB>name<TAB>icon file<TAB>description"
    public JSONObject apps(String base) throws IOException, JSONException {
        File list = new File(dataDir, "apps.txt");
        if (!list.isFile()) return new JSONObject().put("success", 0);
        JSONArray data = new JSONArray();
        for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields.length < 4) continue;
            data.put(new JSONObject().put("package_name", fields[0]).put("app_name", fields[1])
                    .put("app_icon", base + fields[2]).put("app_desc", fields[3]));
        }
        return new JSONObject().put("success", 1).put("data", data);
    }

    // the files of a folder of the data, by name: each with its thumbnail (thumbs/<name>.png where there is one, else
    // the file itself) and itself
    public JSONObject files(String base, String folder) throws JSONException {
        JSONArray data = new JSONArray();
        return list(base, folder, data) ? new JSONObject().put("success", 1).put("data", data) : new JSONObject().put("success", 0);
    }

    public boolean list(String base, String folder, JSONArray data) throws JSONException {
        File[] files = new File(dataDir, folder).listFiles(File::isFile);
        if (files == null) return false;
        Arrays.sort(files);
        for (File file : files) {
            String thumb = folder + "/thumbs/" + file.getName().replaceFirst("\\.[^.]*$", "") + ".png";
            if (!new File(dataDir, thumb).isFile()) thumb = folder + "/" + file.getName();
            data.put(new JSONObject().put("name", file.getName()).put("thumbnail", base + thumb)
                    .put("url", base + folder + "/" + file.getName()).put("category", new File(folder).getName()));
        }
        return true;
    }

    // the background categories: the folders in backgrounds/
    public String[] categoryNames() {
        String[] names = new File(dataDir, "backgrounds").list((dir, name) -> new File(dir, name).isDirectory());
        if (names != null) Arrays.sort(names);
        return names;
    }

    public JSONObject categories() throws JSONException {
        String[] names = categoryNames();
        if (names == null) return new JSONObject().put("success", 0);
        JSONArray data = new JSONArray();
        for (String name : names) data.put(new JSONObject().put("name", name));
        return new JSONObject().put("success", 1).put("data", data);
    }

    // the backgrounds of a category, or of all ("List")
    public JSONObject backgrounds(String base, String category) throws JSONException {
        String[] names = categoryNames();
        if (names == null) return new JSONObject().put("success", 0);
        JSONArray data = new JSONArray();
        for (String name : names) {
            if ("List".equals(category) || name.equals(category)) list(base, "backgrounds/" + name, data);
        }
        return new JSONObject().put("success", 1).put("data", data);
    }

    // the form fields of a POST
    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) fields.put(URLDecoder.decode(field[0], "UTF-8"), URLDecoder.decode(field[1], "UTF-8"));
        }
        return fields;
    }

    public static byte[] json(JSONObject object) {
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }
}
