/*
 * Runs the game's MIDlet: on first start it builds every command, menu list, the console form and
 * both canvases, shows a loading form with a gauge, and starts a Loading object. After that, one
 * commandAction method handles every screen. It tells commands apart by object identity, reads the
 * selected list index, and changes game state held on the static MapCanvas mc and BattleCanvas bc.
 * Lists for items, shopping and spells are rebuilt from mc's data each time they open. Item codes
 * are stored as type*100 + index, so code 203 means type 2 (armor), index 3. Replies to map
 * dialogs are chosen by mc.messageState.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/*
 * This is the main class of Rings game. It controls the MIDlet's life-cycle
 * and shows the loading screen. After loading the game, it
 * processes all the user's interactions for the menus, dialogs and battle
 * canvas.
 */

public class Rings extends MIDlet implements CommandListener {

    /**
     * Static so the static helpers TextInfo and TextFileInfo can switch screens; it is set only in
     * the first startApp, so those helpers must not run before that.
     */
    public static Display display;
    /**
     * Holds the map, hero, inventory and dialog state that nearly every branch of commandAction
     * reads or changes; being non-null also marks that startApp has already done its setup.
     */
    public static MapCanvas mc;
    /**
     * A non-interactive gauge with range 0 to 100 that starts at 0; it is shown on the loading
     * form.
     */
    public static Gauge LoadGauge;
	/**
	 * The battle screen; battle commands read its cursor, monster, HP, combo and turn fields.
	 */
	public static BattleCanvas bc;

    /**
     * These command objects are shared with the canvas. On the map canvas, CommandStart is swapped
     * for CommandMenu once a game begins. The OK and Cancel response commands are answered
     * according to mc.messageState.
     */
    public static Command CommandStart;
    public static Command CommandMenu;
    public static Command CommandSys;
    public static Command CommandTheEnd;
    public static Command CommandResponseOK;
    public static Command CommandResponseCancel;
	/**
	 * A separate object from CommandTheEnd, attached only to the loading form, but it has the same
	 * effect: the MIDlet ends.
	 */
	Command quitCommand;
	Command battleGoCommand;

    /**
     * The lists are rebuilt as needed. itemList is reused for the use, equip and drop screens, so
     * the command attached to it, not the list itself, decides what a selection does.
     */
    List systemList;
	List menuList;
    List itemList;
    List shopList;
    List buyList;
    List spellShopList;
    List sellList;
    List castList;

    /**
     * Several of these share a label such as "Ok" or "Ir", so commandAction must compare them by
     * reference and never by label.
     */
    Command goSystemCommand;
    Command goMenuCommand;
    Command useItemCommand;
    Command equipCommand;
    Command dropCommand;
    Command cancelMenuCommand;
    Command shopOkCommand;
    Command buyOkCommand;
    Command learnOkCommand;
    Command sellOkCommand;
    Command useItemOkCommand;
    Command useItemCancelCommand;
    Command castCommand;
    Command castCancelCommand;
    /**
     * The console form's two commands: OK applies a cheat code and a new hero name, Cancel returns
     * to the map.
     */
    Command consoleOkCommand;
    Command consoleCancelCommand;

    Form consoleForm;
    TextField codeField;
    TextField nameField;

	/** The index of tip we show in waiter response */
	int waiterTipIndex;

	public Rings() {
		waiterTipIndex = 0;
	}
    /*
     * The life-cycle method for MIDlet. On the first start it builds the
	 * commands, menus and canvases and shows the loading form while the
	 * loading thread runs. Later starts just show the map canvas again.
     */
    public void startApp() {
        // When the MIDlet resumes after a pause, the objects already exist, so only the map canvas
        // is shown again and nothing is rebuilt.
        if (mc != null) {
            display.setCurrent(mc);
            return;
        }

        // The commands must exist before the lists, form and canvases below attach them.
        CommandStart = new Command("Comenzar", Command.SCREEN, 1);
        CommandMenu = new Command("Menu", Command.SCREEN, 1);
        CommandSys = new Command("Sistema", Command.SCREEN, 2);
        CommandTheEnd = new Command("Salir", Command.SCREEN, 1);
        CommandResponseOK = new Command("Ok", Command.SCREEN, 1);
        CommandResponseCancel = new Command("Cancelar", Command.SCREEN, 2);

        goSystemCommand = new Command("Ir", Command.SCREEN, 1);
        goMenuCommand = new Command("Ir", Command.SCREEN, 1);
        useItemCommand = new Command("Usar", Command.SCREEN, 1);
        equipCommand = new Command("Equipar", Command.SCREEN, 1);
        dropCommand = new Command("Soltar", Command.SCREEN, 1);
        cancelMenuCommand = new Command("Cancelar", Command.SCREEN, 2);
        shopOkCommand = new Command("Ok", Command.SCREEN, 1);
        buyOkCommand = new Command("Ok", Command.SCREEN, 1);
        learnOkCommand = new Command("Ok", Command.SCREEN, 1);
        sellOkCommand = new Command("Ok", Command.SCREEN, 1);
        useItemOkCommand = new Command("Usar", Command.SCREEN, 1);
        useItemCancelCommand = new Command("Cancelar", Command.SCREEN, 2);
        castCommand = new Command("Lanzar", Command.SCREEN, 1);
        castCancelCommand = new Command("Cancelar", Command.SCREEN, 2);
		battleGoCommand = new Command("Ir", Command.SCREEN, 1);
        consoleOkCommand = new Command("Ok", Command.SCREEN, 1);
        consoleCancelCommand = new Command("Cancelar", Command.SCREEN, 2);

		// The order of these entries is the index used by the goSystemCommand switch; moving an
		// entry changes which action it runs.
		systemList = new List("SYSTEM", List.IMPLICIT,
            new String[] {"Nuevo", "Cargar", "Salvar", "Ayuda", "Volver", "Salir"}, null);
        systemList.addCommand(goSystemCommand);
        systemList.setCommandListener(this);

		// The entry order must match the case numbers in the goMenuCommand switch: 0 status, 1
		// use, 2 equip, 3 drop, 4 console, 5 back.
		menuList = new List("MENU", List.IMPLICIT,
            new String[] {"Estado", "Usar objeto", "Equipar objeto",
            "Soltar objeto", "Consola", "Volver"}, null);
        menuList.addCommand(goMenuCommand);
        menuList.setCommandListener(this);

		// The index order matches the shopOkCommand switch: 0 buy, 1 sell, 2 spells, 3 leave.
		shopList = new List("Shopping", List.IMPLICIT,
            new String[] {"Comprar", "Vender", "Hechizos", "Salir"}, null);
        shopList.addCommand(shopOkCommand);
        shopList.setCommandListener(this);

        consoleForm = new Form("Console");
        // The field is NUMERIC and holds up to 20 characters, so a value can be too large for an
        // int; the parse in the console handler catches that failure.
        codeField = new TextField("Codigo del truco:", "", 20, TextField.NUMERIC);
        nameField = new TextField("Nuevo nombre:", "", 20, TextField.ANY);
        consoleForm.append(codeField);
        consoleForm.append(nameField);
        consoleForm.addCommand(consoleOkCommand);
        consoleForm.addCommand(consoleCancelCommand);
        consoleForm.setCommandListener(this);

        // Both canvases use this MIDlet as their listener, so every key command from the map and
        // from battle comes back to commandAction.
        mc = new MapCanvas();
        mc.setCommandListener(this);
		bc = new BattleCanvas();
		bc.addCommand(battleGoCommand);
		bc.setCommandListener(this);

		// If logo.png is missing or cannot be read, the exception is swallowed and title stays
		// null, so the form still appears with an empty image item.
		Image title = null;
        try {
            title = Image.createImage("logo.png");
        }
        catch (Exception e) { }

        quitCommand = new Command("Salir", Command.SCREEN, 1);
        Form f = new Form("Ring Fantasy");

        LoadGauge = new Gauge("", false, 100, 0);

        f.append(new ImageItem(null, title, ImageItem.LAYOUT_CENTER, null));
        f.append("\nCargando, espera por favor ...");
        f.append(LoadGauge);
        f.addCommand(quitCommand);
        f.setCommandListener(this);

        // display is set before the loader starts, so anything the loader does afterwards has a
        // Display to use.
        display = Display.getDisplay(this);
        display.setCurrent(f);

        // Started last, after the loading form is current.
        Loading loader = new Loading();
        loader.start();
    }

    /**
     * Reads the whole named resource through TextFile, turns its byte buffer into a String with
     * the platform's default encoding, and shows it with TextInfo.
     */
    public static void TextFileInfo(Displayable prevScreen, String title, String fileName) {
		TextFile tf = new TextFile(fileName);
        TextInfo(prevScreen, title, new String(tf.buffer));
	}

    /**
     * Alert.FOREVER makes the alert stay until the user dismisses it; the display then goes to
     * prevScreen, so the caller decides where the user lands afterwards.
     */
    public static void TextInfo(Displayable prevScreen, String title, String st) {
        Alert alert = new Alert(title, st, null, null);
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert, prevScreen);
    }

    /**
     * Builds a list of usable items (code type 0) in two passes over mc.items: one to count them
     * for the array size, one to fill in names. For example, inventory codes [3, 102, 5] give k =
     * 2 and the list has the names of items 3 and 5. The caller passes the commands, so the same
     * list serves the map (useItemCommand) and battle (useItemOkCommand). An empty result shows an
     * alert over c instead.
     */
    public void ListUseItem(Canvas c,
	                        Command processCommand,
	                        Command cancelCommand) {
	    int k;
        int code;
        int item;
        int type;
        k = 0;
        for (int i = 0; i < mc.items.size(); i++) {
            code = ((Integer)mc.items.elementAt(i)).intValue();
            // Integer division splits a code: 105 gives type 1 and item 5.
            type = code/100;
            item = code%100;
            if (type == 0) {
                k++;
            }
        }
        if (k == 0) {
            TextInfo(c, "Usar objeto", "No hay objetos que usar.");
            return;
        }
        String strlist2[] = new String[k];
        k = 0;
        for (int i = 0; i < mc.items.size(); i++) {
            code = ((Integer)mc.items.elementAt(i)).intValue();
            type = code/100;
            item = code%100;
            if (type == 0) {
                strlist2[k] = mc.GetItemName(type, item);
                k++;
            }
        }
        itemList = new List("Use Item", List.IMPLICIT, strlist2, null);
        itemList.addCommand(processCommand);
        itemList.addCommand(cancelCommand);
        itemList.setCommandListener(this);
        display.setCurrent(itemList);
    }
    /**
     * Every incoming command is checked against the known command objects in turn. Most branches
     * return once handled. The goSystemCommand branch ends with a switch break and no return, but
     * no later check can match that command.
     */
    public void commandAction(Command cmd, Displayable dis) {
        if (cmd == CommandTheEnd) {
            notifyDestroyed();
            return;
        }
        if (cmd == quitCommand) {
            notifyDestroyed();
            return;
        }
        if (cmd == CommandSys) {
            display.setCurrent(systemList);
            return;
        }
        // A code is applied before the name. An invalid or repeated code returns early, so the new
        // name is then ignored too.
        if (cmd == consoleOkCommand) {
            boolean ok;
            String tmp = codeField.getString();
            if (tmp != null && tmp.trim().length() > 0) {
                // only one cheat code is allowed per game
                if (mc.bonusCode != 0) {
                    TextInfo(consoleForm, "Codigo del truco",
                            "Solo se permite un codigo.");
                    return;
                }
                // ok stays false for any number without a matching case and for a failed parse, so
                // both give the "not valid" alert. Each known case adds stones, coins, score, keys
                // or magic oil to mc.
                ok = false;
                int code = 0;
                // A non-numeric string or an int overflow makes parseInt throw; the exception is
                // printed, code stays 0 and ok stays false.
                try {
                    code = Integer.parseInt(tmp);
                    switch (code) {
                    case 45620:
                        ok = true;
                        mc.lifeStones++;
                        break;
                    case 50578:
                        ok = true;
                        mc.bloodStones++;
                        break;
                    case 61021:
                        ok = true;
                        mc.magicStones++;
                        break;

                    case 11911:
                        ok = true;
                        mc.coins += 1000;
                        break;
                    case 78751:
                        ok = true;
                        mc.coins += 10000;
                        break;

                    case 88268:
                        ok = true;
                        mc.score += 10000;
                        break;

                    case 33086:
                        ok = true;
                        mc.keys++;
                        break;
                    case 29591:
                        ok = true;
                        mc.magicOil++;
                        break;

                    case 13168:
                        ok = true;
                        mc.score += 999999;
                        mc.coins += 999999;
                        mc.keys += 5;
                        break;
                    case 95009:
                        ok = true;
                        mc.score += 10000;
                        mc.coins += 10000;
                        mc.magicStones++;
                        mc.bloodStones++;
                        mc.lifeStones++;
                        mc.keys++;
                        break;
                    }
                }
                catch (Exception e) {
                    System.out.println(e);
                }
                if (!ok) {
                    TextInfo(consoleForm, "Codigo del truco",
                                                "Codigo del truco no valido.");
                    return;
                }
                // Storing the accepted code makes bonusCode non-zero, so the check above rejects
                // any later code. Code 0 matches no case, so it can never be stored.
                mc.bonusCode = code;
            }
            // The name is trimmed before it is stored; a blank field leaves the hero's name as it
            // was.
            tmp = nameField.getString();
            if (tmp != null && tmp.trim().length() > 0) {
                mc.heroName = tmp.trim();
            }
            display.setCurrent(mc);
            return;
        }
        if (cmd == consoleCancelCommand) {
            display.setCurrent(mc);
            return;
        }
		// While BattleTimerTask.flag is true, presses are ignored. The attack branch sets it
		// before it runs so no second action can start meanwhile.
		if (cmd == battleGoCommand) {
			if(BattleTimerTask.flag) {
				return;
			}
			int i, j, k;
			// bc.cursor picks the battle action: 0 attack, 1 item, 2 spell, 3 run away. Any other
			// value does nothing.
			switch(bc.cursor) {
				case 0: // attack
					BattleTimerTask.flag = true;
					bc.HeroAttack();
					// repaint followed by serviceRepaints draws the hero's attack at once, before
					// FightBack runs the monster's turn.
					bc.repaint();
					bc.serviceRepaints();
					bc.FightBack();
					break;
				case 1: // use item
					ListUseItem(bc, useItemOkCommand, useItemCancelCommand);
					break;

				case 2: // cast spell
					// The list size is the number of learned spells plus one extra entry when a
					// ring is equipped (ringIndex above 0). With 3 spells and ring 1, k is 4.
					k = mc.spells.size();
					if(mc.ringIndex > 0) {
						k++;
					}
                    if(k == 0) {
                        TextInfo(bc, "Lanzar hechizo", "No se puede lanzar.");
                        return;
                    }
					String strlist3[] = new String[k];
					k = 0;
					for(i=0; i<mc.spells.size(); i++) {
						// mc.spells holds spell numbers, which index spellNames directly.
						j = ((Integer)mc.spells.elementAt(i)).intValue();
						strlist3[k] = mc.spellNames[j];
						k++;
					}
					if(mc.ringIndex > 0) {
						// The summon's entry sits at ringIndex + maxSpells in spellNames.
						strlist3[k] = mc.spellNames[mc.ringIndex+mc.maxSpells];
					}
					castList = new List("Cast Spell", List.IMPLICIT, strlist3, null);
					castList.addCommand(castCommand);
					castList.addCommand(castCancelCommand);
					castList.setCommandListener(this);
					display.setCurrent(castList);
					break;

				case 3: // run away
					// Running away lowers coins by 200, with a floor of 0.
					mc.coins -= 200;
					if(mc.coins < 0) {
						mc.coins = 0;
					}
					bc.LeaveBattle();
					display.setCurrent(mc);
					break;
			}
			return;
		}
        // The item leaves the inventory by name before its effect applies. turn is set to 0 and
        // the message set before the battle canvas is shown, and then FightBack gives the monster
        // its reply.
        if (cmd == useItemOkCommand) {
		    int selection = itemList.getSelectedIndex();
            String item = itemList.getString(selection);
            mc.RemoveItem(item);
            mc.UseItem(item);
			bc.turn = 0;
			bc.message = mc.heroName + " uses " + item + ".";
            display.setCurrent(bc);
			bc.FightBack();
            return;
        }
        if (cmd == useItemCancelCommand) {
            display.setCurrent(bc);
            return;
        }
        if (cmd == castCommand) {
		    // The chosen name is matched against spellNames to find the spell index i, which then
		    // indexes spellMana, spellDamage and the range checks below. MP is checked before
		    // anything is spent, so a failed cast costs nothing.
		    int selection = castList.getSelectedIndex();
            String spell = castList.getString(selection);
            for (int i = 0; i<mc.spellNames.length; i++) {
                if (spell.equals(mc.spellNames[i])) {
                    if (mc.heroMP < mc.spellMana[i]) {
                        TextInfo(castList, "Lanzar hechizo", "No tienes suficiente MP.");
                        return;
                    }
                    mc.heroMP -= mc.spellMana[i];

					// Spells with an index above maxSpells only raise combo for this battle
					// and do no damage.
					if(i > mc.maxSpells) {
						bc.combo++;
						bc.turn = 0;
						bc.message = mc.heroName + " cast "+mc.spellNames[i]+" to power up.";
					} else {
						// Worked example: STR 30 plus spellDamage 20 gives 50. With ring 1, spell
						// 2, hero level 5 and combo 1, it adds 5*(1+1) = 10, so attack is 60.
						int attack = mc.GetHeroSTR()+mc.spellDamage[i];
						// Summon 1 boosts spells 1-4 and summon 2 boosts spells 5-8, each by hero
						// level times (1 + combo).
						if((mc.ringIndex == 1) && (1 <= i && i <= 4)) {
							attack += mc.GetHeroLevel()*(1+bc.combo);
						}
						if((mc.ringIndex == 2) && (5 <= i && i <= 8)) {
							attack += mc.GetHeroLevel()*(1+bc.combo);
						}
						int defense = bc.monster.defense;
						// Spells 1-4 scale the monster's defense by wr and all others by
						// fr, as a percentage. For example, defense 40 with a rate of 50
						// becomes 20.
						if(1 <= i && i <= 4) {
							defense = (defense*bc.monster.wr)/100;
						} else {
							defense = (defense*bc.monster.fr)/100;
						}

						// Damage is at least 1. For example, attack 50 against a defense of 30
						// with rate 200 gives 50 - 60 = -10, which becomes 1.
						int damage = attack - defense;
						if(damage <= 0) {
							damage = 1;
						}
						// Monster HP is clamped at 0 so it never goes negative.
						bc.monsterHp -= damage;
						if(bc.monsterHp < 0) {
							bc.monsterHp = 0;
						}
						bc.turn = 0;
						bc.message = mc.heroName + " cast "+mc.spellNames[i]+
							" : "+damage+" pt. damages";
					}
					display.setCurrent(bc);
					bc.FightBack();
                }
            }
            // The battle canvas is shown again when the loop ends, so the user always returns to
            // battle after choosing a spell.
            display.setCurrent(bc);
            return;
        }
        if (cmd == castCancelCommand) {
            display.setCurrent(bc);
            return;
        }
        if (cmd == goSystemCommand) {
		    // selection follows the entry order of systemList.
		    int selection = systemList.getSelectedIndex();
		    switch (selection) {
            case 0:
                // first is read before state changes, so Start is swapped for Menu only on the
                // first game. A new game started mid-play keeps the Menu command that is already
                // there.
                boolean first = mc.state == 0;
                mc.state = 1;
                mc.NewGame();
                if (first) {
                    mc.removeCommand(CommandStart);
                    mc.addCommand(CommandMenu);
                }
                display.setCurrent(mc);
                break;
            case 1:
                // A failed load leaves state and commands as they were and shows the alert over
                // the system list.
                if (!mc.LoadGame()) {
                    TextInfo(systemList, "Cargar", "No hay juego salvado.");
                    return;
                }
                if (mc.state == 0) {
                    mc.state = 1;
                    mc.removeCommand(CommandStart);
                    mc.addCommand(CommandMenu);
                }
                display.setCurrent(mc);
                break;
            case 2:
                // State 0 means no game has begun yet, so there is nothing to save.
                if (mc.state == 0) {
                    TextInfo(systemList, "Salvar",
                             "Por favor comienza el juego primero. No se ha salvado.");
                    return;
                }
                mc.SaveGame();
                display.setCurrent(mc);
                break;
            case 3:
                // The help alert returns to the map canvas, not to the system list.
                TextFileInfo(mc, "Ayuda", "help.txt");
                break;
            case 4:
                display.setCurrent(mc);
                break;
            case 5:
                notifyDestroyed();
                return;
            }
        }
        if (cmd == CommandMenu) {
            display.setCurrent(menuList);
            return;
        }
        // The map version of using an item: same removal and effect as in battle, with no battle
        // message and no FightBack.
        if (cmd == useItemCommand) {
            int selection = itemList.getSelectedIndex();
            String item = itemList.getString(selection);
            mc.RemoveItem(item);
            mc.UseItem(item);
            display.setCurrent(mc);
            return;
        }
        // The item is removed by name, then looked up in the sword, armor and ring name tables in
        // that order, and the first match wins. An index of 0 means nothing is equipped in that
        // slot, so nothing is returned to the inventory. For example, with swordIndex 2 and a
        // sword at index 4 chosen, code 102 is added and swordIndex becomes 4.
        if (cmd == equipCommand) {
            int selection = itemList.getSelectedIndex();
            String item = itemList.getString(selection);
            mc.RemoveItem(item);
            boolean found = false;
            // the previously equipped piece goes back into the inventory
            for (int i = 0; i < mc.swordNames.length; i++) {
                if (item.equals(mc.swordNames[i])) {
                    if (mc.swordIndex > 0) {
                        mc.items.addElement(new Integer(100 + mc.swordIndex));
                    }
                    mc.swordIndex = i;
                    found = true;
                    break;
                }
            }
            if (!found) {
                for (int i = 0; i < mc.armorNames.length; i++) {
                    if (item.equals(mc.armorNames[i])) {
                        if (mc.armorIndex > 0) {
                            mc.items.addElement(new Integer(200 + mc.armorIndex));
                        }
                        mc.armorIndex = i;
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                for (int i = 0; i < mc.ringNames.length; i++) {
                    if (item.equals(mc.ringNames[i])) {
                        if (mc.ringIndex > 0) {
                            mc.items.addElement(new Integer(300 + mc.ringIndex));
                        }
                        mc.ringIndex = i;
			found = true;
                        break;
                    }
                }
            }
            display.setCurrent(mc);
            return;
        }
        // The list position is used directly as the index into mc.items. This works because the
        // drop list is built from every item in inventory order with no filter.
        if (cmd == dropCommand) {
            int selection = itemList.getSelectedIndex();
            mc.items.removeElementAt(selection);
            display.setCurrent(mc);
            return;
        }
        if (cmd == cancelMenuCommand) {
            display.setCurrent(mc);
            return;
        }
        if (cmd == goMenuCommand) {
		    int selection = menuList.getSelectedIndex();
            int k;
            int code;
            int item;
            int type;
            k = 0;
		    switch (selection) {
            // Shows the status text in an alert that returns to the map.
            case 0:
                TextInfo(mc, mc.heroName + ":", mc.GetStatus());
                break;
            case 1:
                ListUseItem(mc, useItemCommand, cancelMenuCommand);
                break;
            case 2:
                // Equippable items are types 1, 2 and 3 (sword, armor, ring), counted then listed
                // in two passes as in ListUseItem.
                k = 0;
                for (int i = 0; i < mc.items.size(); i++) {
                    code = ((Integer)mc.items.elementAt(i)).intValue();
                    type = code/100;
                    item = code%100;
                    if (type == 1 || type == 2 || type == 3) {
                        k++;
                    }
                }
                if (k == 0) {
                    TextInfo(mc, "Equipar objeto", "No hay objetos que equipar.");
                    return;
                }
                String strlist[] = new String[k];
                k = 0;
                for (int i = 0; i < mc.items.size(); i++) {
                    code = ((Integer)mc.items.elementAt(i)).intValue();
                    type = code/100;
                    item = code%100;
                    if (type == 1 || type == 2 || type == 3) {
                        strlist[k] = mc.GetItemName(type, item);
                        k++;
                    }
                }
                itemList = new List("Equipar Objeto", List.IMPLICIT, strlist, null);
                itemList.addCommand(equipCommand);
                itemList.addCommand(cancelMenuCommand);
                itemList.setCommandListener(this);
                display.setCurrent(itemList);
                break;

            case 3:
                if (mc.items.size() == 0) {
                    TextInfo(mc, "Solatr objeto", "No hay objetos que soltar.");
                    return;
                }
                // One entry for each item in inventory order, so list index equals inventory index
                // for dropCommand.
                String strlist1[] = new String[mc.items.size()];
                for (int i = 0; i < mc.items.size(); i++) {
                    code = ((Integer)mc.items.elementAt(i)).intValue();
                    type = code/100;
                    item = code%100;
                    strlist1[i] = mc.GetItemName(type, item);
                }
                itemList = new List("Soltar objeto", List.IMPLICIT, strlist1, null);
                itemList.addCommand(dropCommand);
                itemList.addCommand(cancelMenuCommand);
                itemList.setCommandListener(this);
                display.setCurrent(itemList);
                break;

            case 4:
                // Both fields are cleared each time, so old text is never applied again by
                // accident.
                codeField.setString("");
                nameField.setString("");
                display.setCurrent(consoleForm);
                break;

            case 5:
                display.setCurrent(mc);
                break;
            }
            return;
        }
        // Same setup as a first "new game" from the system list. The map is already on screen, so
        // a repaint replaces setCurrent.
        if (cmd == CommandStart) {
            mc.state = 1;
            mc.NewGame();
            mc.removeCommand(CommandStart);
            mc.addCommand(CommandMenu);
            mc.repaint();
            return;
        }
        // buyList positions map to items this way: 0-4 are items 1-5, 5-10 are swords 1-6, 11-16
        // are armor 1-6, and 17 is Exit. For example, selection 7 gives type 1, item 7-5+1 = 3,
        // the sword price at index 3 and code 103.
        if (cmd == buyOkCommand) {
            int selection = buyList.getSelectedIndex();
            int type = 0;
            int item = 0;
            int price = 0;
            if (selection == 17) {
                display.setCurrent(shopList);
                return;
            }
            if (selection < 5) {
                type = 0;
                item = selection+1;
                price = mc.itemPrices[item];
            }
            else if (selection < 11) {
                type = 1;
                item = selection-5+1;
                price = mc.swordPrices[item];
            }
            else if (selection < 17) {
                type = 2;
                item = selection-11+1;
                price = mc.armorPrices[item];
            }
            // Coins are checked before they are taken, so the balance never goes below zero here;
            // the alert returns to the buy list.
            if (price > mc.coins) {
                TextInfo(buyList, "Comprar", "No tienes suficientes monedas");
                return;
            }
            mc.coins -= price;
            mc.items.addElement(new Integer(type*100 + item));
            display.setCurrent(shopList);
            return;
        }
        // Each sell entry reads "name - price" as built by the sell branch of shopOkCommand. The
        // name and price are split out on '-'. If the price part does not parse, price stays 0.
        // Only the first inventory entry with that name is sold.
        if (cmd == sellOkCommand) {
            int selection = sellList.getSelectedIndex();
            String itemstr = sellList.getString(selection);
            if (itemstr.equals("Exit")) {
                display.setCurrent(shopList);
                return;
            }
            int price = 0;
            try {
                price = Integer.parseInt(MapCanvas.GetTokenX(itemstr, 2, '-').trim());
            }
            catch (Exception e) { }
            itemstr = MapCanvas.GetTokenX(itemstr, 1, '-');
            itemstr = itemstr.trim();
            int code;
            int item;
            int type;
            for (int i = 0; i < mc.items.size(); i++) {
                code = ((Integer)mc.items.elementAt(i)).intValue();
                type = code/100;
                item = code%100;
                if (itemstr.equals(mc.GetItemName(type, item))) {
                    mc.items.removeElementAt(i);
                    mc.coins += price;
                    break;
                }
            }
            display.setCurrent(shopList);
            return;
        }
        // List positions 0 to 7 are spells 1 to 8, so selection is raised by one. "Exit" is caught
        // first by its text.
        if (cmd == learnOkCommand) {
            int selection = spellShopList.getSelectedIndex();
            String itemstr = spellShopList.getString(selection);
            if (itemstr.equals("Exit")) {
                display.setCurrent(shopList);
                return;
            }
            selection++;
            // A spell already in mc.spells is refused without a charge.
            for (int i = 0; i<mc.spells.size(); i++) {
                int j = ((Integer)mc.spells.elementAt(i)).intValue();
                if (selection == j) {
                    TextInfo(spellShopList, "Hechizos", "Hechizo aprendido");
                    return;
                }
            }
            // spellCost is indexed by spell number, so it needs entries 1 through 8.
            if (mc.spellCost[selection] > mc.coins) {
                TextInfo(spellShopList, "Hechizos", "No tienes suficientes monedas");
                return;
            }
            mc.coins -= mc.spellCost[selection];
            mc.spells.addElement(new Integer(selection));
            display.setCurrent(shopList);
            return;
        }
        if (cmd == shopOkCommand) {
            int selection = shopList.getSelectedIndex();
            switch (selection) {
            case 0:
                // Capacity is checked before the buy list is shown, so a purchase cannot push the
                // inventory past maxItems.
                if (mc.items.size() >= mc.maxItems) {
                    TextInfo(shopList, "Comprar", "No tienes sitio");
                    return;
                }
                int n = 0;
                // 18 slots: 5 items, 6 swords, 6 armors and one Exit entry, matching the indexes
                // decoded by buyOkCommand.
                String strlist[] = new String[18];
                int i;
                for (i = 1; i <= 5; i++) {
                    strlist[n] = mc.itemNames[i]+" - "+mc.itemPrices[i];
                    n++;
                }
                for (i = 1; i <= 6; i++) {
                    strlist[n] = mc.swordNames[i]+" - "+mc.swordPrices[i];
                    n++;
                }
                for (i = 1; i <= 6; i++) {
                    strlist[n] = mc.armorNames[i]+" - "+mc.armorPrices[i];
                    n++;
                }
                strlist[n] = "Exit";
                // The title shows the current coin count, fixed at the moment the list is built.
                buyList = new List("Comprar: " + mc.coins, List.IMPLICIT, strlist, null);
                buyList.addCommand(buyOkCommand);
                buyList.setCommandListener(this);
                display.setCurrent(buyList);
                break;

            case 1:
                // Only items with a positive price are counted and listed. The offered price is
                // half the buy price, rounded down by integer division, so 75 gives 37.
                n = 0;
                for (i = 0; i < mc.items.size(); i++) {
                    int code = ((Integer)mc.items.elementAt(i)).intValue();
                    int type = code/100;
                    int item = code%100;
                    int price = mc.GetItemPrice(type, item);
                    if (price > 0) {
                        n++;
                    }
                }
                if (n == 0) {
                    TextInfo(shopList, "Vender", "Nada que vender");
                    return;
                }
                // One extra slot for the Exit entry.
                String strlist1[] = new String[n+1];
                n = 0;
                for (i = 0; i < mc.items.size(); i++) {
                    int code = ((Integer)mc.items.elementAt(i)).intValue();
                    int type = code/100;
                    int item = code%100;
                    int price = mc.GetItemPrice(type, item);
                    if (price > 0) {
                        strlist1[n] = mc.GetItemName(type, item) + " - " +
                            mc.GetItemPrice(type, item)/2;
                        n++;
                    }
                }
                strlist1[n] = "Exit";
                sellList = new List("Vender: " + mc.coins, List.IMPLICIT, strlist1, null);
                sellList.addCommand(sellOkCommand);
                sellList.setCommandListener(this);
                display.setCurrent(sellList);
                break;
            case 2:
                // Eight spells plus Exit; the cost shown is spellCost by spell number.
                String strlist2[] = new String[9];
                n = 0;
                for (i = 1; i <= 8; i++) {
                    strlist2[n] = mc.spellNames[i]+" - "+mc.spellCost[i];
                    n++;
                }
                strlist2[n] = "Exit";
                spellShopList = new List("Hechizo: " + mc.coins, List.IMPLICIT, strlist2, null);
                spellShopList.addCommand(learnOkCommand);
                spellShopList.setCommandListener(this);
                display.setCurrent(spellShopList);
                break;
            case 3:
                display.setCurrent(mc);
                break;
            }
            return;
        }
        // OK on a map dialog is answered by mc.messageState. States 102 and 104 have no return, so
        // after their work they reach the common ending at the bottom, which resets the state to 0
        // and restores the Menu and System commands. In state 101 only the OK command is removed;
        // Cancel stays attached.
        if (cmd == CommandResponseOK) {
            mc.removeCommand(CommandResponseOK);
            if (mc.messageState != 101) {
                mc.removeCommand(CommandResponseCancel);
            }
            // inn: pay 100 coins to restore HP and MP
            if (mc.messageState == 102) {
                // Too few coins: state 1 shows the refusal text and returns, so the Menu and
                // System commands are not restored here.
                if (mc.coins < 100) {
                    mc.messageState = 1;
                    mc.messageText = "Lo siento, no tienes dinero suficiente.";
                    mc.repaint();
                    mc.serviceRepaints();
                    return;
                }
                mc.coins -= 100;
                mc.heroHP = mc.GetHeroMaxHP();
                mc.heroMP = mc.GetHeroMaxMP();
                // After paying, the player is put at fixed tile (4, 13) with frame 40, and
                // updateView redraws the map around that spot.
                mc.playerX = 4;
                mc.playerY = 13;
                mc.playerFrame = 40;
                mc.updateView();
            }
            // Opens the shop list. Menu and System go back on the map canvas, so they are there
            // once the shop exits to the map.
            if (mc.messageState == 103) {
				mc.messageState = 0;
				mc.addCommand(CommandMenu);
				mc.addCommand(CommandSys);
                display.setCurrent(shopList);
				return;
            }
            if (mc.messageState == 104) {
                mc.keys--;
                // Spends one key. The remainder keeps only the low four digits of the tile value,
                // so 823456 becomes 3456. UpdateTilePatch then records the changed tile for the
                // current map.
                mc.mapTiles[mc.eventX][mc.eventY] = mc.mapTiles[mc.eventX][mc.eventY]%10000;
                mc.UpdateTilePatch(mc.mapIndex(mc.mapName),
                    mc.eventX,
                    mc.eventY,
                    mc.mapTiles[mc.eventX][mc.eventY]);
            }
			if (mc.messageState == 105) {
				mc.messageState = 0;
				mc.addCommand(CommandMenu);
				mc.addCommand(CommandSys);
				// The battle is started with the monster and position stored on mc before the
				// canvas is shown.
				bc.StartBattle(mc.battleMonster, mc.battleMapIndex,
                    mc.battleX, mc.battleY);
				// For battleMonster 14, an alert is shown first and the battle canvas appears once the
				// alert is dismissed.
				if(mc.battleMonster == 14) {
					TextFileInfo(bc, "King Lionel", "king1.txt");
					return;
				}
				display.setCurrent(bc);
				return;
			}
            // Sets state 7 and its question first, then shows the story alert over the map, so the
            // question is on screen once the alert is dismissed.
            if (mc.messageState == 106) {
                mc.messageState = 7;
				mc.messageText = "¿Aceptas la aventura?";
				TextFileInfo(mc, "Queen", "queen.txt");
                return;
            }
            if (mc.messageState == 107) {
                // Keeps the low four digits and adds 810000, so a tile of 5003 becomes 815003. The
                // change is recorded for the current map and one key is granted.
                mc.mapTiles[mc.eventX][mc.eventY] = (mc.mapTiles[mc.eventX][mc.eventY]%10000)+810000;
                mc.UpdateTilePatch(mc.mapIndex(mc.mapName),
                    mc.eventX,
                    mc.eventY,
                    mc.mapTiles[mc.eventX][mc.eventY]);
                mc.messageState = 0;
				mc.addCommand(CommandMenu);
				mc.addCommand(CommandSys);
                mc.keys++;
                mc.repaint();
                mc.serviceRepaints();
                return;
            }
            if (mc.messageState == 108) {
                // Puts a fixed tile value in place and records it, then shows the story text over
                // the map.
                mc.mapTiles[mc.eventX][mc.eventY] = 960022;
                mc.UpdateTilePatch(mc.mapIndex(mc.mapName),
                    mc.eventX,
                    mc.eventY,
                    mc.mapTiles[mc.eventX][mc.eventY]);
                mc.messageState = 0;
				mc.addCommand(CommandMenu);
				mc.addCommand(CommandSys);
				TextFileInfo(mc, "Princess", "princess.txt");
                return;
			}
			// waiter: show the next tip in turn
			if (mc.messageState == 109) {
				mc.messageState = 1;
				// State 1 shows the chosen tip as a plain message. The index then advances and
				// wraps after 7, so each OK press in this dialog shows the next tip.
				switch(waiterTipIndex) {
				case 0:
					mc.messageText = "Camarero: \\n Tienes que equipar armas, armaduras y anillos antes de usarlos.";
					break;
				case 1:
					mc.messageText = "Camarero: \\n Usa las llaves con cuidado, solo puedes usarlas una veze.";
					break;
				case 2:
					mc.messageText = "Camarero: \\n Algunos monstruos son sensibles a hechizos de fuego y hielo, invocalos con sabiduria.";
					break;
				case 3:
					mc.messageText = "Camarero: \\n Comprueba tu estado a menudo para estar seguro de estar en condiciones.";
					break;
				case 4:
					mc.messageText = "Camarero: \\n Usa el Aceite magico para incrementar tu ataque temporalmente.";
					break;
				case 5:
					mc.messageText = "Camarero: \\n Lanza Invocaciones para incrementar tus hechizos temporalmente.";
					break;
				case 6:
					mc.messageText = "Camarero: \\n Hay muchos tesoros en estas tierras, esmerate en encontrarlos.";
					break;
				case 7:
					mc.messageText = "Camarero: \\n Habla con la Reina, puedes ser la persona que necesita.";
					break;
				}
				waiterTipIndex++;
				if(waiterTipIndex > 7) {
					waiterTipIndex = 0;
				}
				mc.repaint();
				mc.serviceRepaints();
				return;
			}
            // Default reply for any other state, and the end point for 102 and 104: the dialog
            // closes and the Menu and System commands return.
            mc.messageState = 0;
			mc.addCommand(CommandMenu);
			mc.addCommand(CommandSys);
            mc.repaint();
            mc.serviceRepaints();
			return;
        }
        // Cancel always closes the dialog with the same command handling as the default OK ending,
        // without running any state's action.
        if (cmd == CommandResponseCancel) {
			mc.removeCommand(CommandResponseOK);
            if (mc.messageState != 101) {
    			mc.removeCommand(CommandResponseCancel);
            }
            mc.messageState = 0;
			mc.addCommand(CommandMenu);
			mc.addCommand(CommandSys);
            mc.repaint();
            mc.serviceRepaints();
			return;
        }
    }
    /**
     * Nothing is released on pause, so startApp's non-null check simply shows the map again on
     * resume.
     */
    public void pauseApp() { }
    public void destroyApp(boolean unconditional) { }
}
