/*
 * Runs the game with its HTTP proxy pointed at a local socket, so the MIDlet's ad requests get a
 * single-quoted click link and a one-colour 120×60 PNG. It then checks that the fetched banner is
 * loaded and drawn, that key -6 hands the click link to the platform, that a corner tap skips to
 * the splash, and that exit destroys the MIDlet. The answering thread serves one connection at a
 * time until the server socket closes.
 */
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;

public class AdTest {
    static final String SERVER = "http://www.aditute.com/openx-server/www/";

    @Test
    public void fetchedAdIsShownLinkedSkippedAndExited() throws Exception {
        // Port 0 lets the system pick a free port, bound to loopback only, with a backlog of 5.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread answering = new Thread(() -> {
            try {
                while (true) {
                    // Each request arrives on its own connection, which is closed once answered,
                    // because the reply is HTTP/1.0 with a fixed length.
                    try (Socket client = server.accept()) {
                        answer(client);
                    }
                }
            } catch (IOException closed) {
            }
        });
        answering.setDaemon(true);
        answering.start();
        // These properties are set before the MIDlet starts, because the assertions right after
        // Phone.start show that the ad is already fetched by then.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getLocalPort());

        Phone.start();
        main canvas = Phone.canvas;
        // A width of 120 is the width of the PNG that answer draws, so this banner came from this
        // socket.
        assertEquals(120, canvas.mTexAdd2.getWidth());
        // The expected link is the href that answer builds from the request's &n= value, so the
        // callback id made up a round trip.
        assertEquals(SERVER + "click/" + canvas.newCallbackId, canvas.outgoing);
        Phone.waitFor("the first ad screen", () -> canvas.GameScreen == main.Gamead1);
        // The point (200, 120) is the centre of the 400×240 screen, where the banner's colour
        // should show.
        assertEquals(0x30A0F0, Phone.pixel(Phone.frame(), 200, 120));

        Phone.press(-6);
        // The check uses endsWith because the host's message may carry text before the link.
        Phone.waitFor("the click link handed on", () -> Phone.platformRequests.stream().anyMatch(m -> m.endsWith(canvas.outgoing)));

        // The point (395, 235) lies in the bottom-right corner of the 400×240 screen.
        Phone.tap(395, 235);
        assertEquals(main.GameSplash, canvas.GameScreen);

        Phone.show(main.Gamead2);
        // Painting once here fails the test on any drawing exception before the exit key is sent.
        Phone.frame();
        // Exit ends the MIDlet and its event queue with it, so nothing is waited for there.
        Phone.display().keyPressed(-7);
        // The current MIDlet changes from this one once the host has destroyed it.
        Phone.waitFor("the MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
        server.close();
    }

    /** The zone request gets quoted links, as the ad service gives them; the image link a PNG. */
    static void answer(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
        // Through a proxy, the request line reads "GET <full URL> HTTP/1.x", so field 1 is the
        // whole URL.
        String url = in.readLine().split(" ")[1];
        // The headers are read up to the blank line and thrown away.
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
        }
        byte[] body;
        if (url.endsWith(".png")) {
            BufferedImage image = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new java.awt.Color(0x30A0F0));
            g.fillRect(0, 0, 120, 60);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            body = png.toByteArray();
        } else {
            // The id is everything after "&n="; for example, "...&n=42" gives "42".
            String id = url.substring(url.indexOf("&n=") + 3);
            // Both links sit in single quotes, the separator that RulesTest shows the game's split
            // cutting on.
            body = ("<a href='" + SERVER + "click/" + id + "'><img src='" + SERVER + "ad.png'></a>").getBytes("ISO-8859-1");
        }
        OutputStream out = client.getOutputStream();
        // Content-Length tells the client exactly how many body bytes to read.
        out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes("ISO-8859-1"));
        out.write(body);
        out.flush();
    }
}
