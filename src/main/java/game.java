/*
 * Runs and draws one frame of play each time the canvas paints: paint calls DrawGamePlay, which
 * first advances the game through gameLogic and pointerDown and then draws the result. All game
 * state lives on the shared main object: score, lives, ground offset, the two figure arrays moChar
 * and moChar2, the pending keypress and the blood flags. HandleGame turns key and pointer events
 * into a pending digit, the cursor position and pause selection, which the next logic pass uses.
 * Positions are fractions of the screen, multiplied by TX and TY to get pixels.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class game extends Canvas {

    /**
     * Set by a digit key or a pointer press, and cleared on release or the -7 key. While it is
     * set, each logic pass tests figures against the cursor.
     */
    boolean isPDown = false;
    /**
     * Frame counter that picks which blade animation frame is drawn.
     */
    int count = 0;
    /**
     * Cursor position in screen fractions; the arrow flags and pointer presses move it.
     */
    float px, py;
    main mGR;

    /**
     * The cursor starts at the screen centre.
     */
    game(main m) throws IOException {
        mGR = m;
        px = 0.5f;
        py = 0.5f;

    }

    /**
     * One logic step. The score grows by one each frame, and the ground offset moves before the
     * figures do.
     */
    void gameLogic() {
        // Frames since the last penalty hit; pointerDown sets it back to 0.
        mGR.ResetCount++;
        mGR.mScore++;
        if (mGR.mHScore < mGR.mScore) //hiscore update
        {
            mGR.mHScore = mGR.mScore;
        }
        // Speed given to respawned moChar figures, so later waves move slightly faster.
        main.BGSPEED += 0.00001f;
        // Each pending move unit shifts the ground 0.02 left for one frame and flips GroundY
        // between 0 and -0.05 so it shakes. One penalty hit adds 6 units, which is 0.12 in total.
        if (mGR.move > 0) {
            mGR.move--;
            mGR.GroundX = mGR.GroundX - .02f;
            if (mGR.GroundY == 0) {
                mGR.GroundY = -0.05f;
            } else {
                mGR.GroundY = 0;
            }
        }
        // After 100 frames with no penalty hit, the ground drifts back right by 0.02 per frame.
        if (mGR.ResetCount > 100) {
            mGR.GroundX = mGR.GroundX + .02f;
            if (mGR.GroundY == 0) {
                mGR.GroundY = -0.05f;
            } else {
                mGR.GroundY = 0;
            }
            // Clamped at -0.15, where the shake also stops, so the recovery never goes past that
            // point.
            if (mGR.GroundX >= -.15f) {
                mGR.GroundX = -.15f;
                mGR.GroundY = 0;
            }
        }

        pointerDown();
    }

    /**
     * Moves the cursor, then for each figure does the hit test, the key match, movement, the
     * crossing check and respawn. HandleGame calls it directly as well, which gives an extra pass
     * outside the frame.
     */
    void pointerDown() {
        final float step = 0.05f;
        // Each bound is checked before the step, so the cursor can overshoot by under one step.
        // For example, py 0.12 goes to 0.07.
        if (mGR.IsUp) {
            if (py > 0.1f) {
                py -= step;
            }
        }
        if (mGR.IsDown) {
            if (py < 0.95f) {
                py += step;
            }
        }

        if (mGR.IsLeft) {
            if (px > 0.03f) {
                px -= step;
            }
        }
        if (mGR.IsRight) {
            if (px < 0.92f) {
                px += step;
            }
        }
        int i;
        for (i = 0; i < mGR.moChar.length; i++) {
            // The death counter advances only on frames where the score is a multiple of 3. A
            // figure that dies at 1 is respawned once the counter passes 3.
            if (mGR.moChar[i].itsDeth > 0 && mGR.mScore % 3 == 0) //jump tomb
            {
                mGR.moChar[i].itsDeth++;
            }
            // Box test of the figure's half width and height (from the first character texture, in
            // screen fractions) against the cursor with radius 0.01.
            if (isPDown && CircRectsOverlap(mGR.moChar[i].x, mGR.moChar[i].y, (mGR.mTex_Char[0].getWidth() / mGR.TX / 2), (mGR.mTex_Char[0].getHeight() / mGR.TY / 2), px, py, 0.01f)) {
                if (!mGR.moChar[i].itsTuch && mGR.moChar[i].itsDeth == 0) {
                    mGR.moChar[i].itsTuch = true;
                    // Kinds 3 to 5 are penalties: they push the ground left and reset the recovery
                    // counter. Kinds 0 to 2 only play sound 2.
                    if (mGR.moChar[i].no > 2) {
                        mGR.ResetCount = 0;
                        mGR.move += 6;
                        if (mGR.soundOn) {
                            mGR.display.vibrate(200);
                        }

                        mGR.SoundPlay(0);
                    } else {

                        mGR.SoundPlay(2);
                    }
                }

            }
            // A pending digit claims the first untouched, alive figure whose keyNO matches. If no
            // figure matches, keypress stays set for later frames.
            if (mGR.keypress != -1) {
                if (!mGR.moChar[i].itsTuch && mGR.moChar[i].itsDeth == 0) {
                    if (mGR.moChar[i].keyNO == mGR.keypress) {
                        if (mGR.moChar[i].no > 2) {
                            mGR.ResetCount = 0;
                            mGR.move += 6;
                        }
                        mGR.moChar[i].itsTuch = true;
                        // Cleared so one key press marks at most one figure across both loops.
                        mGR.keypress = -1;
                    }
                }
            }
            // Touched figures float up 0.1 per frame and ignore their velocity until y drops below
            // -1 and they respawn.
            if (mGR.moChar[i].itsTuch) {
                mGR.moChar[i].y -= 0.1f;
            } else {
                mGR.moChar[i].x += mGR.moChar[i].vx;
                mGR.moChar[i].y += mGR.moChar[i].vy;
                // The sign of vy flips once the figure leaves the band 0.25 to 0.95, so it bounces
                // between them.
                if (mGR.moChar[i].y > 0.95f) {
                    mGR.moChar[i].vy = -mGR.moChar[i].vy;
                } else if (mGR.moChar[i].y < 0.25f) {
                    mGR.moChar[i].vy = -mGR.moChar[i].vy;
                }
            }
            // A kind 0 to 2 figure that is still alive and passes the ground's centre line costs a
            // life, starts its death counter and stops moving.
            if (mGR.moChar[i].x > mGR.GroundX + (mGR.mTex_Ground.getWidth() / mGR.TX / 2) && mGR.moChar[i].itsDeth == 0 && mGR.moChar[i].no < 3) {
                mGR.SoundPlay(1);
                mGR.mLives--;
                mGR.moChar[i].itsDeth = 1;
                mGR.moChar[i].vx =mGR.moChar[i].vy = 0;
                // The height of the crossing chooses which blade rows turn bloody: above 0.7
                // lights rows 8 to 22, above 0.4 lights rows 0 to 3.
                if (mGR.moChar[i].y > 0.7f) {
                    mGR.blood[2] = true;

                } else if (mGR.moChar[i].y > 0.4) {
                    mGR.blood[0] = true;

                }
                // Once fewer than 15 lives remain, rows 4 to 7 are bloody too.
                if (mGR.mLives < 15) {
                    mGR.blood[1] = true;
                }
            }
            // A figure is recycled when it leaves the area or its death counter passes 3.
            if (mGR.moChar[i].x > 1.5f || mGR.moChar[i].y < -1f || mGR.moChar[i].y > 2f || mGR.moChar[i].itsDeth > 3) {
                // Respawns 0.5 left of the leftmost moChar figure, for example at -1.3 when the
                // leftmost is at -0.8. vy falls in [0, 0.1) because nextFloat is below 1, and the
                // kind falls in 0 to 5.
                mGR.moChar[i].set(findLowest() - 0.5f, 0.5f, main.BGSPEED, main.mRand.nextFloat() % 0.1f, Math.abs(main.mRand.nextInt() % 6), mGR.KeyNO[i]);
            }
        }
        for (i = 0; i < mGR.moChar2.length; i++) {
            if (mGR.moChar2[i].itsDeth > 0 && mGR.mScore % 3 == 0) //jump tomb
            {
                mGR.moChar2[i].itsDeth++;
            }
            // Unlike the moChar loop, the crossing check here runs before the touch test, and
            // figures do not bounce.
            if (mGR.moChar2[i].x > mGR.GroundX + (mGR.mTex_Ground.getWidth() / mGR.TX / 2) && mGR.moChar2[i].itsDeth == 0 && mGR.moChar2[i].no < 3) {
                mGR.SoundPlay(1);
                mGR.mLives--;
                mGR.moChar2[i].itsDeth = 1;
                mGR.moChar2[i].vx =mGR.moChar2[i].vy = 0;

            }
            if (isPDown && CircRectsOverlap(mGR.moChar2[i].x, mGR.moChar2[i].y, (mGR.mTex_Char[0].getWidth() / mGR.TX / 2), (mGR.mTex_Char[0].getHeight() / mGR.TY / 2), px, py, 0.01f)) {
                if (!mGR.moChar2[i].itsTuch && mGR.moChar2[i].itsDeth == 0) {
                    mGR.moChar2[i].itsTuch = true;
                    if (mGR.moChar2[i].no > 2) {
                        mGR.ResetCount = 0;
                        mGR.move += 6;
                        if (mGR.soundOn) {
                            mGR.display.vibrate(200);
                        }

                        mGR.SoundPlay(0);
                    } else {
                        mGR.SoundPlay(2);
                    }
                }

            }
            if (mGR.keypress != -1) {
                if (!mGR.moChar2[i].itsTuch && mGR.moChar2[i].itsDeth == 0) {
                    if (mGR.moChar2[i].keyNO == mGR.keypress) {
                        mGR.moChar2[i].itsTuch = true;
                        if (mGR.moChar2[i].no > 2) {
                            mGR.ResetCount = 0;
                            mGR.move += 6;

                        }
                        mGR.keypress = -1;
                    }
                }
            }
            if (mGR.moChar2[i].itsTuch) {
                mGR.moChar2[i].y -= 0.1f;
            } else {
                mGR.moChar2[i].x += mGR.moChar2[i].vx;
                mGR.moChar2[i].y += mGR.moChar2[i].vy;
            }
            // A dead figure is parked at x 1.5, moving right at 0.1. Setting itsDeth to 6 after
            // set keeps it counted as dead, so it cannot cross again, and the draw range below
            // hides it.
            if (mGR.moChar2[i].itsDeth == 4) {

                mGR.moChar2[i].set(1.5f, 0f, 0.1f, 0f, 0, mGR.KeyNO[i]);
                mGR.moChar2[i].itsDeth = 6;
            }
        }
        // Only the first moChar2 figure is watched. Past 3.1, which for a parked figure takes 16
        // frames from 1.5, a new wave is requested. nextInt()%2 is 0 for even values, so pattern2
        // and pattern1 are each chosen about half the time.
        if (mGR.moChar2[0].x > 3.1f || mGR.moChar2[0].y > 3.1f) {
            if (main.mRand.nextInt() % 2 == 0) {
                mGR.pattern2(-3);
            } else {
                mGR.pattern1(-3);
            }
        }
        // The game ends on zero lives or when the ground has been pushed past -1.
        if (mGR.mLives < 1 || mGR.GroundX < -1) {
            mGR.GameScreen = main.GameOver;
            mGR.SoundStop(0);
            mGR.SoundStop(1);
            mGR.SoundStop(2);
            mGR.SoundStop(2);
            // The score is saved only if it beats the stored record that readRecords1 returns.
            if (mGR.mScore > mGR.readRecords1()) {
                mGR.mHScore = mGR.mScore;
                mGR.WinnerRes("" + mGR.mHScore);
            }


        }

    }

    /**
     * Logic runs before drawing, so each frame shows the state after this step. Layers are drawn
     * back to front: tree, blades, ground, figures, then the score, lives and pause display.
     */
    void DrawGamePlay(Graphics g) {
        gameLogic();
        // Checked after the logic step, so music 3 stops in the same frame the game ends.
        if (mGR.GameScreen == main.GamePlay) {
            mGR.SoundPlay(3);
        } else {
            mGR.SoundStop(3);
        }
        count++;
        // Ground size in screen fractions.
        float gW = mGR.mTex_Ground.getWidth() / mGR.TX;
        float gh = mGR.mTex_Ground.getHeight() / mGR.TY;
        g.drawImage(mGR.mTex_Tree, (int) (mGR.GroundX * mGR.TX), (int) (mGR.GroundY * mGR.TY), Graphics.TOP | Graphics.LEFT);
        int i;
        // 23 blade rows in two columns at ground centre ±0.05. Row i sits at 0.23 + 0.04·i, so row
        // 8 is at 0.55.
        for (i = 0; i < 23; i++) {
            if (mGR.blood[0] && i < 4) {
                // Both the bloody and the plain frames are chosen with count modulo the plain
                // array's length.
                g.drawImage(mGR.mTex_bladeb[count % mGR.mTex_blade.length], (int) ((mGR.GroundX - 0.05f + gW / 2) * mGR.TX), (int) ((0.23f + (i * 0.04f) + mGR.GroundY) * mGR.TX), Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(mGR.mTex_bladeb[count % mGR.mTex_blade.length], (int) ((mGR.GroundX + 0.05f + gW / 2) * mGR.TX), (int) ((0.23f + (i * 0.04f) + mGR.GroundY) * mGR.TX), Graphics.HCENTER | Graphics.VCENTER);
            } else if (mGR.blood[1] && i >= 4 && i < 8) {
                g.drawImage(mGR.mTex_bladeb[count % mGR.mTex_blade.length], (int) ((mGR.GroundX - 0.05f + gW / 2) * mGR.TX), (int) ((0.23f + (i * 0.04f) + mGR.GroundY) * mGR.TX), Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(mGR.mTex_bladeb[count % mGR.mTex_blade.length], (int) ((mGR.GroundX + 0.05f + gW / 2) * mGR.TX), (int) ((0.23f + (i * 0.04f) + mGR.GroundY) * mGR.TX), Graphics.HCENTER | Graphics.VCENTER);
            } else if (mGR.blood[2] && i >= 8) {
                g.drawImage(mGR.mTex_bladeb[count % mGR.mTex_blade.length], (int) ((mGR.GroundX - 0.05f + gW / 2) * mGR.TX), (int) ((0.23f + (i * 0.04f) + mGR.GroundY) * mGR.TX), Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(mGR.mTex_bladeb[count % mGR.mTex_blade.length], (int) ((mGR.GroundX + 0.05f + gW / 2) * mGR.TX), (int) ((0.23f + (i * 0.04f) + mGR.GroundY) * mGR.TX), Graphics.HCENTER | Graphics.VCENTER);
            } else {
                g.drawImage(mGR.mTex_blade[count % mGR.mTex_blade.length], (int) ((mGR.GroundX - 0.05f + gW / 2) * mGR.TX), (int) ((0.23f + (i * 0.04f) + mGR.GroundY) * mGR.TX), Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(mGR.mTex_blade[count % mGR.mTex_blade.length], (int) ((mGR.GroundX + 0.05f + gW / 2) * mGR.TX), (int) ((0.23f + (i * 0.04f) + mGR.GroundY) * mGR.TX), Graphics.HCENTER | Graphics.VCENTER);
            }
        }

        // Bottom-aligns the ground: its top is at 1.064 minus its height, so its bottom lies 0.064
        // below the screen edge, moved by the shake.
        g.drawImage(mGR.mTex_Ground, (int) (mGR.GroundX * mGR.TX), (int) ((1.064 - gh + mGR.GroundY) * mGR.TY), Graphics.TOP | Graphics.LEFT);

        for (i = 0; i < mGR.moChar.length; i++) {
            // Only figures with x between -0.5 and 1.5 are drawn.
            if (mGR.moChar[i].x > -0.5 && mGR.moChar[i].x < 1.5) {
                // Live figures show their kind's texture with their key digit on top.
                if (mGR.moChar[i].itsDeth == 0) {
                    g.drawImage(mGR.mTex_Char[mGR.moChar[i].no], (int) (mGR.moChar[i].x * mGR.TX), (int) (mGR.moChar[i].y * mGR.TY), Graphics.HCENTER | Graphics.VCENTER);
                    mGR.Draw_number(g, mGR.moChar[i].keyNO, (int) (mGR.moChar[i].x * mGR.TX), (int) (mGR.moChar[i].y * mGR.TY));
                } else {
                    if (mGR.moChar[i].no == 0) {
                        g.drawImage(mGR.mTex_Char1[mGR.moChar[i].itsDeth % mGR.mTex_Char1.length], (int) (mGR.moChar[i].x * mGR.TX), (int) (mGR.moChar[i].y * mGR.TY), Graphics.HCENTER | Graphics.VCENTER);
                        mGR.Draw_number(g, mGR.moChar[i].keyNO, (int) (mGR.moChar[i].x * mGR.TX), (int) (mGR.moChar[i].y * mGR.TY));

                    }
                    if (mGR.moChar[i].no == 1) {
                        g.drawImage(mGR.mTex_Char2[mGR.moChar[i].itsDeth % mGR.mTex_Char2.length], (int) (mGR.moChar[i].x * mGR.TX), (int) (mGR.moChar[i].y * mGR.TY), Graphics.HCENTER | Graphics.VCENTER);
                        mGR.Draw_number(g, mGR.moChar[i].keyNO, (int) (mGR.moChar[i].x * mGR.TX), (int) (mGR.moChar[i].y * mGR.TY));

                    }
                    if (mGR.moChar[i].no == 2) {
                        g.drawImage(mGR.mTex_Char3[mGR.moChar[i].itsDeth % mGR.mTex_Char3.length], (int) (mGR.moChar[i].x * mGR.TX), (int) (mGR.moChar[i].y * mGR.TY), Graphics.HCENTER | Graphics.VCENTER);
                        mGR.Draw_number(g, mGR.moChar[i].keyNO, (int) (mGR.moChar[i].x * mGR.TX), (int) (mGR.moChar[i].y * mGR.TY));

                    }
                    // The drawing step also raises dead figures 0.05 each frame.
                    mGR.moChar[i].y -= 0.05f;
                }
            }
        }

        for (i = 0; i < mGR.moChar2.length; i++) {
            // moChar2 uses a wider range starting at -1.5, and parked figures at 1.5 or beyond
            // fall outside it.
            if (mGR.moChar2[i].x > -1.5 && mGR.moChar2[i].x < 1.5) {
                if (mGR.moChar2[i].itsDeth == 0) {
                    g.drawImage(mGR.mTex_Char[mGR.moChar2[i].no], (int) (mGR.moChar2[i].x * mGR.TX), (int) (mGR.moChar2[i].y * mGR.TY), Graphics.HCENTER | Graphics.VCENTER);
                    mGR.Draw_number(g, mGR.moChar2[i].keyNO, (int) (mGR.moChar2[i].x * mGR.TX), (int) (mGR.moChar2[i].y * mGR.TY));

                } else {
                    if (mGR.moChar2[i].no == 0) {
                        g.drawImage(mGR.mTex_Char1[mGR.moChar2[i].itsDeth % mGR.mTex_Char1.length], (int) (mGR.moChar2[i].x * mGR.TX), (int) (mGR.moChar2[i].y * mGR.TY), Graphics.HCENTER | Graphics.VCENTER);
                        mGR.Draw_number(g, mGR.moChar2[i].keyNO, (int) (mGR.moChar2[i].x * mGR.TX), (int) (mGR.moChar2[i].y * mGR.TY));
                    }
                    if (mGR.moChar2[i].no == 1) {
                        g.drawImage(mGR.mTex_Char2[mGR.moChar2[i].itsDeth % mGR.mTex_Char2.length], (int) (mGR.moChar2[i].x * mGR.TX), (int) (mGR.moChar2[i].y * mGR.TY), Graphics.HCENTER | Graphics.VCENTER);
                        mGR.Draw_number(g, mGR.moChar2[i].keyNO, (int) (mGR.moChar2[i].x * mGR.TX), (int) (mGR.moChar2[i].y * mGR.TY));
                    }
                    if (mGR.moChar2[i].no == 2) {
                        g.drawImage(mGR.mTex_Char3[mGR.moChar2[i].itsDeth % mGR.mTex_Char3.length], (int) (mGR.moChar2[i].x * mGR.TX), (int) (mGR.moChar2[i].y * mGR.TY), Graphics.HCENTER | Graphics.VCENTER);
                        mGR.Draw_number(g, mGR.moChar2[i].keyNO, (int) (mGR.moChar2[i].x * mGR.TX), (int) (mGR.moChar2[i].y * mGR.TY));

                    }
                    mGR.moChar2[i].y -= 0.05f;
                }
            }
        }
        //score
        g.drawImage(mGR.mTex_Score, 0, 0, Graphics.TOP | Graphics.LEFT);
        // The score is drawn just right of its label, and the lives count at the top right.
        mGR.Draw_number(g, mGR.mScore, mGR.mTex_Score.getWidth(), 0);
        g.drawImage(mGR.mTex_Live, (int) (mGR.TX - mGR.mTex_Live.getWidth() - mGR.ImgFont.getWidth() / 7), 0, Graphics.TOP | Graphics.LEFT);
        mGR.Draw_number(g, mGR.mLives, (int) (mGR.TX - (mGR.ImgFont.getWidth() / 6)), 0);
        // mMenuSel 1 picks the highlighted pause frame.
        g.drawImage(mGR.mTex_pause[mGR.mMenuSel % 2], (int) (mGR.TX - mGR.mTex_pause[0].getWidth()), (int) (mGR.TY - mGR.mTex_pause[0].getWidth()), Graphics.TOP | Graphics.LEFT);


    }

    /**
     * Each paint runs one logic step, so game speed follows the repaint rate.
     */
    protected void paint(Graphics g) {
        DrawGamePlay(g);
    }

    /**
     * Integer box test that treats the circle as a square of side 2·radius, so points near the
     * rectangle's corners also count as overlapping.
     */
    boolean intersectCircleRect(int centerX, int centerY, int radius,
            int RectX, int RectY, int RectDX, int RectDY) {
        if ((abs(centerX - (RectX + RectDX / 2)) <= (RectDX / 2 + radius))
                && (abs(centerY - (RectY + RectDY / 2)) <= (RectDY / 2 + radius))) {
            return true;
        }
        return false;
    }

    int abs(int x) {
        return x > 0 ? x : -x;
    }

    /**
     * Uses the whole-number square root below, and only a strictly smaller distance counts as
     * intersecting. Circles that just touch return false.
     */
    boolean cirInrSect(int x1, int y1, int r1, int x2, int y2, int r2) {
        int d = sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        if (d < (r1 + r2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gives 0 to 499: the low 16 bits (0 to 65535) times 500, shifted right 16. For example,
     * 65535·500 >> 16 is 499.
     */
    int get_rand() {

        Random r = new Random();
        // Builds a new Random on each call.
        int myNum = ((r.nextInt() & 0xFFFF) * 500) >> 16;
        return myNum;

    }

    /**
     * Returns a value in [0, 1) from a new Random.
     */
    float randfloat() {
        Random r = new Random();
        return r.nextFloat();
    }

    /**
     * Floor square root found by scanning upward, for example sqrt(10) gives 3. Any input below 3,
     * including 0 and negatives, returns 1.
     */
    int sqrt(int x) {
        if (x < 3) {
            return 1;
        }
        for (int i = 2; i <= x / 2 + 1; i++) {
            if (x == i * i) {
                return i;
            }
            if (x < i * i) {
                return i - 1;
            }

        }
        return x;
    }

    /**
     * The rectangle is given by its centre and half extents, grown by the radius on each axis.
     * Units follow the caller: screen fractions in pointerDown, pixels in HandleGame.
     */
    boolean CircRectsOverlap(float CRX, float CRY, float CRDX, float CRDY, float centerX, float centerY, float radius) {
        if ((Math.abs(centerX - CRX) <= (CRDX + radius))
                && (Math.abs(centerY - CRY) <= (CRDY + radius))) {
            return true;
        }

        return false;
    }

    /**
     * Converts pixels to screen fractions.
     */
    float screen2worldX(float a) {
        return a / mGR.TX;
    }

    float screen2worldY(float a) {
        return a / mGR.TY;
    }

    /**
     * Key codes arrive in x. Always returns true.
     */
    boolean HandleGame(int event, int x, int y) {
        // Code -7 pauses straight away and skips the rest.
        if (x == -7) {
            isPDown = false;
            mGR.mMenuSel = 1;
            mGR.GameScreen = main.GamePause;
            mGR.SoundStop(3);
            return true;
        }
        // Digit characters set the pending digit and also turn on the cursor hit test at the
        // current px, py.
        switch (x) {
            case '0':

                isPDown = true;
                mGR.keypress = 0;

                break;
            case '1':
                mGR.keypress = 1;
                isPDown = true;
                break;
            case '2':
                mGR.keypress = 2;
                isPDown = true;
                break;
            case '3':
                mGR.keypress = 3;
                isPDown = true;
                break;
            case '4':
                mGR.keypress = 4;
                isPDown = true;
                break;
            case '5':
                mGR.keypress = 5;
                isPDown = true;
                break;
            case '6':
                isPDown = true;
                mGR.keypress = 6;

                break;
            case '7':
                isPDown = true;
                mGR.keypress = 7;
                break;
            case '8':

                isPDown = true;
                mGR.keypress = 8;
                break;

            case '9':
                isPDown = true;
                mGR.keypress = 9;

                break;
        }
        // Selects the pause button when the point, with a 2-pixel radius, lies in a box around the
        // bottom-right corner.
        if (CircRectsOverlap(mGR.TX - (mGR.mTex_pause[0].getWidth() / 2), mGR.TY - (mGR.mTex_pause[0].getWidth() / 2), (mGR.mTex_pause[0].getHeight() / 2), mGR.mTex_pause[0].getWidth(), x, y, 2)) {
            mGR.mMenuSel = 1;
        } else {
            mGR.mMenuSel = 0;
        }
        switch (event) {
            // Press: the cursor jumps to the pointer and an extra logic pass runs at once.
            case 0:
                isPDown = true;
                px = screen2worldX(x);
                py = screen2worldY(y);
                pointerDown();
                break;
            // Release: pauses only if the release lands on the pause button.
            case 2:
                isPDown = false;
                if (mGR.mMenuSel == 1) {
                    mGR.GameScreen = main.GamePause;
                    mGR.SoundStop(3);
                }
                mGR.mMenuSel = 0;
                break;

        }

        return true;
    }

    /**
     * Smallest x among the moChar figures, starting from 0, so the result is never above 0.
     */
    float findLowest() {
        float lowest = 0;
        for (int i = 0; i < mGR.moChar.length; i++) {
            if (mGR.moChar[i].x < lowest) {
                lowest = mGR.moChar[i].x;
            }
        }
        return lowest;

    }

}
