/**
 * Thread that calls init on Rings.mc, then makes it the current displayable.
 */
class Loading extends Thread
{
  public void run()
  {
    Rings.mc.init();
    Rings.display.setCurrent(Rings.mc);
  }
}
