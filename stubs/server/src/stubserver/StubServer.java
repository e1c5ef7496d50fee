// Stands in for the app's REST backend (no such server can be had): a small working replacement on
// the JDK's HttpServer, with its data in memory, loaded from the seed file at each start.
// Run: main(port); in-process: start(port) (0 = a free port) returns the bound port, stop() ends it.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;

    private StubServer() {
    }

    /**
     * Starts the server on 127.0.0.1 with the seed data loaded afresh (a running one is stopped
     * first) and returns the port it listens on.
     */
    public static synchronized int start(int port) throws IOException {
        stop();
        Store s = new Store();
        Router router = new Router(s);
        AccountApi.register(router);
        StartApi.register(router);
        MessageApi.register(router);
        NewsApi.register(router);
        HomeApi.register(router);
        CircleApi.register(router);
        VideoApi.register(router);
        VideoManageApi.register(router);
        FunctionApi.register(router);
        WalkApi.register(router);
        PointsApi.register(router);
        MineApi.register(router);
        SpringApi.register(router);
        SportsApi.register(router);
        WeChatApi.register(router);

        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", ex -> {
            try {
                router.handle(ex);
            } finally {
                ex.close();
            }
        });
        http.createContext("/img/", ex -> {
            try {
                String name = ex.getRequestURI().getPath().substring(5);
                Router.write(ex, 200, "image/png", Media.placeholderPng(name));
            } finally {
                ex.close();
            }
        });
        // The AI-writing page (AiWritingAct, setting "aiHost"): a service that can't be had; this page only greets the
        // staff member the app names in the query.
        http.createContext("/share", ex -> {
            try {
                String query = ex.getRequestURI().getQuery();
                String name = "";
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("staffName=")) name = pair.substring(10);
                }
                String page = "<html><head><meta charset=\"utf-8\"><title>AI撰稿</title></head><body><h3>AI撰稿</h3><p>"
                        + name.replace("<", "&lt;") + "</p></body></html>";
                Router.write(ex, 200, "text/html; charset=utf-8", page.getBytes("UTF-8"));
            } finally {
                ex.close();
            }
        });
        // The web pages the app opens at the RequestURL share, form, lottery and bookstore addresses, and those the seed names
        // under /pages/ (cloud sites, live pages, links): pages that can't be had; each path gets a plain page that names it
        // and the user whom the query's token (or userId) names. The news and policy pages show the article of their id.
        com.sun.net.httpserver.HttpHandler page = ex -> {
            try {
                com.google.gson.JsonObject user = null;
                long id = -1;
                for (String pair : String.valueOf(ex.getRequestURI().getQuery()).split("&")) {
                    if (pair.startsWith("token=")) user = s.userByToken(pair.substring(6));
                    if (pair.matches("userId=\\d+")) user = s.find("users", Long.parseLong(pair.substring(7)));
                    if (pair.matches("id=\\d+")) id = Long.parseLong(pair.substring(3));
                }
                String path = ex.getRequestURI().getPath().replace("<", "&lt;");
                com.google.gson.JsonObject article = path.endsWith("/newsInfoApp.html") ? s.find("news", id)
                        : path.endsWith("/policyInfo.html") ? s.find("channelNews", id) : null;
                String title = article == null ? path : Store.str(article, "newsTitle").replace("<", "&lt;");
                String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                        + "</h3>" + (article == null ? "" : Store.str(article, "newsContent"))
                        + "<p>" + AccountApi.shownName(user).replace("<", "&lt;") + "</p></body></html>";
                Router.write(ex, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
            } finally {
                ex.close();
            }
        };
        for (String p : new String[]{"/daqingShare/", "/luckDraw", "/newYearsLuckDraw/", "/weixin/", "/pages/"}) http.createContext(p, page);
        http.createContext("/files/", ex -> {
            try {
                String name = ex.getRequestURI().getPath().substring(7);
                Object[] file = s.files.containsKey(name) ? s.files.get(name) : Media.release(s, name);
                if (file == null) file = Media.document(s, name);
                if (file == null) Router.write(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
                else Router.write(ex, 200, (String) file[0], (byte[]) file[1]);
            } finally {
                ex.close();
            }
        });
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.start();
        server = http;
        store = s;
        return http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
            store = null;
        }
    }

    /** The base address the app's RequestURL test host should name, e.g. http://127.0.0.1:8090. */
    public static synchronized String address() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The last SMS code made for a phone and smsType ("0" login, "1" password reset, "2" register,
     * ...), as the SMS gateway would have sent it; null if none. The server also prints each code.
     */
    public static synchronized String lastSmsCode(String phone, String smsType) {
        return store == null ? null : store.smsCodes.get(phone + "|" + smsType);
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + port + Router.BASE);
    }
}
