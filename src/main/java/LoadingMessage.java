/**
 * Thread that repaints Rings.mc once, after an optional delay in milliseconds, and clears Flag
 * only once serviceRepaints returns. Each constructor resets the static Message and Flag: the int
 * form empties both, while the String form stores the text and raises Flag.
 */
class LoadingMessage extends Thread
{
  public static String Message = "";
  public static boolean Flag = false;
  
  int delay = 0;
  
  public LoadingMessage(int delay)
  {
    Message = "";
    Flag = false;
    this.delay = delay;
  }
  
  public LoadingMessage(String s)
  {
    Message = s;
    Flag = true;
    delay = 0;
  }
  
  public void sleep(int time)
  {
    try
    {
      Thread.sleep(time);
    }
    catch (Exception e)
    {
      
    }
  }
  
  public void run()
  {
    if (delay > 0) sleep(delay);
    Rings.mc.repaint();
    Rings.mc.serviceRepaints();
    Flag = false;
  }
}
