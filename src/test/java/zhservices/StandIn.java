package zhservices;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the zh-services stand-in once per JVM on a free port of 127.0.0.1, serving a temporary
 * data folder, and points the app's server setting (system property zh.server) at it.
 */
public final class StandIn {
    private static final String DIR = "zh.standin.dir"; // a system property, so sandbox class loaders share one server

    public static synchronized File dir() throws IOException {
        String d = System.getProperty(DIR);
        if (d == null) {
            File f = Files.createTempDirectory("zh-services").toFile();
            HttpServer s = ZhServices.start(0, f);
            System.setProperty("zh.server", "http://127.0.0.1:" + s.getAddress().getPort());
            System.setProperty(DIR, d = f.getPath());
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                for (File x : f.listFiles()) x.delete();
                f.delete();
            }));
        }
        return new File(d);
    }

    /** Writes the record file KIND.json; single quotes in json stand for double quotes. */
    public static void write(String kind, String json) throws IOException {
        Files.write(new File(dir(), kind + ".json").toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }
}
