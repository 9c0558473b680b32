/*
 * Starts the game with no ad answer and checks that it opens on the logo with four sound players
 * made. It then reaches the first ad screen, whose centre shows the built-in image's colour, taken
 * from that image's first pixel.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class StartTest {
    @Test
    public void startShowsTheLogoThenTheFirstAdWithTheBuiltInAd() {
        Phone.start();
        assertEquals(main.GameLogo, Phone.canvas.GameScreen);
        for (int i = 0; i < 4; i++) {
            assertNotNull("player " + i, Phone.canvas.player[i]);
        }
        Phone.frame();
        Phone.waitFor("the first ad screen", () -> Phone.canvas.GameScreen == main.Gamead1);
        // No ad service answers here, so the built-in ad fills the middle of the screen.
        assertNull(Phone.canvas.mTexAdd2);
        int[] built = new int[1];
        Phone.canvas.mTexAdd1.getRGB(built, 0, 1, 0, 0, 1, 1);
        assertEquals(built[0] & 0xFFFFFF, Phone.pixel(Phone.frame(), 200, 120));
    }
}
