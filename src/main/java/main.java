/*
 * Runs a touch-and-key J2ME game canvas. It loads every image and sound up front, tracks the
 * current screen in GameScreen, and routes painting and input to per-screen draw and handle
 * methods. run calls repaint every 100 ms, and paint switches on GameScreen, so a handler that
 * changes GameScreen takes effect on the next paint. Pointer and key callbacks pass an event code
 * to the handlers (0 press, 1 drag, 2 release, 3 key press, 4 key release), and gameplay goes to a
 * game object created when play is chosen. The high score lives in a record store, and an ad image
 * may be fetched over HTTP while loading.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Canvas holding all menu, ad and score-screen logic; the Runnable side is a repaint loop, and the
 * in-play screen is drawn and driven by the game object in mgame.
 */
public final class main extends Canvas implements Runnable
{

    /**
     * Three flags that reset clears to false.
     */
    boolean[] blood;
    boolean soundOn;
    boolean IsLeft;
    boolean IsRight;
    boolean IsUp;
    boolean IsDown;
    boolean IsFire;
    boolean more;
    /**
     * Values for GameScreen; paint and every input callback switch on it, so a screen with no case
     * there gets no drawing or input handling.
     */
    public static final int GameLogo = 0;
    public static final int GameSplash = 1;
    public static final int GameStart  = 2;
    public static final int GamePlay   = 3;
    public static final int GameOver   = 4;
    public static final int GameHightScore  = 5;
    public static final int GameHelp   = 6;
    public static final int GamePause  = 7;
    public static final int GameAbout = 8;
    public static final int GameFacebook = 9;
    public static final int Gamead1 = 10;
    public static final int Gamead2 = 11;
    int GameScreen;
    int ResetCount;
    /**
     * Highlighted item on the current screen, with 0 meaning none: menu items 1 to 7, pause items
     * 1 to 3, and 1 for the back button on the info screens.
     */
    int mMenuSel;
    /**
     * Overwritten with 20 by reset and by every pointer event on the menu.
     */
    int mLives = 10;
    int mHScore;
    int mScore ;
    int NewScore = 0;
    int move;
    int splash_check = 0;
    /**
     * Defaults only; the constructor replaces both with the canvas size once full-screen mode is
     * set.
     */
    float TX = 400;
    float TY = 240;
    /**
     * Static, so it is shared by every instance; reset sets it to 0.03.
     */
    public static float BGSPEED = 0.003f;
    float GroundX, GroundY;
    MIDlet mid;
    game mgame;
    Display display;
    static Random mRand = new Random();

    Image ImgFont;
    Image mTex_Menu;
    Image mTex_splashbg;
    Image mTex_splash;
    Image mTex_LOGO;
    Image mTex_selection;
    Image mTex_Ground, mTex_Groundfllip;
    Image mTex_Tree, mTex_Treefllip;
    Image mTex_Aboutimg, mTex_Help;
    Image mTex_highscr, mTex_Gameover;
    Image mTex_about, mTex_exit, mTex_exitsel, mTex_help, mTex_highscore;
    Image mTex_more;   
    Image mTex_play, mTex_soundon, mTex_soundoff;
    Image mTex_pause[];
    Image mTex_resume[];
    Image mTex_menubt[];
    Image mTex_sundbt[];
    Image mTex_bladeb[];
    Image mTex_Char[];
    Image mTex_back[];
    Image mTex_Char1[];
    Image mTex_Char2[];
    Image mTex_Char3[];
    Image mTex_blade[];
    Image mTex_Live, mTex_Score, mTex_target;
    Character moChar[];
    Character moChar2[];
    /**
     * Key values for the characters; pattern2 fills the first 12 slots with getRandom(Low, High),
     * and the rest stay 0.
     */
    int KeyNO[];
    int keypress;
    private RecordStore rs = null;
    static final String WIN_REC_STORE1 = "ZombiesFarm";
    private int score1;
    public Player player[];
    /**
     * Bounds passed to getRandom in pattern2, giving key values 0 to 9.
     */
    int Low = 0;
    int High = 10;
    String newCallbackId;
    String ZONEID = "100";
    /**
     * Set by ADNetworkLoad: incomming is the ad image address and outgoing the link adlink opens.
     */
    String incomming;
    String outgoing;
    Image mTexAdd2, mTexAdd1;
    String URL;
    Image download, skip, exitad;
    public boolean morelink;
    public boolean Adlink;
    boolean exitch;

    /**
     * Full-screen mode is set before the size is read, so TX and TY cover the whole display. KeyNO
     * is allocated before load because load ends in reset, which reads KeyNO. Construction also
     * makes the ad network request, because load calls LoadADImg.
     */
    public main(MIDlet midlet) throws IOException, RecordStoreNotOpenException
    {
        mid = midlet;
        setFullScreenMode(true);
        TX = getWidth();
        TY = getHeight();
        GameScreen = GameLogo;
        KeyNO = new int[100];
        load();
        openRecStore();
        display = Display.getDisplay(mid);
        soundOn = true;
        soundload();
    }

    /**
     * Creates four players, indexed by SoundPlay and SoundStop: 0 to 2 for effects and 3 for the
     * background loop. If one creation fails, the error is printed and that slot and later ones
     * stay null. Both sound methods swallow the exception this causes.
     */
    public void soundload()
    {
        try
        {
            player = new Player[4];
            player[0] = Manager.createPlayer(getClass().getResourceAsStream("/zombie.wav"), "audio/x-wav");
            player[1] = Manager.createPlayer(getClass().getResourceAsStream("/crush.wav"), "audio/x-wav");
            player[2] = Manager.createPlayer(getClass().getResourceAsStream("/tap.wav"), "audio/x-wav");
            player[3] = Manager.createPlayer(getClass().getResourceAsStream("/bgsound.wav"), "audio/x-wav");
        }
        catch (Exception e)
        {
            System.out.println("error sound =  " + e );
        }
    }

    /**
     * Only the font strip can throw here; every other image goes through add, which yields null
     * for a missing file. The method builds the character pools and then loads the ad assets. It
     * ends with reset, so the character slots exist before reset sets them.
     */
    void load() throws IOException
    {
        ImgFont =  Image.createImage("/font_strip.png");
        mTex_Aboutimg = add("aboutimg.png");
        mTex_Help = add("helpimg.png");
        mTex_splashbg = add("menubg.jpg");
        mTex_LOGO = add("mano.png");
        mTex_splash = add("splash.jpg");
        mTex_highscr = add("highscoreimg.png");
        mTex_Gameover =  add("gameoverimg.png");
        
        mTex_back = new Image[2];
        mTex_back[0] = add("back.png");
        mTex_back[1] = add("backselect.png");

        mTex_pause = new Image[2];
        mTex_pause[0] = add("pause.png");
        mTex_pause[1] = add("pauseselect.png");

        mTex_resume = new Image[2];
        mTex_resume[0] = add("resume.png");
        mTex_resume[1] = add("resumeselect.png");

        mTex_menubt = new Image[2];
        mTex_menubt[0] = add("menubt.png");
        mTex_menubt[1] = add("menubtselect.png");

        mTex_sundbt = new Image[4];
        mTex_sundbt[0] = add("soundbtoff.png");
        mTex_sundbt[1] = add("soundbtoffselect.png");
        mTex_sundbt[2] = add("soundbton.png");
        mTex_sundbt[3] = add("soundbtonselect.png");
        mTex_Menu = add("menubg.jpg");

        mTex_blade = new Image[2];
        mTex_blade[0] = add("blade1.png");
        mTex_blade[1] = add("blade2.png");

        mTex_bladeb = new Image[2];
        mTex_bladeb[0] = add("bloodyblade1.png");
        mTex_bladeb[1] = add("bloodyblade2.png");

        mTex_Ground = add("ground.png");
        mTex_Tree = add("tree.png");   
        mTex_play = add("play.png");
        mTex_soundon = add("sound_on.png");
        mTex_soundoff = add("sound_off.png");
        mTex_highscore = add("high_score.png");
        mTex_about = add("about.png");
        mTex_help = add("help.png");
        mTex_more = add("more.png");
        mTex_exit = add("exit.png");
        mTex_selection = add("selection.png");
        mTex_exitsel = add("exitselection.png");
        mTex_Score = add("score.png");
        mTex_Live = add("lives.png");
        mTex_target = add("target.png");

        mTex_Char1 = new Image[4];
        mTex_Char1[0] = add("cowdead1.png");
        mTex_Char1[1] = add("cowdead2.png");
        mTex_Char1[2] = add("cowdead3.png");
        mTex_Char1[3] = add("cowdead4.png");

        mTex_Char2 = new Image[4];
        mTex_Char2[0] = add("goatdead1.png");
        mTex_Char2[1] = add("goatdead2.png");
        mTex_Char2[2] = add("goatdead3.png");
        mTex_Char2[3] = add("goatdead4.png");

        mTex_Char3 = new Image[4];
        mTex_Char3[0] = add("pigdead1.png");
        mTex_Char3[1] = add("pigdead2.png");
        mTex_Char3[2] = add("pigdead3.png");
        mTex_Char3[3] = add("pigdead4.png");

        mTex_Char = new Image[6];
        mTex_Char[0] = add("cow.png");
        mTex_Char[1] = add("goat.png");
        mTex_Char[2] = add("pig1.png");        
        mTex_Char[3] = add("zombie1.png");
        mTex_Char[4] = add("zombie2.png");
        mTex_Char[5] = add("zombie3.png");

        // Ten characters reset places in a staggered row; moChar2's seven are laid out by pattern1
        // and pattern2.
        moChar = new Character[10] ;
        for(int i = 0; i < moChar.length; i++)
            moChar[i] = new Character();
        moChar2 = new Character[7] ;
        for(int i = 0; i < moChar2.length; i++)
            moChar2[i] = new Character();
        blood = new boolean[3];
        LoadADImg();
        reset();
    }

    /**
     * Prefixes the slash for a jar-root resource and turns any failure into a null return instead
     * of an exception.
     */
    Image add(String ID)
    {
        ID = "/" + ID;
        try
        {
            return Image.createImage(ID);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Returns a vertically flipped copy: mirroring and then rotating 180 degrees swaps top and
     * bottom. If the load gives null, the getWidth call throws, and the catch returns null.
     */
    Image FLIP(String ID)
    {
        try
        {
            Image img = add(ID);
            return Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR_ROT180);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Starts a round. Character i begins at x = -0.2*i - 0.2, so i = 0 is at -0.2 and i = 9 at
     * -2.0, and its type cycles through i % 6. nextFloat() % 0.1f keeps the fourth argument in [0,
     * 0.1).
     */
    void reset()
    {
        GroundX = 0;
        ResetCount = 0;
        for(int i = 0; i < moChar.length; i++)
            moChar[i].set((i * -0.2f) - 0.2f, 0.5f, 0.03f, mRand.nextFloat() % 0.1f, i % 6, KeyNO[i]);
        GroundX = 0.0f;
        pattern2(-2.5f);
        BGSPEED = 0.03f;
        mScore = 0 ;
        mLives = 20 ;        
        for (int i = 0; i < blood.length; i++) 
        {
            blood[i] = false;
        }
    }

    /**
     * Lays out moChar2 as rows of two, three and two at y 0.2, 0.5 and 0.8 around x, using keys
     * KeyNO[6..12]. On an even random draw, img becomes 0 and img1 moves into 3..5. Otherwise img
     * stays 3 and img1 stays in 0..2. Either way the center slot's type comes from the other group
     * of three than its neighbours.
     */
    void pattern1(float x)
    {
        int img1;
        int img = 3;  
        // The remainder of nextInt() % 3 lies in -2..2, so abs gives 0, 1 or 2.
        img1 = Math.abs(mRand.nextInt() % 3);
        if(mRand.nextInt() % 2 == 0)
        {
            img=0;
            img1 = img1 + 3;
        }
        moChar2[0].set(x - 0.1f, 0.2f, 0.02f, 0.0f, Math.abs(mRand.nextInt() % 3) + img, KeyNO[6]);
        moChar2[1].set(x + 0.1f, 0.2f, 0.02f, 0.0f, Math.abs(mRand.nextInt() % 3) + img, KeyNO[7]);
        moChar2[2].set(x - 0.2f, 0.5f, 0.02f, 0.0f, Math.abs(mRand.nextInt() % 3) + img, KeyNO[8]);    
        moChar2[3].set(x + 0.0f, 0.5f, 0.02f, 0.0f, img1, KeyNO[9] );
        moChar2[4].set(x + 0.2f, 0.5f, 0.02f, 0.0f, Math.abs(mRand.nextInt() % 3) + img, KeyNO[10]);
        moChar2[5].set(x - 0.1f, 0.8f, 0.02f, 0.0f, Math.abs(mRand.nextInt() % 3) + img, KeyNO[11]);
        moChar2[6].set(x + 0.1f, 0.8f, 0.02f, 0.0f, Math.abs(mRand.nextInt() % 3) + img, KeyNO[12]);
    }
    /**
     * With from < to the result is in [from, to-1], e.g. (0, 10) gives 0..9. Otherwise it counts
     * down from from, in [from-|to-from|+1, from]. Equal bounds pass 0 to nextInt, which throws
     * IllegalArgumentException.
     */
    public static int getRandom(int from, int to)
    {
        if(from < to)
            return from + mRand.nextInt(Math.abs(to - from));
        return from - mRand.nextInt(Math.abs(to - from));
    }

    /**
     * Draws fresh keys for KeyNO[0..11] first, because the placements below read them. It sets
     * five characters in a plus shape around x (column at y 0.2 and 0.8, row at 0.5 with offsets
     * ±0.2). Slots 5 and 6 get type 4, zero third argument, and a spot 3.0 left of x at y -0.5.
     */
    void pattern2(float x)
    {
        int img1;
        int img = 3;  
        img1 = Math.abs(mRand.nextInt() % 3);
        for (int i = 0; i < 12; i++) 
        {
            KeyNO[i] = getRandom(Low, High);            
        }
        if(mRand.nextInt() % 2 == 0)
        {
            img=0;
            img1 = img1 + 3;
        }
        moChar2[0].set(x - 0.0f, 0.2f, 0.01f, 0.0f, Math.abs(mRand.nextInt() % 3) + img, KeyNO[0]);
        moChar2[1].set(x + 0.2f, 0.5f, 0.01f, 0.0f, Math.abs(mRand.nextInt() % 3) + img, KeyNO[1]);
        moChar2[2].set(x - 0.2f, 0.5f, 0.01f, 0.0f, Math.abs(mRand.nextInt() % 3) + img, KeyNO[2]);
        moChar2[3].set(x - 0.0f, 0.5f, 0.01f, 0.0f, img1, KeyNO[3]);
        moChar2[4].set(x + 0.0f, 0.8f, 0.01f, 0.0f, Math.abs(mRand.nextInt() % 3) + img, KeyNO[4]);
        moChar2[5].set(x - 3.0f, -0.5f, 0.00f, 0.0f, 4, KeyNO[4]);
        moChar2[6].set(x - 3.0f, -0.5f, 0.00f, 0.0f, 4, KeyNO[5]);
    }

    /**
     * Release events, code 2, are the ones that trigger actions in the handlers. A tap on the
     * splash goes to the menu without setting a selection.
     */
    public void pointerReleased( int x1, int y1 )
    {
        switch(GameScreen)
        {
            case GameSplash:
                {
                    GameScreen = GameStart;
                } break;
            case GameStart:
            {
                HandleMenu(2,x1,y1);
            }
            break;
            case GamePlay:
            {                
                mgame.HandleGame(2,  x1, y1);
            }
            break;
            case GamePause:
            {
                HandlePause(2,x1,y1);
            }
            break;
            case GameAbout:
            case GameOver:
            case GameHightScore:
            case GameHelp:
            {
                HandleAbout(2, x1, y1);
            }
            break;
            case Gamead1:
            case Gamead2:
            {
                backHandleAd( 2, x1, y1 );
            } break;
            default:
            break;
        }
    }

    /**
     * Drag events, code 1, only move the highlight; ad screens ignore dragging.
     */
    protected void pointerDragged( int x1, int y1 )
    {
        switch( GameScreen )
        {
            case GameStart:
            {
                HandleMenu(1,x1,y1);
            }
            break;
            case GamePlay:
            {
               mgame.HandleGame(1,  x1, y1);
            }
            break;
            case GamePause:
            {
                HandlePause(1,x1,y1);
            }
            break;
            case GameAbout:
            case GameOver:
            case GameHightScore:
            case GameHelp:
            {
                HandleAbout(1, x1, y1);
            }
            break;
            default:
            break;
        }
    }

    /**
     * Press events, code 0, let the handlers highlight the item under the finger before the
     * release acts on it.
     */
    public void pointerPressed( int x1, int y1 )
    {
        switch( GameScreen )
        {
            case GameStart:
            {
                HandleMenu(0,x1,y1);
            }
            break;
            case GamePlay:
            {                
                mgame.HandleGame(0,  x1, y1);
            }
            break;
            case GamePause:
            {
                HandlePause(0,x1,y1);
            }
            break;
            case GameAbout:
            case GameOver:
            case GameHightScore:
            case GameHelp:
            {
                HandleAbout(0,x1,y1);
            }
            break;
            case Gamead1:
            case Gamead2:
            {
                backHandleAd( 0, x1, y1 );
            } break;
           default:
            break;
        }
    }

    /**
     * Strict bounds leave out the edges: with x = 0 and dx = 10, only x1 from 1 to 9 counts as
     * inside.
     */
    public boolean check_touch(int x1, int y1, int x, int y, int dx, int dy)
    {
        if (x1 > x && x1 < x + dx)
        {
            if (y1 > y && y1 < y + dy)
            {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * isPDown is cleared on any key release whenever a game exists, even off the play screen. Only
     * play receives event 4.
     */
    protected void keyReleased( int key )
    {
        if(mgame != null)
            mgame.isPDown = false;
        int gameKey = getGameAction(key);
        switch( GameScreen )
        {
            case GamePlay:
            {
                 mgame.HandleGame(4, key,gameKey);
            }
            break;
            default:
            break;
        }
    }

    /**
     * Key presses reach the handlers as event 3, with the raw key code in the x slot and its game
     * action in the y slot.
     */
    protected void keyPressed( int key )
    {
        int gameKey = getGameAction(key);
        switch( GameScreen )
        {
            case GameSplash:
                {
                    mMenuSel = 1;
                    GameScreen = GameStart;
                }
                break;
            case GameStart:
            {
                HandleMenu(3,key,gameKey);
            }
            break;
            case GamePlay:
            {
                mgame.HandleGame(3, key, gameKey);
            }
            break;
            case GamePause:
            {
                HandlePause(3,key,gameKey);
            }
            break;
            case GameAbout:
            case GameOver:
            case GameHightScore:
            case GameHelp:
            {
                HandleAbout(3, key, gameKey);
            }
            break;
            case Gamead1:
            case Gamead2:
            {
               HandleAD( key, gameKey, 0 );
            } break;
            default:
            break;
        }
    }

    /**
     * The font strip holds 11 equal-width cells. Each character's code minus 48 ('0') picks a
     * cell, and digit i is drawn i cell widths to the right. For 305, '3' gives 51 - 48 = 3, so
     * the source x is 3*W/11. Only non-negative numbers map to digit cells.
     */
    void Draw_number( Graphics g, int number, int x, int y )
    {
        String istr = "" + number;
        int k;
        for( int i = 0; i < istr.length(); i++ )
        {
            k = istr.charAt( i );
            g.drawRegion(ImgFont, ((k - 48) * ImgFont.getWidth()) / 11, 0, ImgFont.getWidth() / 11, ImgFont.getHeight(), 0, x + i * ImgFont.getWidth() / 11, y, 0);
        }
    }

    /**
     * Clears to crimson on each frame, then draws the current screen. The logo stays until
     * splash_check passes 15, which is 16 paints, about 1.6 s at one repaint per 100 ms tick, and
     * then the first ad screen follows.
     */
    public void paint( Graphics g )
    {
        g.setColor(0xdc143c);
        g.fillRect(0,0, getWidth(), getHeight());
        
        switch( GameScreen )
        {
            case GameLogo:
                splash_check++;
                g.setColor(0,0,0);
                g.fillRect(0,0, getWidth(), getHeight());
                g.drawImage(mTex_LOGO, (int)(TX/2) - mTex_LOGO.getWidth()/2, (int)(TY/2) - mTex_LOGO.getHeight()/2, Graphics.LEFT | Graphics.TOP);
                if(splash_check > 15)
                GameScreen = Gamead1;
            break;
            case GameSplash:
                g.drawImage(mTex_splash,0,0,Graphics.LEFT|Graphics.TOP);
            break;
            case GameStart:
            {                
                DrawMenu(g);
            }
            break;
            case GameOver:
            {
                DrawGameover(g);
            }
            break;
            case GameHightScore:
            {
               DrawHighScore(g);
            }
            break;
            case GameHelp:
            {
                DrawHelp(g);
            }
            break;
            case GamePause:
            {
                // Every paint of the pause screen stops the background loop (player 3).
                SoundStop(3);
                DrawPause(g);
            } break;
            case GameAbout:
            {
                DrawAbout(g);
            } break;
            case Gamead1:
            case Gamead2:
           {
              GameAD( g );
            } break;
            default:
            {
                // GamePlay, and any screen without its own case, is drawn by mgame, so mgame must
                // already exist.
                mgame.paint(g);
            }
            break;
        }
    }

//Pause screen..
    public void DrawPause(Graphics g)
    {        
        // Three buttons are centered at a quarter, half and three quarters of the height. The
        // highlighted variant is drawn over its plain one. In mTex_sundbt, 0/1 mean off and 2/3
        // mean on, with odd indexes for the selected look.
        g.drawImage(mTex_splashbg,0,0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(mTex_resume[0],(int)TX/2,(int)TY*1/4, Graphics.HCENTER|Graphics.VCENTER);
        g.drawImage(mTex_menubt[0],(int)TX/2,(int)TY*2/4, Graphics.HCENTER|Graphics.VCENTER);
        if(soundOn == false)
        g.drawImage(mTex_sundbt[0],(int)TX/2,(int)TY*3/4, Graphics.HCENTER|Graphics.VCENTER);
        else
        g.drawImage(mTex_sundbt[2],(int)TX/2,(int)TY*3/4, Graphics.HCENTER|Graphics.VCENTER);
        switch(mMenuSel)
        {
            case 1:
            g.drawImage(mTex_resume[1],(int)TX/2,(int)TY*1/4, Graphics.HCENTER|Graphics.VCENTER);
            break;
            case 2:
            g.drawImage(mTex_menubt[1],(int)TX/2,(int)TY*2/4, Graphics.HCENTER|Graphics.VCENTER);
            break;
            case 3:
                if(soundOn == false)
            g.drawImage(mTex_sundbt[1],(int)TX/2,(int)TY*3/4, Graphics.HCENTER|Graphics.VCENTER);
                else
            g.drawImage(mTex_sundbt[3],(int)TX/2,(int)TY*3/4, Graphics.HCENTER|Graphics.VCENTER);
            break;
            default:
            break;
        }
    }

    /**
     * For pointer events the selection comes only from the hit tests below, and a release acts on
     * it. Resume returns to play with the existing game, Menu returns to the menu, and the third
     * item flips soundOn.
     */
    boolean HandlePause(int event, int x, int y)
    {
        if (event == 3)
        {
            // Keys 2 and 8 and the up and down game actions move up and down, wrapping between items
            // 1 and 3. Fire or -7 turns the key press into a release, so the selection is acted on
            // below.
            if (x == KEY_NUM2 || y == UP)
            {
                if (mMenuSel > 1)
                {
                    mMenuSel--;
                }
                else
                {
                    mMenuSel = 3;
                }
            }
            else if (x == KEY_NUM8 || y == DOWN)
            {
                if (mMenuSel < 3)
                {
                    mMenuSel++;
                }
                else
                {
                    mMenuSel = 1;
                }
            }
            if (y == FIRE || x == -7)
            {
                event = 2;
                SoundPlay(2);
            }
        }
        else
        {
            // Pointer events start with nothing selected, so a touch outside all three buttons
            // leaves mMenuSel at 0 and a release does nothing.
            mMenuSel = 0;
        }
        // Each button counts as hit within its half-width and half-height of its center, plus a
        // 2-pixel margin.
        if( CircRectsOverlap((int)TX/2, (int)TY*1/4,mTex_resume[0].getWidth()/2, mTex_resume[0].getHeight()/2, x, y, 2.0f))
        {
           mMenuSel = 1;
        }
        if( CircRectsOverlap((int)TX/2, (int)TY*2/4,mTex_menubt[0].getWidth()/2, mTex_menubt[0].getHeight()/2, x, y, 2.0f))
        {
           mMenuSel = 2;
        }
         if( CircRectsOverlap((int)TX/2, (int)TY*3/4,mTex_sundbt[0].getWidth()/2, mTex_sundbt[0].getHeight()/2, x, y, 2.0f))
        {
           mMenuSel = 3;
        }
        if (event == 2)
         {
            switch (mMenuSel)
            {
                case 1:
                    {                       
                        GameScreen = GamePlay;
                    }
                    break;
                case 2:
                    {                       
                        GameScreen = GameStart;
                    }
                    break;
                case 3:
                    {
                        if(soundOn == true)
                        {
                            soundOn = false;
                        }
                        else
                        {
                            soundOn = true;
                        }
                    }
                    break;

                default:
                    break;
            }
            // A click sound plays only when something was selected, and the selection is then
            // cleared so no highlight lingers after the action.
            if (mMenuSel != 0)
            {
                SoundPlay(2);
            }
            mMenuSel = 0;
         }
        return true;
    }

//Menu screen
    public void DrawMenu(Graphics g)
    {
        // Items sit at XPos(0) with their tops stepping down from YPos(0.8) to YPos(-0.7) in steps
        // of 0.3, and Exit sits at the lower right. With TY = 640 the tops run from 64 to 544. The
        // selection frame uses the play image's width for every row.
        g.drawImage(mTex_Menu ,0,0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(mTex_play,XPos(0)-mTex_play.getWidth()/2,YPos(0.8f), Graphics.LEFT | Graphics.TOP);
        // Drawn here and then drawn over below with the image for the current sound state.
        g.drawImage(mTex_soundon,XPos(0)-mTex_soundon.getWidth()/2, YPos(0.5f), Graphics.LEFT|Graphics.TOP);
        g.drawImage(mTex_highscore,XPos(0)-mTex_highscore.getWidth()/2, YPos(0.2f), Graphics.LEFT|Graphics.TOP);
        g.drawImage(mTex_about,XPos(0)-mTex_about.getWidth()/2, YPos(-0.1f), Graphics.LEFT|Graphics.TOP);
        g.drawImage(mTex_help,XPos(0)-mTex_help.getWidth()/2,YPos(-0.4f), Graphics.LEFT|Graphics.TOP);
        g.drawImage(mTex_more,XPos(0)-mTex_more.getWidth()/2,YPos(-0.7f), Graphics.LEFT|Graphics.TOP);
        g.drawImage(mTex_exit,XPos(0.9f)-mTex_exit.getWidth() + 5, YPos(-0.7f), Graphics.LEFT|Graphics.TOP);
        if(soundOn == false)
        g.drawImage(mTex_soundoff,XPos(0)-mTex_soundon.getWidth()/2, YPos(0.5f), Graphics.LEFT|Graphics.TOP);
        else
        g.drawImage(mTex_soundon,XPos(0)-mTex_soundon.getWidth()/2, YPos(0.5f), Graphics.LEFT|Graphics.TOP);
        switch(mMenuSel)
        {
            case 1:
            g.drawImage(mTex_selection,XPos(0)-mTex_play.getWidth()/2,YPos(0.8f),Graphics.LEFT|Graphics.TOP);
            break;
            case 2:
            if(soundOn == true)
            g.drawImage(mTex_selection,XPos(0)-mTex_play.getWidth()/2,YPos(0.5f),Graphics.LEFT|Graphics.TOP);
            else
            g.drawImage(mTex_selection,XPos(0)-mTex_play.getWidth()/2,YPos(0.5f),Graphics.LEFT|Graphics.TOP);
            break;
            case 3:
            g.drawImage(mTex_selection,XPos(0)-mTex_play.getWidth()/2,YPos(0.2f), Graphics.LEFT|Graphics.TOP);
            break;
            case 4:
            g.drawImage(mTex_selection,XPos(0)-mTex_play.getWidth()/2,YPos(-0.1f),Graphics.LEFT|Graphics.TOP);
            break;
            case 5:
            g.drawImage(mTex_selection,XPos(0)-mTex_play.getWidth()/2,YPos(-0.4f),Graphics.LEFT|Graphics.TOP);
            break;
            case 6:
                g.drawImage(mTex_selection,XPos(0)-mTex_play.getWidth()/2,YPos(-0.7f),Graphics.LEFT|Graphics.TOP);
                break;
            case 7:
                g.drawImage(mTex_exitsel,XPos(0.9f)-mTex_exit.getWidth() + 5,YPos(-0.7f),Graphics.LEFT|Graphics.TOP);
                break;
        default:
            break;
        }
    }

    /**
     * On keys, code -7 jumps to the exit ad screen. Up and down wrap within items 1 to 6, so Exit
     * (7) is reached only by touch. Fire or 5 runs the highlighted item.
     */
    boolean HandleMenu(int event, int x, int y)
    {
        if(event == 3)
        {
            int key = x;
            int gameKey = y;
            if(key == -7)
            GameScreen = Gamead2;
            else if (key == KEY_NUM2 || gameKey == UP)
            {
                if(mMenuSel == 1)
                    mMenuSel = 6;
                else
                mMenuSel--;
            }
            else if(key == KEY_NUM8 || gameKey == DOWN)
            {
                if(mMenuSel == 6)
                    mMenuSel = 1;
                else
                mMenuSel++;
            }
            else if(key == KEY_NUM5 || gameKey == FIRE)
            {
                SoundPlay(2);
                switch(mMenuSel)
                {
                    case 1:
                    {                       
                        try
                        {
                            // If the game constructor throws, the error is printed and play is
                            // still entered with whatever mgame held before.
                            mgame = new  game(this);
                        }
                        catch (IOException ex)
                        {
                            System.out.println(ex.toString());
                        }
                        GameScreen = GamePlay;
                        // reset runs after the game is built, so each new game starts with score
                        // 0, 20 lives and fresh character patterns.
                        reset();
                    } break;
                    case 2:
                    {
                        if(soundOn == true)
                        {
                            soundOn = false;
                        }
                        else
                        {
                           soundOn = true;
                        }
                    } break;
                    case 3:
                    {
                         mMenuSel=0;
                         GameScreen = GameHightScore;
                    }break;
                    case 4:
                    {
                         mMenuSel=0;
                         GameScreen = GameAbout;
                    } break;
                    case 5:
                    {
                        mMenuSel=0;
                        GameScreen = GameHelp;
                    } break;
                    case 6:
                    {
                        moregames("http://store.ovi.com/publisher/Sample%20Studio/");
                    }break;
                    case 7:
                    {
                        GameScreen = Gamead2;
                    } break;
                    default:
                    break;
                }
            }
            // Returning from another screen by a tap leaves mMenuSel at 0. This puts the key cursor
            // back on an item so the next key press moves from a visible selection.
            if(mMenuSel == 0)
                mMenuSel = 4;
            return true;
        }
        // Each pointer event first clears the selection and restores 20 lives. Each hit zone is
        // centered at XPos(0.2) minus half the image width, and 0.1 lower than the drawn top: with
        // TY = 640, YPos(0.7) is 96, against the play image's top at 64. When zones overlap, the
        // later test wins.
        mMenuSel = 0;
        mLives = 20;
        if( CircRectsOverlap(XPos(0.2f)-mTex_play.getWidth()/2, YPos(0.7f), mTex_play.getWidth()/2, mTex_play.getHeight()/2, x, y, 2.0f))
        {
           mMenuSel = 1;
        }
        if( CircRectsOverlap(XPos(0.2f)-mTex_soundon.getWidth()/2, YPos(0.4f), mTex_soundon.getWidth()/2, mTex_soundon.getHeight()/2, x, y, 2.0f))
        {
           mMenuSel = 2;
        }
        if( CircRectsOverlap(XPos(0.2f)-mTex_highscore.getWidth()/2, YPos(0.1f), mTex_highscore.getWidth()/2, mTex_highscore.getHeight()/2, x, y, 2.0f))
        {
           mMenuSel = 3;
        }
        if( CircRectsOverlap(XPos(0.2f)-mTex_about.getWidth()/2, YPos(-0.2f), mTex_about.getWidth()/2, mTex_about.getHeight()/2, x, y, 2.0f))
        {
           mMenuSel = 4;
        }
        if( CircRectsOverlap(XPos(0.2f)-mTex_help.getWidth()/2, YPos(-0.5f), mTex_help.getWidth()/2, mTex_help.getHeight()/2, x, y, 2.0f))
        {
           mMenuSel = 5;
        }
        if( CircRectsOverlap(XPos(0.2f)-mTex_more.getWidth()/2, YPos(-0.8f), mTex_more.getWidth()/2, mTex_more.getHeight()/2, x, y, 2.0f))
        {
           mMenuSel = 6;
        }
        if( CircRectsOverlap(XPos(0.95f)-mTex_exit.getWidth(), YPos(-0.7f), mTex_exit.getWidth()/2, mTex_exit.getHeight()/2, x, y, 2.0f))
        {
           mMenuSel = 7;
        }
        // On release the selected item runs, with the same actions as the Fire branch above; the
        // selection is then cleared.
        if (event == 2)
        {
            switch(mMenuSel)
            {
                case 1:
                    {
                       try {
                            mgame = new  game(this);
                        } catch (IOException ex) {
                            System.out.println(ex.toString());
                        }
                        GameScreen = GamePlay;
                        reset();
                    } break;
                    case 2:
                    {
                        if(soundOn == true)
                        {
                            soundOn = false;
                        }
                        else
                        {
                           soundOn = true;
                        }
                    } break;
                case 3:
                {
                    GameScreen=GameHightScore;
                }break;
                case 4:
                {
                    GameScreen = GameAbout;
                }break;  
                  case 5:
                {
                    GameScreen = GameHelp;
                }break;
                 case 6:
                {
                    moregames("http://store.ovi.com/publisher/Sample%20Studio/");
                }break;
                          
                 case 7:
                {
                     GameScreen = Gamead2;
                } break;
                   
            default:
            break;
            }
            if(mMenuSel!=0)
            {
                SoundPlay(2);
            }
            mMenuSel=0;
        }
        return true;
    }

//High Score
    public void DrawHighScore(Graphics g)
    {
       // Reads the record store twice on each paint, once for the digit count and once for the
       // value. Shifting left W/20 per digit roughly centers the number, since half of each W/11
       // cell is W/22.
       g.drawImage(mTex_splashbg ,0,0, Graphics.LEFT | Graphics.TOP);
       g.drawImage(mTex_highscr, (int)TX/2, (int)TY/2 - 25, Graphics.HCENTER|Graphics.VCENTER);
       String istr = "" + readRecords1();
       Draw_number(g, readRecords1(), (int)TX/2 - (ImgFont.getWidth()/20) * istr.length(), (getHeight()*2/3) - 20 );
       // The back button shows its selected image only when mMenuSel is odd, which on these
       // screens means 1.
       g.drawImage(mTex_back[mMenuSel%2],(int)TX/2,(int)(TY-mTex_back[0].getHeight()+20), Graphics.HCENTER|Graphics.VCENTER);
   }

//Help
    public void DrawHelp(Graphics g)
    {
       g.drawImage(mTex_splashbg ,0,0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(mTex_Help, (int)TX/2,(int)(TY/2)-12, Graphics.HCENTER|Graphics.VCENTER);
       g.drawImage(mTex_back[mMenuSel%2],(int)TX/2,(int)(TY-mTex_back[0].getHeight()+20), Graphics.HCENTER|Graphics.VCENTER);
    }
    
//About
    public void DrawAbout(Graphics g)
    {
       g.drawImage(mTex_splashbg ,0,0, Graphics.LEFT | Graphics.TOP);
       g.drawImage(mTex_Aboutimg, (int)TX/2,(int)(TY/2)-20, Graphics.HCENTER|Graphics.VCENTER);
       g.drawImage(mTex_back[mMenuSel%2],(int)TX/2,(int)(TY-mTex_back[0].getHeight()+20), Graphics.HCENTER|Graphics.VCENTER);
    }

    /**
     * Shows the score of the round just played from mScore, not the stored high score.
     */
    public void DrawGameover(Graphics g)
    {
        g.drawImage(mTex_splashbg ,0,0, Graphics.LEFT | Graphics.TOP);
        g.drawImage(mTex_Gameover,(int)(TX/2),(int)(TY/2)-30, Graphics.HCENTER|Graphics.VCENTER);
        String istr = "" + mScore;      
        Draw_number( g, mScore, (int)(TX/2 - (ImgFont.getWidth()/20) * istr.length()), (int)(TY*2/3) - 30 );
        g.drawImage(mTex_back[mMenuSel%2],(int)(TX/2),(int)(TY-mTex_back[0].getHeight()+20),Graphics.HCENTER | Graphics.VCENTER);
    }
    
    /**
     * Shared by the about, help, high-score and game-over screens. Fire or -7 returns to the menu
     * with item 1 highlighted. A touch highlights the back button only while it is inside the
     * button's box, and a release there returns to the menu.
     */
    boolean HandleAbout( int event, int x, int y )
    {
        if(event == 3)
        {
            if(y==FIRE || x==-7)
            {
                GameScreen = GameStart;
                mMenuSel = 1;
                SoundPlay(2);
                return true;
            } 
        }
        if( CircRectsOverlap(TX/2, TY-mTex_back[0].getHeight()+20,mTex_back[0].getWidth()/2, mTex_back[0].getHeight()/2, x, y, 2.0f) )
        {
           mMenuSel = 1;
        }
        else
        {
            mMenuSel = 0;
        }
        if( event == 2 )
        {
            if( mMenuSel == 1 )
            {
                SoundPlay(2);
                GameScreen = GameStart;
            }
            mMenuSel = 0;
        }
        return true;
    }

    public void move_up()
    {
        switch( GameScreen )
        {
            default:
        }
    }

    public void move_down()
    {
        switch( GameScreen )
        {
            default:
                break;

        }
    }

    /**
     * Never exits. An interrupt is ignored and the loop keeps asking for a repaint every 100 ms.
     */
    public void run()
    {
        while ( true )
        {
            try
            {
                Thread.sleep( 100 );
                repaint();
            }
            catch( InterruptedException ex )
            {
            }
        }       
    }

    /**
     * Despite its name, this is an axis-aligned box test: the point hits if it lies within CRDX +
     * radius horizontally and CRDY + radius vertically of (CRX, CRY). With CRX = 240, CRDX = 50
     * and radius 2, x from 188 to 292 hits.
     */
    boolean CircRectsOverlap( float CRX,float CRY,float CRDX,float CRDY,float centerX,float centerY, float radius )
    {
        if (Math.abs(centerX-CRX) > (CRDX + radius)) { return false; }
        if (Math.abs(centerY-CRY) > (CRDY + radius)) { return false; }
        return true;
    }

    /**
     * Parses every record, from ID 1 up to the record count, as a decimal integer, and keeps the
     * last one parsed. New highs are only ever appended, so the last record holds the best score.
     * Any exception stops the loop and returns score1 as it stands, which is 0 if nothing was ever
     * parsed.
     */
    public int readRecords1()
    {
        try
        {
            // Starts at 5 bytes and is replaced by a larger buffer whenever a record is longer.
            byte[] recData = new byte[5];
            int len;
            for (int i = 1; i <= rs.getNumRecords(); i++)
            {
                if (rs.getRecordSize(i) > recData.length)
                    recData = new byte[rs.getRecordSize(i)];
                len = rs.getRecord(i, recData, 0);
                score1 = Integer.parseInt(new String(recData, 0, len));
            }
        }
        catch (Exception e)
        {
        }
        return score1;
    }

    /**
     * Appends str only when the current score beats the stored one. readRecords1 parses records as
     * decimal integers, so str needs to be the score written that way.
     */
    public void WinnerRes(String str)
    {
        if (mScore > readRecords1())
        {
            writeRecord(str);
        }
    }

    /**
     * Creates the store if it does not exist. If opening fails, rs stays null, and the record
     * methods then fail inside their own catch blocks.
     */
    public void openRecStore()
    {
        try
        {
            rs = RecordStore.openRecordStore(WIN_REC_STORE1, true);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * listRecordStores returns null when the suite has no stores at all. A store must be closed
     * before deleteRecordStore succeeds, and any exception is ignored here.
     */
    public void deleteRecStore()
    {
        if (RecordStore.listRecordStores() != null)
        {
            try
            {
                RecordStore.deleteRecordStore(WIN_REC_STORE1);
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Encodes with the platform's default charset and always adds a new record rather than
     * replacing one.
     */
    public void writeRecord(String str)
    {
        byte[] rec = str.getBytes();
        try
        {
            rs.addRecord(rec, 0, rec.length);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * With sound off, this stops all four players instead of playing. Any failure, such as a null
     * player slot or a media error, is swallowed.
     */
    public void SoundPlay(int i)
    {
        try
        {
            if (soundOn)
                {
                    if(i==3)
                    {
                        // Track 3 is the background loop, so a loop count of -1 repeats it
                        // indefinitely. It is set before start, as a started player refuses it.
                        player[i].setLoopCount(-1);
                    }
                    player[i].start();
                }
            else
                {
                SoundStop( 0 );
                SoundStop( 1 );
                SoundStop( 2 );
                SoundStop( 3 );
                }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Maps -1..1 across the width, so with TX = 360, XPos(0) = 180 and XPos(0.9) = 342. YPos flips
     * the axis so that 1 is the top edge and -1 the bottom: with TY = 640, YPos(0.5) = 160.
     */
    int XPos(float x)
    {
        return (int)(((x + 1) * TX) / 2);
    }
    int YPos(float y)
    {
        return (int)(((1 - y) * TY) / 2);
    }

    /**
     * Errors are swallowed, including a null player slot.
     */
    public void SoundStop( int i )
    {
        try
        {
           player[i].stop();
        }
        catch (Exception e) {}
    }

    public void moregames(String str)
    {
        try
        {
            // platformRequest returns true when the MIDlet has to exit before the platform can
            // handle the request; that flag is stored in more.
            more = mid.platformRequest(str);
        }
        catch (Exception e) {}
    }

    /**
     * Builds a callback id from the last six hex digits of the clock, e.g. 1000000000000 ms is
     * e8d4a51000, giving a51000. It fetches the response, splits it on apostrophes, and keeps the
     * first two pieces starting with the ad-server prefix. The first becomes the click link and
     * the second the image address, loaded into mTexAdd2. Any failure is swallowed and leaves
     * mTexAdd2 null, so GameAD shows the bundled ad.
     */
    public void ADNetworkLoad()
    {
        newCallbackId = Long.toString( System.currentTimeMillis(), 16 );
        if (newCallbackId.length() > 6)
        {
            newCallbackId = newCallbackId.substring( newCallbackId.length() - 6 );
        }
        URL = "http://"+ ZONEID + "&n=" +newCallbackId;

        try
        {
            String string = getDataFromUrl( URL );
            String[] parts=split( string, "'" );
            int k = 0;
            for (int i = 0; i < parts.length; i++ )
            {
                if( parts[i].startsWith( "http://www.aditute.com/openx-server/www/" ) )
                {
                    // Pieces after the second match are ignored.
                    if( k == 0 )
                    {
                        outgoing = parts[i];  
                    }
                    if( k == 1 )
                    {
                        incomming = parts[i];
                    }
                    k++;
                }
            }
            mTexAdd2 =  loadImage( incomming );
        } catch ( Exception e ) {  }
    }

    /**
     * Returns each piece following a delimiter and drops any text before the first one. For
     * "a'b'c", the first pass counts two delimiters. The second pass takes "b" between them, keeps
     * "'c", takes "c", and then finds no delimiter left, giving ["b", "c"]. The only caller passes
     * a one-character delimiter.
     */
    public String[] split(String str, String delimiter)
    {
        int delimiterCount = 0;
        final String tmpStr = str;
        int index;

        while ((index = str.indexOf(delimiter)) != -1)
        {
            str = str.substring(index + delimiter.length());
            delimiterCount++;
        }

        String[] splittedList = new String[delimiterCount];

        index = 0;
        int counter = 0;
        str = tmpStr;

        while ((index = str.indexOf(delimiter)) != -1)
        {
            int nextIndex;

            nextIndex = str.indexOf(delimiter, index + 1);

            if (nextIndex != -1)
            {
                splittedList[counter++] = str.substring(index + delimiter.length(), nextIndex);
                str = str.substring(nextIndex);
            }
            else
            {
                splittedList[counter++] = str.substring(index + delimiter.length());
                str = str.substring(index + 1);
            }
        }

        return splittedList;
    }
    
    /**
     * Reads the whole response in 1 KB chunks until end of stream and decodes it as an image.
     * Errors propagate to the caller, and the finally block closes the connection and stream on
     * both paths.
     */
    public Image loadImage(String url) throws IOException
    {
        HttpConnection hpc = null;
        DataInputStream dis = null;
        try
        {
            hpc = (HttpConnection)Connector.open(url);
            dis = new DataInputStream(hpc.openInputStream());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = dis.read(buf, 0, buf.length)) != -1)
            {
                out.write(buf, 0, n);
            }
            byte[] data = out.toByteArray();
            return Image.createImage(data, 0, data.length);
        }
        finally
        {
            if (hpc != null)
            {
                hpc.close();
            }
            if (dis != null)
            {
                dis.close();
            }
        }
    }

    /**
     * Each byte becomes one char, so only single-byte text comes through unchanged.
     */
    public String getDataFromUrl(final String url) throws IOException
    {
        StringBuffer b = new StringBuffer();
        InputStream is = null;
        HttpConnection c = null;
        //Content-Length header value
        long len = 0;
        int ch = 0;
        //Open connection and check for errors
        c = (HttpConnection) Connector.open(url);
        try
        {
            //Get data from the resource
            is = c.openInputStream();
            //Get the ContentLength
            len = c.getLength();
            int rc = c.getResponseCode();
            // Checked only after the stream is opened. A non-OK response throws, and the stream and
            // the connection are closed below.
            if (rc != HttpConnection.HTTP_OK)
                {
                    throw new IOException("HTTP response code: " + rc);
                }
            // With a known length, exactly len reads are made, and any -1 from a short stream is
            // skipped rather than stopping the loop.
            if (len != -1)
                {
                    for (int i = 0; i < len; i++)
                        {
                            if( ( ch = is.read() ) != -1 )
                            {
                                b.append((char) ch);
                            }
                        }
                }
            else
                {
                    //len of data is not set so we read until data is avaliable
                    while ((ch = is.read()) != -1)
                        {
                            len = is.available();
                            b.append((char) ch);
                        }
                }
        }
        finally
        {
            if (is != null)
            {
                is.close();
            }
            c.close();
        }
        return b.toString();
    }

    /**
     * The click link from the ad response is used only when its image also loaded; otherwise a
     * fixed store page opens. The platformRequest result goes into Adlink.
     */
    public void adlink()
    {   
        try
        {
            if ( mTexAdd2 != null )
            {
                Adlink = mid.platformRequest( outgoing );   
            }
            else
            {
                Adlink = mid.platformRequest( "http://store.ovi.com/content/100000" );
            }
        }
        catch (Exception e) {}
    }

    public void LoadADImg()
    {
        // Runs the network fetch before the bundled ad images load, so it blocks the constructor
        // until it returns or fails.
        ADNetworkLoad();
        download = add( "downloadAD.png" );
        skip = add( "skipAD.png" );
        mTexAdd1 = add("add0.jpg");
        exitad = add("ExitAD.png");
    }

    /**
     * Paints black, then centers the downloaded ad or the bundled one. The download button goes
     * bottom-left, and skip (first ad) or exit (second ad) goes bottom-right. Exit is placed using
     * skip's size, so both occupy the rectangle backHandleAd tests.
     */
    public void GameAD(Graphics g)
    {
        g.setColor( 0, 0, 0 );
        g.fillRect( 0, 0, (int) TX, (int) TY );
        if ( mTexAdd2 != null )
        {
            drawImgInt(g, mTexAdd2, (int)TX/2, (int)TY/2);
        }
        else
        {
            drawImgInt(g, mTexAdd1, (int)TX/2, (int)TY/2);
        }
        DrawImg(g, download, 0, (int)TY - download.getHeight());
        if (GameScreen == Gamead1)
        {
            DrawImg(g, skip, (int) TX - skip.getWidth(), (int) TY - skip.getHeight());
        }
        if (GameScreen == Gamead2)
        {
            DrawImg(g, exitad, (int) TX - skip.getWidth(), (int) TY - skip.getHeight());
        }
    }

 
    void drawImgInt(Graphics gl, Image img, int x, int y)
    {
        gl.drawImage(img, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    void DrawImg(Graphics gl, Image img, int x, int y)
    {
        gl.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Acts only on release. The download button opens the ad. The bottom-right button moves from
     * the first ad to the splash screen, or ends the MIDlet on the second ad. Any other touch on
     * screen also opens the ad, so the full-screen test must stay last.
     */
    public void backHandleAd( int event, int x, int y )
    {
        if ( event == 2 )
        {
            if ( check_touch( x, y, 0, (int) TY - download.getHeight(), download.getWidth(), download.getHeight() ) )
            {
                adlink();
            }
            else if ( check_touch( x, y, (int) TX - skip.getWidth(), (int) TY - skip.getHeight(), skip.getWidth(), skip.getHeight() ) )
            {
                if (GameScreen == Gamead1)
                {
                    GameScreen = GameSplash;
                }
                // Checked after the first-ad branch, which has already moved GameScreen to the
                // splash screen, so a skip from the first ad cannot also reach this exit.
                if (GameScreen == Gamead2)
                {
                    // notifyDestroyed ends the MIDlet without the platform calling destroyApp.
                    mid.notifyDestroyed();
                }
            }
            else if ( check_touch(x, y, 0, 0, (int) TX, (int) TY))
            {
                adlink();
            }
        }
    }

    /**
     * Key code -6 opens the ad link and -7 acts like the bottom-right button. Both checks run
     * independently, in that order.
     */
    public void HandleAD(int KeyX, int KeyY, int Type)
    {
        if (KeyX == -6)
        {
            adlink();
        }
        if (KeyX == -7)
        {
            if (GameScreen == Gamead1)
            {
                GameScreen = GameSplash;
            }
            if (GameScreen == Gamead2)
            {
                mid.notifyDestroyed();
            }
        }
    }

}
