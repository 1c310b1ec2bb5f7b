/*
 * Draws bluelava's screen stack on a fixed 128 by 160 canvas and passes key events to it. Element
 * 0 of the stack is the top screen. When fullRepaint is set, paint redraws a run of screens from
 * the bottom up; otherwise only the top screen does a partial paint, and the back buffer and
 * loading bar are drawn when the stack is empty. Key presses and releases go to screens from the
 * top down until one consumes them.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas
{
  /**
   * Set by bluelava.requestFullRepaint and cleared by the next paint, so each request yields one
   * full redraw.
   */
  public boolean fullRepaint;
  public boolean firstPaint = true;

  public final int getHeight()
  {
      return 160;
  }

  public final int getWidth()
  {
      return 128;
  }

  public final void paint(Graphics g)
  {
    if (firstPaint)
    {
      firstPaint = false;
      g.setColor(0xffffff);
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    try
    {
        if (fullRepaint)
        {
            fullRepaint = false;
            int size = bluelava.screenStack.size();
            int topNonOverlay;

            //Only repaint up to the topmost !overlay screen
            for(topNonOverlay=0; topNonOverlay<(size-1); ++topNonOverlay)
            {
                  // The scan stops at the first screen from the top with needsReload, or at the
                  // bottom if none has it. With stack A, B (needsReload), C it stops at 1, and
                  // then B and A are painted, so the top screen is drawn last.
                  Screen mS = (Screen) bluelava.screenStack.elementAt(topNonOverlay);
                  if (mS.needsReload)
                  {
                      break;
                  }
            }

            //Paint from that screen up to the top of the stack
            for(int i=topNonOverlay; i>=0; --i)
            {
                Screen mS = (Screen) bluelava.screenStack.elementAt(i);
                mS.paint(g, true);
            }
        }
        else
        {
            Screen curScr = bluelava.currentScreen();
            if (curScr != null)
            {
                curScr.paint(g, false);
            }
            else
            {
                if (bluelava.backBuffer != null)
                {
                    g.drawImage(bluelava.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                bluelava.drawLoadingBar(g);
            }
        }

    } catch(Exception e) {}
  }


  public final void keyRepeated(int keyCode)
  {
    int action;
    if ((action = bluelava.keyToAction(keyCode)) == 0) return;
    
    int size = bluelava.screenStack.size();

    for(int i=0; i<size; ++i) {
      bluelava.screenStack.elementAt(i);
      if (Screen.isActive())
        break;
    }
  }


  public final void keyPressed(int keyCode)
  {
    int action;
    if ((action = bluelava.keyToAction(keyCode)) == 0) return;

    int size = bluelava.screenStack.size();
    for(int i=0; i<size; ++i) {
      Screen mS = (Screen) bluelava.screenStack.elementAt(i);
      // A true return consumes the action, so lower screens never see it.
      if (mS.handleKey(action))
      {
        break;
      }
    }
  }


  public final void keyReleased(int keyCode)
  {
    int action;
    if ((action = bluelava.keyToAction(keyCode)) == 0) return;
    int size = bluelava.screenStack.size();
    for(int i=0; i<size; ++i) {
      Screen mS = (Screen) bluelava.screenStack.elementAt(i);
      if (mS.onRelease()) break;
    }
  }
}
