import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class ZombievsPets extends MIDlet
{
    main g = null;
    
     public boolean gamestart;
     
    public void startApp() {
	try{
  // On a resume the canvas and thread already exist, so only the first call builds them.
  if(!gamestart)
		{
			g = new main(this);
			Display.getDisplay(this).setCurrent(g);
			Thread myThread = new Thread(g);
			myThread.start();
			gamestart = true;
		}
        }
        catch(Exception e){}
	}
    
    public void pauseApp()
    {
		try {
			// Only the play screen has music running; its four players stop and the game moves to
			// the pause screen.
			if (g.GameScreen == main.GamePlay) {
				g.player[0].stop();
				g.player[1].stop();
				g.player[2].stop();
				g.player[3].stop();
				g.GameScreen = main.GamePause;
				
			}
		}catch(Exception e){  }
    }
	
    
    public void destroyApp(boolean unconditional){
    	// Any player that is missing or fails to stop ends the remaining stops, since one catch
    	// covers all four.
    	try {
    		
			g.player[0].stop();
		
			g.player[1].stop();
		
			g.player[2].stop();
		
			g.player[3].stop();
		} catch (Exception e) {
			
		}
    }
}
