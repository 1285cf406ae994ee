/*
 * Timer task that calls RuleBattle, holding the static flag true during the call.
 */
import java.util.TimerTask;

class BattleTimerTask extends TimerTask
{
  
  public static boolean flag = false;
  public void run()
  {
    flag = true;
    Rings.bc.RuleBattle();
    flag = false;
  }
}
