/*
 * Runs one turn-based battle screen between the hero and a monster chosen from a fixed table of
 * 15. StartBattle resets the turn state and caches hero stats read from Rings.mc. HeroAttack and
 * MonsterAttack change the HP values and the message, and RuleBattle either settles a win or runs
 * the monster's counterattack and a possible loss. Paint shows both sprites, HP bars, the
 * word-wrapped message and a four-slot command cursor moved by keys. The turn field is shared by
 * drawing and input: 0 is the hero's turn and 1 is the monster's.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class BattleCanvas extends Canvas {



    public BattleCanvas()
    {
        screenWidth=this.getWidth();
        areaHeight=this.getHeight()-10;
        barMaxWidth=screenWidth-40;

        // The array index is the monster's id, used both by StartBattle and to pick the sprite in
        // monsterImages; RuleBattle treats index 14 as a special case.
        monsters[0]=new MonsterObj("Bat",12,8,8,100,100,20,100,100);
        monsters[1]=new MonsterObj("Slime",16,12,12,80,120,20,100,100);
        monsters[2]=new MonsterObj("Scorpion",20,16,16,80,120,20,150,100);
        monsters[3]=new MonsterObj("Wolf",30,20,20,100,100,20,150,100);
        monsters[4]=new MonsterObj("Skeleton",40,24,24,100,100,20,150,150);
        monsters[5]=new MonsterObj("Fire Fox",50,28,28,120,80,40,200,200);
        monsters[6]=new MonsterObj("Orc",60,32,32,100,100,20,200,200);
        monsters[7]=new MonsterObj("Minotaur",70,36,36,100,100,20,300,300);
        monsters[8]=new MonsterObj("Gargoyl",80,40,40,120,80,20,400,400);
        monsters[9]=new MonsterObj("Hydra",90,44,44,80,120,40,500,500);
        monsters[10]=new MonsterObj("Green Dragon",100,48,48,80,120,20,1000,1000);
        monsters[11]=new MonsterObj("Fire Dragon",120,56,48,120,80,20,2000,2000);
        monsters[12]=new MonsterObj("Earth Dragon",140,56,56,100,100,20,3000,3000);
        monsters[13]=new MonsterObj("Robot",160,56,56,80,80,40,5000,5000);
        monsters[14]=new MonsterObj("Dark King",240,64,64,100,100,40,0,0);

    }//end of BattleCanvas

    public void StartBattle(int index,int mapid,int tilerow,int tilecol)
    {

        cursor=0;
        turn=0;
        message=Rings.mc.heroName+" is ready for the command";
        combo=0;

        // The template stays untouched because the battle works on its own monsterHp copy, so the
        // same monster can be fought again at full HP.
        monster=monsters[index];
        monsterIndex=index;

        mapId=mapid;
        tileRow=tilerow;
        tileCol=tilecol;

        monsterHp=monster.hp;

        // Hero stats are read once here, so any change to the hero's gear during the battle has no
        // effect until the next StartBattle.
        heroMaxHp=Rings.mc.GetHeroMaxHP();
        heroMaxMp=Rings.mc.GetHeroMaxMP();
        heroStr=Rings.mc.GetHeroSTR();
        heroAtt=Rings.mc.GetHeroATT();
        heroDef=Rings.mc.GetHeroDEF();

    }

    public void sleep(int delay)
	{
		try
		{
			// Any exception, including an interrupt, is swallowed, so the wait may end early
			// without the caller knowing.
			Thread.sleep(delay);
		}catch (Exception e){}

	}


    static int randModulus=139968;
    static int randMultiplier=3877;
    static int randIncrement=29573;
    static long randSeed=42;

    /**
     * Linear congruential step that returns 0..99. From the seed 42: 42*3877+29573=192407, mod
     * 139968 gives 52439, and 100*52439/139968 gives 37. The static seed means every battle draws
     * from the same shared sequence.
     */
    public static int RandomInt()
    {
        randSeed=(randSeed*randMultiplier+randIncrement)%randModulus;
        return (int)(100*randSeed/randModulus);
    }//end of RandomInt()

    public void HeroAttack()
    {
        int damage=heroAtt-monster.defense;
        if (damage<=0)
            damage=1;

        // Rings 4 and 5 add a bonus that grows with hero level and combo.
        if (Rings.mc.ringIndex==4 || Rings.mc.ringIndex==5)
        {
            if (combo>0)
            {
                damage+= Rings.mc.GetHeroLevel()*combo*RandomInt()/80;
            }
        }

        // Random bonus of 0 to just under 125 percent of the base damage, with at least 1. For
        // example, a base of 12 with a roll of 40 gives dd=6 and 18 in total.
        int dd=damage*RandomInt()/80;
        if (dd<=0)
            dd=1;
        damage+=dd;
        // Odd totals are rounded up to even, so the non-deadly halving below is exact: 18 stays
        // 18, then 9 if the hit is not deadly.
        if ((damage %2) > 0 )
            damage ++;

        boolean dead=false;

        // With magicOil 0 the deadly chance is 20 percent. At magicOil 4 the chance reaches 100
        // and every hit is deadly.
        int chance=20*(1+Rings.mc.magicOil);
        if (RandomInt()<chance)
        {
            dead=true;
            damage+=Rings.mc.magicOil*2;
        }else
            damage/=2;

        // HP is clamped at 0, which HeroCheckWin relies on through its <=0 test.
        monsterHp-=damage;
        if (monsterHp<0)
           monsterHp=0;

        turn=0;
        message=Rings.mc.heroName;
        if (dead)
            message+=" deadly";
        message+=" attacks : "+damage+" pt. damages";


    }

    public void MonsterAttack()
    {
        int damage= monster.attack- heroDef;

        // Rings 3 and 5 reduce incoming damage by a level-and-combo amount before the floor of 1
        // is applied.
        if ( Rings.mc.ringIndex==3 || Rings.mc.ringIndex==5 )
        {
            if (combo>0)
            {
                damage -=  Rings.mc.GetHeroLevel()*combo*RandomInt()/99;
            }
        }

        if (damage<=0)
            damage=1;

        // Dividing by 99 instead of HeroAttack's 80 caps the random bonus at about the base damage
        // itself.
        int dd=damage*RandomInt()/99;
        if (dd<=0)
            dd=1;
        damage+=dd;
        if ((damage %2) > 0 )
            damage ++;

        boolean dead=false;
        int chance = monster.deadlyChance;

        if (RandomInt()<chance)
            dead=true;
        else
            damage/=2;

        Rings.mc.heroHP-=damage;
        if (Rings.mc.heroHP<0)
           Rings.mc.heroHP=0;

        // Setting turn to 1 turns the frames red and hides the command cursor while the hit is
        // shown.
        turn=1;
        message=monster.name;
        if (dead)
            message+=" deadly";
        message+=" attacks : "+damage+" pt. damages";



    }

    public boolean HeroCheckWin()
    {
        if (monsterHp<=0)
            return true;
        else
            return false;
    }

    public boolean HeroCheckLose()
    {
        if (Rings.mc.heroHP<=0)
            return true;
        else
            return false;
    }


    /**
     * RuleBattle runs on the canvas's Timer thread after delay milliseconds. BattleTimerTask.flag
     * blocks cursor keys while it runs.
     */
    public void FightBack()
    {
        // The delay field sets how many milliseconds pass before the task fires.
        TimerTask task=new BattleTimerTask();
        timer.schedule(task,delay);

    }

    public void RuleBattle()
    {
        if (HeroCheckWin())
        {
            // Map cells pack two fields. Value % 100 is the tile index and (value % 10000)/100 is
            // the class, so 1238 gives tile 38, which is shown as 13, and class 12.
            int tileIndex=MapCanvas.mapTiles[tileRow][tileCol] % 100;
            if (tileIndex==38)
                tileIndex=13;

            int tileClass=(MapCanvas.mapTiles[tileRow][tileCol] % 10000) / 100;
            //Class = 10: do not update tiles.

           if (monsterIndex==14)
            {
                // Beating monster 14 writes fixed values into two map cells at row 6, whatever
                // cell the battle began from.
                MapCanvas.mapTiles[6][3]=8;
                MapCanvas.mapTiles[6][4]=994408;
            }else
            if (tileClass==10) // class is 10, this means do not change the tile.
            {
                // Class 10 keeps the class and tile digits and drops only the digits above 10000.
                // Every other class is replaced by the bare tile index.
                MapCanvas.mapTiles[tileRow][tileCol]=MapCanvas.mapTiles[tileRow][tileCol] % 10000;
            }else
                MapCanvas.mapTiles[tileRow][tileCol]=tileIndex;

            // Tile 13, which covers former 38s, or class 11 also report the change to the hero's
            // map through UpdateTilePatch.
            if (tileIndex==13 || tileClass==11)
                Rings.mc.UpdateTilePatch(mapId,tileRow,tileCol,tileIndex);

           if (monsterIndex==14)
            {
                // After monster 14 the battle ends in a text screen instead of the win message and
                // rewards.
                LeaveBattle();
                Rings.TextFileInfo(Rings.mc,"King Lionel","king2.txt");
                return;
            }

            Rings.mc.messageState=1;
            Rings.mc.messageText=monster.name+" is defeated. Exp: +"+monster.exp+" ,Coins: +"+monster.coins;
            Rings.mc.heroExp+=monster.exp;
            Rings.mc.coins+=monster.coins;
            // Tile 13 marks a Blood Stone fight, which adds one stone to the count on top of exp
            // and coins.
            if (tileIndex==13)
            {
                Rings.mc.bloodStones++;
                Rings.mc.messageText+=" ,Blood Stone: STR +4";
            }
            // magicOil is reset on both win and loss, so a bonus lasts one battle.
            LeaveBattle();
            Rings.display.setCurrent(Rings.mc);

        }else{
            MonsterAttack();
            // repaint plus serviceRepaints draws the attack message at once, so it stays visible
            // during the sleep that follows.
            repaint();
            serviceRepaints();

                sleep(delay);


            if (HeroCheckLose())
            {
                // A defeat costs 200 coins, but coins never go below 0.
                Rings.mc.coins-=200;
                if (Rings.mc.coins<0)
                   Rings.mc.coins=0;

                LeaveBattle();
                Rings.display.setCurrent(Rings.mc);
                return;
            }
            // After a survived counterattack, control goes back to the hero with the ready prompt.
            turn=0;
            message=Rings.mc.heroName+" is ready for the command";
            repaint();
            serviceRepaints();
        }
    }// end of RuleBattle

    public void LeaveBattle()
    {
        Rings.mc.magicOil=0;
    }


    void drawCursor(Graphics g, int x, int y) {
        // Hidden on the monster's turn. Otherwise it draws a red triangle 5 pixels wide that
        // points right, with a 10-pixel-tall base at x.
        if (turn==1) return;
        g.setColor(0xff0000);
        g.drawLine (x, y, x, y+9);
        g.drawLine (x+1, y+1, x+1, y+8);
        g.drawLine (x+2, y+2, x+2, y+7);
        g.drawLine (x+3, y+3, x+3, y+6);
        g.drawLine (x+4, y+4, x+4, y+5);
    }

    void drawHeroBar(Graphics g)
    {
        // Green width is in proportion to current HP. With barMaxWidth 136 and HP 30 of 60 it is
        // 68 green then 68 red; the bar sits below the hero sprite at x=36.
        int w1=barMaxWidth*Rings.mc.heroHP/heroMaxHp;
        int w2=barMaxWidth-w1;
        g.setColor(0);
        g.drawString(""+Rings.mc.heroHP+":"+Rings.mc.heroMP, 36, 38-font.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.setColor(0x008000);
        g.fillRect(36, 38, w1, 6);
        g.setColor(0xff0000);
        g.fillRect(36+w1, 38, w2, 6);

    }

    void drawMonsterBar(Graphics g)
    {
        // The monster bar is right-anchored at screenWidth-36, with green on the right and the
        // lost HP in red on its left. monster.hp acts as the maximum.
        int w1=barMaxWidth*monsterHp/monster.hp;
        int w2=barMaxWidth-w1;
        g.setColor(0);
        g.drawString(""+monsterHp, screenWidth-36, 10, Graphics.RIGHT | Graphics.TOP);
        g.setColor(0x008000);
        g.fillRect(screenWidth-36-w1, 2, w1, 6);
        g.setColor(0xff0000);
        g.fillRect(screenWidth-36-barMaxWidth, 2, w2, 6);

    }


    public void paint(Graphics g) {
        // The font is kept from the first paint so that text height and width can be measured for
        // wrapping.
        if (font==null)
            font=g.getFont();

        int left, top;
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, areaHeight);

        left=2;
        top=12;
        g.drawImage(heroImage, left, top, Graphics.LEFT | Graphics.TOP);
        if (turn==0)    {
          g.setColor(0xff);
          g.drawRect(left,top,32,32);
        }
        drawHeroBar(g);



        left=screenWidth-34;
        top=2;
        g.drawImage(monsterImages[monsterIndex], left, top, Graphics.LEFT | Graphics.TOP);
        if (turn==1) {
             g.setColor(0xff0000); //red
             g.drawRect(left,top-1,32,32);
        }
        drawMonsterBar(g);



        switch (turn)
        {
            case 0: g.setColor(0xff); break;//blue
            case 1: g.setColor(0xff0000); break;//red
        }

        int w=screenWidth-3;
        int h=areaHeight-80;
        int x=1;
        int y=46;
        g.drawRect(x, y, w, h);
        // Greedy word wrap: words are taken one at a time through GetTokenX from index 1, and a
        // word that would push the line past w1 starts the next line. An empty token ends the loop
        // and draws every line so far.
        if (message.length()>0)
        {
             int w1=screenWidth-8;
            String lines[] = {"","","","","","","","","","",};
            int line=0;
            int index=0;
            while (true)
            {
            	index++;
                String word=MapCanvas.GetTokenX(message,index,' ');
                if (word.equals(""))
                {
                    for (int i=0;i<=line;i++)
                    g.drawString(lines[i], 5, 50+i*font.getHeight(), Graphics.LEFT | Graphics.TOP);

                    break;
                }
                String str1=lines[line];
                if (str1.length()>0)
                    str1+=" ";
                str1+=word;

                int str1Width=font.stringWidth(str1);
                if (str1Width >w1)
                {
                    line++;
                    lines[line]=word;
                }else
                    lines[line]=str1;

            }

        }


        // The 94-pixel command image is centred and pinned to x=0 on narrow screens.
        left=(screenWidth-94)/2;
        if (left<0)
           left=0;

        top=areaHeight-32;

        g.drawImage(commandImage, left, top, Graphics.LEFT | Graphics.TOP);

        // Cursor slots form a 2x2 grid: 0 top-left, 1 top-right, 2 bottom-left and 3 bottom-right.
        switch(cursor)
        {
        case 0:
            drawCursor(g, left+5, top+2);
            break;
        case 1:
            drawCursor(g, left+56, top+2);
            break;
        case 2:
            drawCursor(g, left+5, top+15);
            break;
        case 3:
            drawCursor(g, left+56, top+15);
            break;
        }



    }

    void moveCursor(int keyCode) {
        // Input is ignored while a BattleTimerTask is pending or while the monster acts.
        if (BattleTimerTask.flag) return;
        if (turn==1) return;
        int action = getGameAction(keyCode);
        // Up and down move by a row (±2), and left and right move by one slot, so left from 2
        // lands on 1.
        if (action == Canvas.UP) cursor-=2;
        else if (action == Canvas.DOWN) cursor+=2;
        else if (action == Canvas.LEFT) cursor--;
        else if (action == Canvas.RIGHT) cursor++;
        // Wraps into 0..3: 0 with UP gives -2 and then 2, and 3 with RIGHT gives 4 and then 0.
        if (cursor<0) cursor+=4;
        if (cursor>3) cursor%=4;

        repaint();
        serviceRepaints();

    }

    public void keyPressed(int keyCode) {
        moveCursor(keyCode);
    }

    /**
     * Repeats go through the same path, so holding a key keeps moving the cursor.
     */
    public void keyRepeated(int keyCode) {
        moveCursor(keyCode);
    }

    Font font;
    MonsterObj monsters[]= new MonsterObj[15];
    Image[] monsterImages=new Image[15];
    Image heroImage;
    Image commandImage;
    int cursor;
    int screenWidth;
    int areaHeight;
    int barMaxWidth;
    /**
     * 0 is the hero's turn (blue) and 1 is the monster's turn (red). Paint, drawCursor and
     * moveCursor all branch on it.
     */
    int turn;
    String message="";
    /**
     * Milliseconds, used both for the timer delay and for the pause after the monster's attack.
     */
    int delay=1000;
    int combo;
    /**
     * A single Timer per canvas, so scheduled battle tasks run one after another on its background
     * thread.
     */
    Timer timer=new Timer();


    MonsterObj monster;
    int monsterIndex;
    int mapId;
    int tileRow;
    int tileCol;


    /**
     * Current monster HP for this battle, counting down from monster.hp.
     */
    int monsterHp;
    int heroMaxHp;
    int heroMaxMp;
    int heroStr;
    int heroAtt;
    int heroDef;
}
