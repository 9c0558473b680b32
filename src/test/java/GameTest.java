/*
 * Drives each screen of the game on one MIDlet that is started once for the class. Phone's key
 * presses, taps and event-thread actions do the driving; the tests then check the screen number,
 * menu selection, score, lives, calls to the sound players and the stored record. Helpers open a
 * menu item by setting the screen and selection and pressing fire, and start a round with every
 * walker parked out of play. Other helpers swap the sound players for recording proxies and read
 * the newest stored score. Nothing is reset between tests, so each one first sets the screen it
 * needs.
 */
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The jobs behind the ad screens, one test each, on one running MIDlet. */
public class GameTest {
    static main canvas;
    /**
     * These are key codes taken from the canvas's own game-action mapping, so the tests don't rely
     * on fixed device numbers.
     */
    static int fire, up, down;

    @BeforeClass
    public static void start() {
        Phone.start();
        canvas = Phone.canvas;
        fire = canvas.getKeyCode(Canvas.FIRE);
        up = canvas.getKeyCode(Canvas.UP);
        down = canvas.getKeyCode(Canvas.DOWN);
        // Waiting here lets the start-up screens run their course before any test sets a screen of
        // its own.
        Phone.waitFor("the first ad screen", () -> canvas.GameScreen == main.Gamead1);
    }

    static void menuItem(int item) {
        // The screen and the selection change in one event, so no frame runs with only one of them
        // set.
        Phone.onEventThread(() -> {
            canvas.GameScreen = main.GameStart;
            canvas.mMenuSel = item;
        });
        Phone.press(fire);
    }

    /** Where DrawMenu puts the middle of a button whose top is at YPos(row). */
    static void tapMenuButton(float row, Image button) {
        // Half the button's height is added to the top given by YPos(row), which lands the tap on
        // the button's middle.
        Phone.tap(canvas.XPos(0), canvas.YPos(row) + button.getHeight() / 2);
    }

    static void tapBack() {
        // The tap is centred across the screen and placed 20 px below the top of a back image set
        // against the bottom edge.
        Phone.tap((int) canvas.TX / 2, (int) canvas.TY - canvas.mTex_back[0].getHeight() + 20);
    }

    static void tapAt(Character walker) {
        // Walker coordinates are fractions of the screen, so x = 0.1 on a 400-pixel-wide canvas
        // taps at 40.
        Phone.tap((int) (walker.x * canvas.TX), (int) (walker.y * canvas.TY));
    }

    /** Starts a round from the menu, then parks every walker off screen, standing, on no digit. */
    static void newRound() {
        menuItem(1);
        assertEquals(main.GamePlay, canvas.GameScreen);
        Phone.onEventThread(() -> {
            for (Character walker : canvas.moChar) {
                // An x of -5 is five screen widths left of the edge, and zero speeds keep each
                // walker there.
                walker.set(-5f, 0.5f, 0f, 0f, 0, 99);
            }
            for (Character walker : canvas.moChar2) {
                walker.set(-5f, 0.5f, 0f, 0f, 0, 99);
            }
            // These lines clear any key or movement left over from an earlier test.
            canvas.keypress = -1;
            canvas.move = 0;
        });
    }

    /** x just past the blades, where a pet is lost. */
    static float pastTheBlades() {
        // Half the ground image's width is turned into a screen fraction; for example, 200 px on a
        // TX of 400 gives 0.25, so x becomes GroundX + 0.3.
        return canvas.GroundX + canvas.mTex_Ground.getWidth() / canvas.TX / 2 + 0.05f;
    }

    /** Puts players in place of the sound device's that tell which were started and stopped. */
    static List<String> recordPlayers() {
        // A Vector is used because the event thread adds calls while the test thread reads them,
        // and its methods are synchronized.
        List<String> calls = new Vector<>();
        Player[] players = new Player[4];
        for (int i = 0; i < players.length; i++) {
            int n = i;
            players[i] = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] {Player.class},
                    (proxy, method, args) -> {
                        // Each call is logged as index, name and arguments; for example,
                        // setLoopCount(-1) on player 3 gives "3:setLoopCount[-1]".
                        calls.add(n + ":" + method.getName() + (args == null ? "" : Arrays.toString(args)));
                        return null;
                    });
        }
        // The array is swapped on the event thread so that no frame sees it half replaced.
        Phone.onEventThread(() -> canvas.player = players);
        return calls;
    }

    static String lastRecord() throws Exception {
        RecordStore store = RecordStore.openRecordStore(main.WIN_REC_STORE1, false);
        // The newest record is the one just before the next free id.
        return new String(store.getRecord(store.getNextRecordID() - 1));
    }

    @Test
    public void splashLeadsToTheMenuByKeyAndByTap() {
        Phone.show(main.GameSplash);
        Phone.frame();
        Phone.press(fire);
        assertEquals(main.GameStart, canvas.GameScreen);
        assertEquals(1, canvas.mMenuSel);
        // Painting the menu once makes any drawing exception fail the test.
        Phone.frame();

        Phone.show(main.GameSplash);
        Phone.tap(200, 120);
        assertEquals(main.GameStart, canvas.GameScreen);
    }

    @Test
    public void menuKeysWrapAndOpenTheSelectedScreenAndTouchOpensAButton() {
        Phone.show(main.GameSplash);
        Phone.press(fire);
        // Up from item 1 wraps to 6, '8' steps down and wraps back to 1, and '2' steps up again.
        // Three downs from 6 pass 1 and 2 to reach 3, and '5' opens item 3 like fire does.
        Phone.press(up);
        assertEquals(6, canvas.mMenuSel);
        Phone.press('8');
        assertEquals(1, canvas.mMenuSel);
        Phone.press('2');
        assertEquals(6, canvas.mMenuSel);
        Phone.press(down);
        Phone.press(down);
        Phone.press(down);
        assertEquals(3, canvas.mMenuSel);
        Phone.press('5');
        assertEquals(main.GameHightScore, canvas.GameScreen);

        Phone.show(main.GameStart);
        tapMenuButton(-0.1f, canvas.mTex_about);
        assertEquals(main.GameAbout, canvas.GameScreen);

        Phone.show(main.GameStart);
        // Key -7 on the menu leads to the second ad screen.
        Phone.press(-7);
        assertEquals(main.Gamead2, canvas.GameScreen);
    }

    @Test
    public void aRoundMovesWalkersAndAnswersTapsDigitsAndTheBlades() {
        newRound();
        assertEquals(20, canvas.mLives);
        Character pet = canvas.moChar[0];
        Character zombie = canvas.moChar[1];
        Character numbered = canvas.moChar[2];
        Character late = canvas.moChar[3];
        int score = canvas.mScore;
        Phone.onEventThread(() -> {
            // The pet starts at x 0.1 with dx 0.01, the zombie is of kind 3, and the numbered
            // walker is of kind 1 and carries the digit 7.
            pet.set(0.1f, 0.5f, 0.01f, 0f, 0, 99);
            zombie.set(0.3f, 0.3f, 0f, 0f, 3, 99);
            numbered.set(0.3f, 0.75f, 0f, 0f, 1, 7);
        });
        Phone.waitFor("the pet walking", () -> pet.x > 0.12f);
        Phone.waitFor("the score rising", () -> canvas.mScore > score + 2);

        tapAt(pet);
        assertTrue(pet.itsTuch);
        Phone.waitFor("the tapped pet going up", () -> pet.y < 0.3f);

        float ground = canvas.GroundX;
        // The ground's x is saved so the test can see that tapping the zombie shifts it left by
        // more than 0.1.
        tapAt(zombie);
        assertTrue(zombie.itsTuch);
        Phone.waitFor("the ground moving", () -> canvas.GroundX < ground - 0.1f);

        // Pressing '7' reaches the walker that carries the digit 7.
        Phone.press('7');
        Phone.waitFor("the numbered pet hit", () -> numbered.itsTuch);

        int lives = canvas.mLives;
        // A walker placed just past the blades turns into a tomb, costs one life and sets the
        // first blood flag. A frame is painted before these are checked.
        Phone.onEventThread(() -> late.set(pastTheBlades(), 0.5f, 0f, 0f, 2, 99));
        Phone.waitFor("a tomb", () -> late.itsDeth > 0);
        Phone.frame();
        assertEquals(lives - 1, canvas.mLives);
        assertTrue(canvas.blood[0]);
    }

    @Test
    public void gameOverKeepsOnlyABetterScoreAndGoesBackToTheMenu() throws Exception {
        newRound();
        Phone.onEventThread(() -> {
            // The score is set 500 above the stored best, so game over must store it. One life and
            // one lost pet end the round.
            canvas.mScore = canvas.readRecords1() + 500;
            canvas.mLives = 1;
            canvas.moChar[0].set(pastTheBlades(), 0.5f, 0f, 0f, 0, 99);
        });
        Phone.waitFor("game over", () -> canvas.GameScreen == main.GameOver);
        Phone.frame();
        assertEquals("" + canvas.mScore, lastRecord());
        Phone.press(fire);
        assertEquals(main.GameStart, canvas.GameScreen);

        String best = lastRecord();
        newRound();
        // Pushing the ground to -1.05 also ends the round. The newest record still equals the best
        // from before, so this round adds no record.
        Phone.onEventThread(() -> canvas.GroundX = -1.05f);
        Phone.waitFor("game over", () -> canvas.GameScreen == main.GameOver);
        Phone.frame();
        assertEquals(best, lastRecord());
        tapBack();
        assertEquals(main.GameStart, canvas.GameScreen);
    }

    @Test
    public void highScoreScreenShowsTheStoredRecord() throws Exception {
        byte[] record = "1234".getBytes();
        RecordStore.openRecordStore(main.WIN_REC_STORE1, true).addRecord(record, 0, record.length);
        menuItem(3);
        assertEquals(main.GameHightScore, canvas.GameScreen);
        Image shown = Phone.frame();
        // Draw_number puts one cell of the font strip per digit, the number centred on the screen.
        int cell = canvas.ImgFont.getWidth() / 11;
        // This is the middle of the first digit cell where the number starts.
        int x = 200 - canvas.ImgFont.getWidth() / 20 * 4 + cell / 2;
        int y = 240 * 2 / 3 - 20 + canvas.ImgFont.getHeight() / 2;
        int ink = Phone.pixel(canvas.ImgFont, cell / 2, canvas.ImgFont.getHeight() / 2);
        // Ink shows in the fourth digit's cell but not in the cell after it, so exactly four
        // digits are drawn.
        assertEquals(ink, Phone.pixel(shown, x + 3 * cell, y));
        assertNotEquals(ink, Phone.pixel(shown, x + 4 * cell, y));
    }

    @Test
    public void pauseByKeyAndByIconAndItsMenuByKeysAndTaps() {
        newRound();
        // Key -7 pauses play. In the 3-item pause menu, down goes to 2, '2' goes back to 1, and up
        // wraps to 3. Fire on 3 toggles sound and stays paused, then '8' wraps to 1 and fire
        // resumes.
        Phone.press(-7);
        assertEquals(main.GamePause, canvas.GameScreen);
        Phone.frame();
        Phone.press(down);
        assertEquals(2, canvas.mMenuSel);
        Phone.press('2');
        assertEquals(1, canvas.mMenuSel);
        Phone.press(up);
        assertEquals(3, canvas.mMenuSel);
        boolean sound = canvas.soundOn;
        Phone.press(fire);
        assertEquals(!sound, canvas.soundOn);
        assertEquals(main.GamePause, canvas.GameScreen);
        Phone.press('8');
        Phone.press(fire);
        assertEquals(main.GamePlay, canvas.GameScreen);

        int icon = canvas.mTex_pause[0].getWidth();
        // The pause icon is tapped three quarters of its width in from the right edge and half its
        // width up from the bottom.
        Phone.tap((int) canvas.TX - icon * 3 / 4, (int) canvas.TY - icon / 2);
        assertEquals(main.GamePause, canvas.GameScreen);
        // On the pause screen, a tap at (200, 180) toggles sound and a tap at (200, 120) returns
        // to the menu.
        Phone.tap(200, 180);
        assertEquals(sound, canvas.soundOn);
        Phone.tap(200, 120);
        assertEquals(main.GameStart, canvas.GameScreen);
    }

    @Test
    public void soundOnStartsPlayersAndOffStopsThem() {
        // Sound is turned on first, so that item 2 turns it off, and the only call is player 2
        // starting.
        Phone.onEventThread(() -> canvas.soundOn = true);
        List<String> calls = recordPlayers();
        menuItem(2);
        assertFalse(canvas.soundOn);
        assertEquals(Arrays.asList("2:start"), calls);

        calls.clear();
        newRound();
        int score = canvas.mScore;
        Phone.waitFor("a few frames", () -> canvas.mScore > score + 3);
        // With sound off, play stops all four players and never starts player 3.
        assertTrue(calls.containsAll(Arrays.asList("0:stop", "1:stop", "2:stop", "3:stop")));
        assertFalse(calls.contains("3:start"));

        Phone.press(-7);
        // The selection goes straight to the sound item, so fire turns sound back on. Resuming
        // then sets player 3 to loop forever and starts it.
        Phone.onEventThread(() -> canvas.mMenuSel = 3);
        calls.clear();
        Phone.press(fire);
        assertTrue(canvas.soundOn);
        assertTrue(calls.contains("2:start"));
        Phone.press('8');
        Phone.press(fire);
        Phone.waitFor("the background loop", () -> calls.contains("3:setLoopCount[-1]"));
        assertTrue(calls.contains("3:start"));
    }

    @Test
    public void aboutAndHelpOpenAndGoBack() {
        menuItem(4);
        assertEquals(main.GameAbout, canvas.GameScreen);
        Phone.frame();
        Phone.press(fire);
        assertEquals(main.GameStart, canvas.GameScreen);

        // A tap at row -0.4 opens help from the menu.
        tapMenuButton(-0.4f, canvas.mTex_help);
        assertEquals(main.GameHelp, canvas.GameScreen);
        Phone.frame();
        tapBack();
        assertEquals(main.GameStart, canvas.GameScreen);
    }

    @Test
    public void moreGamesHandsTheStoreLinkToThePlatform() {
        // The list is cleared first so that only this test's request can match.
        Phone.platformRequests.clear();
        menuItem(6);
        Phone.waitFor("the store link", () -> Phone.platformRequests.stream()
                .anyMatch(m -> m.endsWith("http://store.ovi.com/publisher/Sample%20Studio/")));
    }

    @Test
    public void pausingTheMidletInPlayStopsTheSoundAndResumingKeepsTheCanvas() throws Exception {
        newRound();
        List<String> calls = recordPlayers();
        MIDletAccess host = MIDletBridge.getMIDletAccess(Phone.midlet);
        // The host pauses the MIDlet as the platform would. That stops all four players and moves
        // the round to the pause screen; starting again keeps the same canvas on that screen.
        host.pauseApp();
        assertTrue(calls.containsAll(Arrays.asList("0:stop", "1:stop", "2:stop", "3:stop")));
        assertEquals(main.GamePause, canvas.GameScreen);
        host.startApp();
        assertSame(canvas, Display.getDisplay(Phone.midlet).getCurrent());
        assertEquals(main.GamePause, canvas.GameScreen);
    }
}
