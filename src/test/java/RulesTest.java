/*
 * Checks the helper rules on the canvas directly: circle-and-box overlap in pixels and in screen
 * fractions, touch-box edges, drawing digits from the font strip, reading the stored score, and
 * splitting on quotes. One MIDlet is started for the class.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that the jobs rest on. */
public class RulesTest {
    static main canvas;

    @BeforeClass
    public static void start() {
        Phone.start();
        canvas = Phone.canvas;
    }

    @Test
    public void hitTestsTakeTheEdgeOfABoxGrownByTheRadiusButNotOfATouchBox() throws Exception {
        game play = new game(canvas);
        // The box has half-sizes 20 and 10 about (100, 50) and is grown by a radius of 2, so 122
        // and 38 lie on its edge and count, while 123 and 37 do not.
        assertTrue(canvas.CircRectsOverlap(100, 50, 20, 10, 122, 50, 2));
        assertFalse(canvas.CircRectsOverlap(100, 50, 20, 10, 123, 50, 2));
        assertTrue(canvas.CircRectsOverlap(100, 50, 20, 10, 100, 38, 2));
        assertFalse(canvas.CircRectsOverlap(100, 50, 20, 10, 100, 37, 2));
        // In fractions, 0.75 is the x edge (0.5 + 0.25) and 0.625 is the y edge (0.5 + 0.125), so
        // that point counts and 0.75 high does not.
        assertTrue(play.CircRectsOverlap(0.5f, 0.5f, 0.25f, 0.125f, 0.75f, 0.625f, 0f));
        assertFalse(play.CircRectsOverlap(0.5f, 0.5f, 0.25f, 0.125f, 0.75f, 0.75f, 0f));
        assertTrue(canvas.check_touch(5, 5, 0, 0, 10, 10));
        // A touch box excludes both its near edge (0) and its far edge (10).
        assertFalse(canvas.check_touch(0, 5, 0, 0, 10, 10));
        assertFalse(canvas.check_touch(5, 10, 0, 0, 10, 10));
    }

    @Test
    public void drawNumberTakesEachDigitFromItsCellOfTheFontStrip() {
        int[] strip = new int[11 * 4];
        for (int i = 0; i < strip.length; i++) {
            // Each 4-pixel cell of the 11 holds its index times 0x100000 plus 0x40, so a drawn
            // pixel tells which cell it came from. Drawing 907 puts cells 9, 0 and 7 at x = 0, 4
            // and 8, and x = 13 stays white.
            strip[i] = 0x100000 * (i / 4) + 0x40;
        }
        Image font = Image.createRGBImage(strip, strip.length, 1, false);
        Image drawn = Image.createImage(16, 1);
        Phone.onEventThread(() -> {
            Image own = canvas.ImgFont;
            canvas.ImgFont = font;
            canvas.Draw_number(drawn.getGraphics(), 907, 0, 0);
            canvas.ImgFont = own;
        });
        assertEquals(0x900040, Phone.pixel(drawn, 1, 0));
        assertEquals(0x000040, Phone.pixel(drawn, 5, 0));
        assertEquals(0x700040, Phone.pixel(drawn, 9, 0));
        assertEquals(0xFFFFFF, Phone.pixel(drawn, 13, 0));
    }

    @Test
    public void theStoredScoreIsTheLastRecordOfAnyLengthUpToOneThatIsNoNumber() throws Exception {
        RecordStore store = RecordStore.openRecordStore(main.WIN_REC_STORE1, true);
        for (String record : new String[] {"42", "1234567", "none"}) {
            store.addRecord(record.getBytes(), 0, record.length());
        }
        // The result is 1234567: the last numeric record before "none".
        assertEquals(1234567, canvas.readRecords1());
    }

    @Test
    public void splitKeepsWhatFollowsEachQuote() {
        // Text before the first quote is dropped and every later piece is kept, so a string with
        // no quote gives an empty array.
        assertArrayEquals(new String[] {"a", " b ", "c"}, canvas.split("x'a' b 'c", "'"));
        assertArrayEquals(new String[] {"", "t"}, canvas.split("''t", "'"));
        assertEquals(0, canvas.split("no quote", "'").length);
    }
}
