/*
 * Stand-in for the ad service that main.ADNetworkLoad() asks for an ad. It is not the real service:
 * a small HTTP server on a loopback port that the emulator reaches as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so every HTTP request of the MIDlet comes here.
 * The zone request is answered with text whose single-quoted parts are a click link (carrying the
 * zone and callback id of the request) and an image link; the image link is answered with a blank
 * banner of one colour that it draws itself. Run as: java stubs/AdServer.java PORT
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class AdServer {
    static final String PREFIX = "http://www.aditute.com/openx-server/www/";
    static final String BANNER = PREFIX + "banner.png";

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("ad stand-in listening on 127.0.0.1:" + port);
            while (true) {
                try (Socket client = server.accept()) {
                    serve(client);
                } catch (IOException e) {
                    System.out.println("ad stand-in: " + e);
                }
            }
        }
    }

    static void serve(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        // Through a proxy the request line holds the whole URL: GET http://100&n=1a2b3c HTTP/1.1
        String line = in.readLine();
        if (line == null) {
            return;
        }
        String[] request = line.split(" ");
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            // The headers are not needed.
        }
        String url = request[1];
        System.out.println("ad stand-in: " + request[0] + " " + url);
        byte[] body;
        String type;
        if (url.startsWith(BANNER)) {
            body = banner();
            type = "image/png";
        } else {
            String zoneRequest = url.replaceFirst("^http://", "").replaceFirst("/$", "");
            int callback = zoneRequest.indexOf("&n=");
            String zone = callback < 0 ? zoneRequest : zoneRequest.substring(0, callback);
            String id = callback < 0 ? "" : zoneRequest.substring(callback + 3);
            body = ("<a href='" + PREFIX + "click?zone=" + zone + "&n=" + id + "'><img src='" + BANNER + "'/></a>")
                    .getBytes(StandardCharsets.ISO_8859_1);
            type = "text/html";
        }
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    static byte[] banner() throws IOException {
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF08020));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
