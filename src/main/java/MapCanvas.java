/*
 * Runs the map screen of a tile-based role-playing game on a MIDP canvas: it loads tile, object
 * and monster images, the event list and map files, draws the title, map, message boxes and end
 * screen, and moves the player on arrow keys. Each map cell is one int that packs a ground tile,
 * an object and an event id; canEnter decodes it on every step attempt, and handleKey then acts on
 * the event it found, often rewriting the cell and recording a TilePatch. Maps are cached by name
 * and patches are reapplied on every load, so changes survive map switches, and SaveGame and
 * LoadGame write hero stats, spells, items and patches to three records. init must run before any
 * map is loaded or drawn, since it sets the screen size, view buffer and images; the static
 * tokenizer methods share one Vector, so GetStringToken always reads the result of the latest
 * StringToken call.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the whole game state for the map screen: screen mode, view window, player position, hero
 * stats, inventory and the tile patches that record changes to maps.
 */
class MapCanvas extends Canvas
{

    MapCanvas()
    {
        // Mode 0 shows the title screens, 1 the map, 2 the end screen; paint and handleKey both
        // switch on it.
        state = 0;
        titleText = "Ring Fantasy";
        versionText = "Version 2.0.0";
        adaptedText = "Adapted for";
        websiteText = "www.portsite.example";
        authorText = "by Xander";
        yearText = "2003 (C)";
        mapImage = null;
        mapGraphics = null;
        // 53 matches the ground images init cuts: ten frames from each of tile0 to tile4 and three
        // from tile5.
        tileImageCount = 53;
        // Object images are numbered from 1, so objectImages gets one extra slot and index 0 stays
        // unused.
        objectImageCount = 44;
        events = new Vector<>(32);
        messageText = "";
        messageState = 0;
        tempText = "";
        mapCacheList = new Vector<>(1);
        // One TilePatch per changed cell, kept across map switches and saved in record 3.
        tilePatches = new Vector<>(32);
        maxSpells = 8;
        spells = new Vector<>(1);
        maxItems = 12;
        // Items are stored as category * 100 + index, so 205 means armor 5; at most maxItems are
        // carried.
        items = new Vector<>(maxItems);
        bonusCode = 0;
        splashShown = false;
    }

    /**
     * Must run after the canvas has its size, because the view buffer and all view maths in
     * loadMap depend on screenWidth and screenHeight.
     */
    public void init()
    {
        screenWidth = getWidth();
        // Ten pixels are kept back from the drawing height; both the offscreen map and the view
        // size use the reduced value.
        screenHeight = getHeight() - 10;
        mapImage = Image.createImage(screenWidth, screenHeight);
        mapGraphics = mapImage.getGraphics();
        tileImages = new Image[tileImageCount];
        int i = 0;
        // Any failing image load ends this loop through the empty catch, leaving the remaining
        // tile slots null and init carrying on.
        try
        {
            for(; i <= 5; i++)
            {
                Image image = Image.createImage("/tile" + i + ".png");
                int lastFrame = 9;
                // The last sheet holds only three frames, giving slots 50 to 52 and a total of 53.
                if(i == 5)
                {
                    lastFrame = 2;
                }
                for(int k = 0; k <= lastFrame; k++)
                {
                    // Sheet i frame k lands at i * 10 + k, so tile3 frame 4 becomes ground tile
                    // 34, the same number a map cell stores in its last two digits.
                    int i1 = (i * 10) + k;
                    tileImages[i1] = Image.createImage(tileSize, tileSize);
                    Graphics g1 = tileImages[i1].getGraphics();
                    // Drawing the sheet at -tileSize * k leaves only frame k
                    // inside the 16x16 image.
                    g1.drawImage(image, -tileSize * k, 0, Graphics.LEFT | Graphics.TOP);
                }

            }

        }
        catch(Exception exception) { }
        // The load gauge advances in steps of 20 as each phase of init finishes.
        Rings.LoadGauge.setValue(20);
        objectImages = new Image[objectImageCount + 1];
        int j = 1;
        try
        {
            // Object images load one file each, obj1 to obj44; a missing file stops the loop and
            // leaves the later slots null.
            for(; j <= objectImageCount; j++)
            {
                if(j == 16)
                {
                    Rings.LoadGauge.setValue(40);
                }
                else
                if(j == 32)
                {
                    Rings.LoadGauge.setValue(60);
                }
                objectImages[j] = Image.createImage("/obj" + j + ".png");
            }

        }
        catch(Exception exception1) { }
        Rings.LoadGauge.setValue(80);
        TextFile textFile = new TextFile("event");
        String s;
        // Every non-blank line not starting with # becomes one Event, kept in file order; canEnter
        // and NewGame take the first Event matching an id.
        while((s = textFile.readLine()) != null) 
        {
            if(s.trim().length() != 0 && !s.trim().startsWith("#"))
            {
                events.addElement(new Event(s));
            }
        }
        // The file reader is cleared once the event list is built, since the Event objects keep
        // their own copies of the lines they were given.
        textFile.clear();
        try
        {
            Image image1 = Image.createImage("/mona.png");
            // mona.png gives eight 32-pixel frames for slots 0 to 7, and monb.png seven more for 8
            // to 14. The frame at 224 = 7 * 32 in monb.png goes to Rings.bc.heroImage.
            for(int l = 0; l <= 7; l++)
            {
                Rings.bc.monsterImages[l] = Image.createImage(32, 32);
                Graphics g = Rings.bc.monsterImages[l].getGraphics();
                g.drawImage(image1, -32 * l, 0, Graphics.LEFT | Graphics.TOP);
            }

            image1 = Image.createImage("/monb.png");
            for(int j1 = 0; j1 <= 6; j1++)
            {
                Rings.bc.monsterImages[j1 + 8] = Image.createImage(32, 32);
                Graphics g2 = Rings.bc.monsterImages[j1 + 8].getGraphics();
                g2.drawImage(image1, -32 * j1, 0, Graphics.LEFT | Graphics.TOP);
            }

            Rings.bc.heroImage = Image.createImage(32, 32);
            Graphics g3 = Rings.bc.heroImage.getGraphics();
            g3.drawImage(image1, -224, 0, Graphics.LEFT | Graphics.TOP);
            Rings.bc.commandImage = Image.createImage("/battle.png");
        }
        catch(Exception exception2) { }
    }

    /**
     * Splits s on c into the shared StringTokenVector and returns the token count, which is one
     * more than the number of separators; "a,b" gives 2 and an empty string gives 1 empty token.
     */
    public static int StringToken(String s, char c)
    {
        // The vector is static and cleared on each call, so a later call from anywhere replaces
        // the tokens an earlier caller may still be reading.
        StringTokenVector.removeAllElements();
        int j = -1;
        int k = 0;
        do
        {
            k++;
            int i;
            if((i = s.indexOf(c, j + 1)) == -1)
            {
                break;
            }
            StringTokenVector.addElement(s.substring(j + 1, i));
            j = i;
        } while(true);
        // The text after the last separator, or the whole string if there is none, is always
        // added, so the vector is never empty after a call.
        StringTokenVector.addElement(s.substring(j + 1, s.length()));
        return k;
    }

    /**
     * Reads a token from the latest StringToken call by zero-based index; an index outside the
     * tokens gives an empty string instead of throwing.
     */
    public static String GetStringToken(int i)
    {
        if(i < 0)
        {
            return "";
        }
        int j = StringTokenVector.size();
        if(i >= j)
        {
            return "";
        } else
        {
            return (String)StringTokenVector.elementAt(i);
        }
    }

    /**
     * Returns -1 for a missing or non-numeric token, so callers cannot tell that case from a
     * stored -1.
     */
    public static int GetStringTokenInt(int i)
    {
        try
        {
            return Integer.parseInt(GetStringToken(i).trim());
        }
        catch(Exception exception)
        {
            return -1;
        }
    }

    /**
     * Returns the i-th token of s split on c, counting from 1, without using the shared vector;
     * for "a,b,c", i = 2 returns "b" and i = 4 or i = 0 returns "".
     */
    public static String GetTokenX(String s, int i, char c)
    {
        int k = -1;
        int l = 1;
        do
        {
            int j;
            if((j = s.indexOf(c, k + 1)) != -1)
            {
                // Tokens before the wanted one are skipped by moving k to the separator just found
                // and counting l up.
                if(i == l)
                {
                    return s.substring(k + 1, j);
                }
            } else
            if(i == l)
            {
                return s.substring(k + 1, s.length());
            } else
            {
                // Running out of separators before reaching token i gives "", the same value as an
                // empty token between two separators.
                return "";
            }
            l++;
            k = j;
        } while(true);
    }

    /**
     * Comma-separated shorthand used for event data, save records and map headers.
     */
    public static String GetToken(String s, int i)
    {
        return GetTokenX(s, i, ',');
    }

    /**
     * Same -1 rule as GetStringTokenInt: a missing field or text that is not a number both give
     * -1.
     */
    public static int GetTokenInt(String s, int i)
    {
        try
        {
            return Integer.parseInt(GetToken(s, i).trim());
        }
        catch(Exception exception)
        {
            return -1;
        }
    }

    public static int GetTokenInt(String s, int i, char c)
    {
        try
        {
            return Integer.parseInt(GetTokenX(s, i, c).trim());
        }
        catch(Exception exception)
        {
            return -1;
        }
    }

    /**
     * Writes three records: 1 holds the 20 hero fields in the order LoadGame reads them, 2 holds
     * exactly maxSpells spell ids then maxItems item codes, 3 holds the tile patches in binary.
     */
    public void SaveGame()
    {
        RMSAccess rmsAccess = new RMSAccess("game");
        // Field order here fixes the token numbers LoadGame uses, from heroName as token 1 to
        // bonusCode as token 20; adding a field means changing both methods.
        String s = heroName + "," + mapName + "," + playerX + "," + playerY + "," + playerFrame;
        s += "," + heroHP + "," + heroMP + "," + heroExp + "," + magicOil + "," + coins;
        s += "," + soulStones + "," + bloodStones + "," + lifeStones + "," + magicStones;
        s += "," + swordIndex + "," + armorIndex + "," + ringIndex + "," + keys + "," + score + "," + bonusCode;
        rmsAccess.writeString(1, s);
        String s1 = "";
        int i = spells.size();
        // Lists longer than the limit are cut so record 2 always has fixed slots, letting LoadGame
        // find items at token maxSpells + 1.
        if(i > maxSpells)
        {
            i = maxSpells;
        }
        for(int j = 0; j < i; j++)
        {
            int k = ((Integer)spells.elementAt(j)).intValue();
            if(s1.length() > 0)
            {
                s1 += ",";
            }
            s1 += k;
        }

        // Padding with zeros fills the unused spell slots; with spells 1 and 5 the record starts
        // "1,5,0,0,0,0,0,0".
        for(int l = 0; l < maxSpells - i; l++)
        {
            s1 += s1.length() > 0 ? ",0" : "0";
        }

        i = items.size();
        if(i > maxItems)
        {
            i = maxItems;
        }
        for(int i1 = 0; i1 < i; i1++)
        {
            int j1 = ((Integer)items.elementAt(i1)).intValue();
            s1 += "," + j1;
        }

        // Item slots are padded the same way, so with the defaults record 2 always holds 8 + 12 =
        // 20 values.
        for(int k1 = 0; k1 < maxItems - i; k1++)
        {
            s1 += ",0";
        }

        rmsAccess.writeString(2, s1);
        // Record layout: patch count, then 7 bytes per patch (map, x, y, 4-byte tile value)
        i = 4 + (7 * tilePatches.size());
        byte abyte0[] = new byte[i];
        RMSAccess.Int2Byte(tilePatches.size(), abyte0, 0);
        int l1 = 4;
        for(int i2 = 0; i2 < tilePatches.size(); i2++)
        {
            TilePatch tilepatch = (TilePatch)tilePatches.elementAt(i2);
            // Map index and coordinates are stored as single bytes and read back with UByte, so
            // only values 0 to 255 survive a save.
            abyte0[l1] = (byte)tilepatch.map;
            abyte0[l1 + 1] = (byte)tilepatch.x;
            abyte0[l1 + 2] = (byte)tilepatch.y;
            RMSAccess.Int2Byte(tilepatch.value, abyte0, l1 + 3);
            l1 += 7;
        }

        rmsAccess.writeRecord(3, abyte0);
        rmsAccess.close();
    }

    /**
     * Returns false and leaves every field as it was when record 1 reads "new"; otherwise restores
     * all saved state and rebuilds the current map through NewMap.
     */
    public boolean LoadGame()
    {
        RMSAccess rmsAccess = new RMSAccess("game");
        String s = rmsAccess.readString(1);
        if(s.equals("new"))
        {
            rmsAccess.close();
            return false;
        }
        // A field missing from the record comes back as -1 through GetTokenInt, and heroName or
        // mapName as an empty string.
        heroName = GetToken(s, 1);
        mapName = GetToken(s, 2);
        playerX = GetTokenInt(s, 3);
        playerY = GetTokenInt(s, 4);
        playerFrame = GetTokenInt(s, 5);
        heroHP = GetTokenInt(s, 6);
        heroMP = GetTokenInt(s, 7);
        heroExp = GetTokenInt(s, 8);
        magicOil = GetTokenInt(s, 9);
        coins = GetTokenInt(s, 10);
        soulStones = GetTokenInt(s, 11);
        bloodStones = GetTokenInt(s, 12);
        lifeStones = GetTokenInt(s, 13);
        magicStones = GetTokenInt(s, 14);
        swordIndex = GetTokenInt(s, 15);
        armorIndex = GetTokenInt(s, 16);
        ringIndex = GetTokenInt(s, 17);
        keys = GetTokenInt(s, 18);
        score = GetTokenInt(s, 19);
        bonusCode = GetTokenInt(s, 20);
        s = rmsAccess.readString(2);
        spells.removeAllElements();
        for(int i = 0; i < maxSpells; i++)
        {
            int j = GetTokenInt(s, i + 1);
            // Only positive ids are kept, which drops the zero padding SaveGame wrote and also any
            // -1 from a missing slot.
            if(j > 0)
            {
                spells.addElement(new Integer(j));
            }
        }

        items.removeAllElements();
        for(int k = 0; k < maxItems; k++)
        {
            // Item slots follow the spell slots, so the first item is token maxSpells + 1, which
            // is 9 with the defaults.
            int l = GetTokenInt(s, (k + maxSpells) + 1);
            if(l > 0)
            {
                items.addElement(new Integer(l));
            }
        }

        // Patches are cleared before reading so a load replaces the current changes instead of
        // adding to them.
        tilePatches.removeAllElements();
        byte abyte0[] = rmsAccess.readRecord(3);
        // The first four bytes give the patch count, and each patch then takes seven bytes
        // starting at offset 4.
        int i1 = RMSAccess.Byte2Int(abyte0, 0);
        int j1 = 4;
        for(int k1 = 0; k1 < i1; k1++)
        {
            tilePatches.addElement(new TilePatch(RMSAccess.UByte(abyte0[j1]), RMSAccess.UByte(abyte0[j1 + 1]), RMSAccess.UByte(abyte0[j1 + 2]), RMSAccess.Byte2Int(abyte0, j1 + 3)));
            j1 += 7;
        }

        rmsAccess.close();
        // Rebuilding the map through NewMap reapplies the loaded patches and recomputes the view
        // from the restored position.
        NewMap(mapName + "," + playerX + "," + playerY + "," + playerFrame);
        return true;
    }

    /**
     * Linear search of mapNames; returns -1 for a name not in the table, and that number is what
     * patches and battles store as the map.
     */
    int mapIndex(String s)
    {
        int i = -1;
        int j = mapNames.length;
        for(int k = 0; k < j; k++)
        {
            if(s.equals(mapNames[k]))
            {
                i = k;
                break;
            }
        }

        return i;
    }

    /**
     * Fills mapTiles for map s, from mapCacheList if it was loaded before or from its text file,
     * then reapplies this map's patches and recomputes the view limits.
     */
    void loadMap(String s)
    {
        boolean flag = false;
        int i = 0;
        do
        {
            if(i >= mapCacheList.size())
            {
                break;
            }
            MapCache mapcache = (MapCache)mapCacheList.elementAt(i);
            if(s.equals(mapcache.name))
            {
                flag = true;
                mapWidth = mapcache.width;
                mapHeight = mapcache.height;
                // The cached grid is copied into a new array, so changes made to mapTiles during
                // play never reach the cache and each reload starts from the file's values.
                mapTiles = new int[mapWidth][mapHeight];
                for(int k = 0; k < mapWidth; k++)
                {
                    for(int j1 = 0; j1 < mapHeight; j1++)
                    {
                        mapTiles[k][j1] = mapcache.tiles[k][j1];
                    }

                }

                break;
            }
            i++;
        } while(true);
        if(!flag)
        {
            // Map file format: first non-blank, non-# line is "width,height", then height rows of
            // width comma-separated cell values; the grid is indexed [column][row].
            TextFile textFile = new TextFile(s);
            String s1;
            while((s1 = textFile.readLine()) != null) 
            {
                if(s1.trim().length() != 0 && !s1.trim().startsWith("#"))
                {
                    int l = GetTokenInt(s1, 1);
                    mapWidth = l;
                    int k1 = GetTokenInt(s1, 2);
                    mapHeight = k1;
                    mapTiles = new int[l][k1];
                    for(int i2 = 0; i2 < k1;)
                    {
                        s1 = textFile.readLine();
                        // Blank and # lines inside the grid are skipped without advancing i2, so
                        // only real rows count toward the height.
                        if(s1.trim().length() != 0 && !s1.trim().startsWith("#"))
                        {
                            StringToken(s1, ',');
                            for(int j2 = 0; j2 < l; j2++)
                            {
                                // A row with fewer values than the width fills the rest with -1
                                // from GetStringTokenInt.
                                mapTiles[j2][i2] = GetStringTokenInt(j2);
                            }

                            i2++;
                        }
                    }

                }
            }
            textFile.clear();
            // The first load of each map stores a copy in the cache, so the text file is parsed
            // only once per name.
            MapCache mapcache1 = new MapCache(s, mapWidth, mapHeight);
            for(int k2 = 0; k2 < mapWidth; k2++)
            {
                for(int l2 = 0; l2 < mapHeight; l2++)
                {
                    mapcache1.tiles[k2][l2] = mapTiles[k2][l2];
                }

            }

            mapCacheList.addElement(mapcache1);
        }
        mapName = s;
        int j = mapIndex(mapName);
        // Patches are applied after the grid is built, so chests already opened and doors already
        // changed stay that way whether the map came from cache or file.
        int i1 = tilePatches.size();
        for(int l1 = 0; l1 < i1; l1++)
        {
            TilePatch tilepatch = (TilePatch)tilePatches.elementAt(l1);
            if(j == tilepatch.map)
            {
                mapTiles[tilepatch.x][tilepatch.y] = tilepatch.value;
            }
        }

        // Tile counts across the view: with screenWidth 176, 176 / 16 is 11, and 11 % 16 is not 0,
        // so the view is 12 tiles wide.
        viewTilesW = screenWidth / tileSize;
        if(viewTilesW % tileSize != 0)
        {
            viewTilesW++;
        }
        viewHalfW = viewTilesW / 2;
        // The view scrolls only while the player is between minCenterX and maxCenterX; with 12
        // tiles and a 40-wide map these are 5 and 33.
        minCenterX = viewHalfW - 1;
        maxCenterX = (mapWidth - viewHalfW) - 1;
        viewTilesH = screenHeight / tileSize;
        if(viewTilesH % tileSize != 0)
        {
            viewTilesH++;
        }
        viewHalfH = viewTilesH / 2;
        minCenterY = viewHalfH - 1;
        maxCenterY = (mapHeight - viewHalfH) - 1;
    }

    /**
     * Sets the top-left map tile of the view and a pixel offset from the player position, clamping
     * at both map edges.
     */
    void updateView()
    {
        if(playerX <= minCenterX)
        {
            // Near the left edge the view stays at column 0.
            mapViewX = 0;
            mapViewPixelX = 0;
        } else
        if(playerX >= maxCenterX)
        {
            mapViewX = mapWidth - viewTilesW;
            // Near the right edge the last viewTilesW columns are shown and shifted left; with 176
            // pixels and 12 tiles the offset is 176 - 192 = -16, so the map's last column ends on
            // the screen edge.
            mapViewPixelX = screenWidth - (viewTilesW * tileSize);
        } else
        {
            // Between the limits the player sits viewHalfW tiles from the left: playerX 20 with
            // half width 6 starts the view at column 14.
            mapViewX = playerX - viewHalfW;
            mapViewPixelX = 0;
        }
        if(playerY <= minCenterY)
        {
            mapViewY = 0;
            mapViewPixelY = 0;
        } else
        if(playerY >= maxCenterY)
        {
            mapViewY = mapHeight - viewTilesH;
            mapViewPixelY = screenHeight - (viewTilesH * tileSize);
        } else
        {
            mapViewY = playerY - viewHalfH;
            mapViewPixelY = 0;
        }
    }

    /**
     * Starts the map from the data of the first Event with ID 0, in "map,x,y,frame" form, then
     * resets the hero to starting values.
     */
    public void NewGame()
    {
        tilePatches.removeAllElements();
        for(int i = 0; i < events.size(); i++)
        {
            Event event = (Event)events.elementAt(i);
            if(event.ID != 0)
            {
                continue;
            }
            // The map loads before the stats are reset, which is harmless because loading only
            // reads tilePatches, already cleared above.
            NewMap(event.data);
            break;
        }

        heroName = "Eric";
        heroHP = 20;
        heroMP = 10;
        heroExp = 0;
        magicOil = 0;
        coins = 0;
        soulStones = 0;
        bloodStones = 0;
        lifeStones = 0;
        magicStones = 0;
        swordIndex = 0;
        armorIndex = 0;
        ringIndex = 0;
        spells.removeAllElements();
        keys = 0;
        items.removeAllElements();
        // Score starts at 10000 and canEnter takes one point off per step attempt.
        score = 10000;
        bonusCode = 0;
    }

    /**
     * Each level needs 200 more experience than the last, starting at 600; heroExp 1500 takes 600
     * then 800, leaving 100 below 1000, so the level is 3.
     */
    public int GetHeroLevel()
    {
        int i = heroExp;
        int j = 1;
        for(int k = 600; i >= k;)
        {
            i -= k;
            j++;
            k += 200;
        }

        return j;
    }

    /**
     * Repeats the GetHeroLevel loop and returns what is left to the next step; for heroExp 1500
     * the next step is 1000 with 100 gained, so 900.
     */
    public int GetNextLevelExp()
    {
        int i = heroExp;
        int k = 600;
        while(i >= k) 
        {
            i -= k;
            k += 200;
        }
        return k - i;
    }

    /**
     * Level 3 with one life stone gives 20 + 8 + 8 = 36.
     */
    public int GetHeroMaxHP()
    {
        return 20 + (GetHeroLevel() - 1) * 4 + 8 * lifeStones;
    }

    public int GetHeroMaxMP()
    {
        return 10 + (GetHeroLevel() - 1) * 2 + 8 * magicStones;
    }

    /**
     * Level 3 with one soul stone and no blood stones gives 10 + 2 + 2 = 14; ring 5 adds the level
     * again.
     */
    public int GetHeroSTR()
    {
        int i = 10 + (GetHeroLevel() - 1) + 2 * soulStones + 4 * bloodStones;
        if(ringIndex == 5)
        {
            i += GetHeroLevel();
        }
        return i;
    }

    /**
     * Attack builds on strength: STR 14 with sword 2 gives 14 + 5 = 19, and ring 4 adds the level.
     */
    public int GetHeroATT()
    {
        int i = GetHeroSTR();
        if(swordIndex > 0)
        {
            i += swordAttack[swordIndex];
        }
        if(ringIndex == 4)
        {
            i += GetHeroLevel();
        }
        return i;
    }

    /**
     * Defense also starts from strength, adding armorDefense and the level when ring 3 is worn.
     */
    public int GetHeroDEF()
    {
        int i = GetHeroSTR();
        if(armorIndex > 0)
        {
            i += armorDefense[armorIndex];
        }
        if(ringIndex == 3)
        {
            i += GetHeroLevel();
        }
        return i;
    }

    /**
     * Builds the multi-line status text; the ring, sword and armor indexes and every spell id must
     * be valid indexes of their name tables.
     */
    public String GetStatus()
    {
        String s = "Level: " + GetHeroLevel() + "\n";
        s += "NextLevelEXP: " + GetNextLevelExp() + "\n";
        s += "HP: " + heroHP + "/" + GetHeroMaxHP() + "\n";
        s += "MP: " + heroMP + "/" + GetHeroMaxMP() + "\n";
        s += "STR: " + GetHeroSTR() + "\n";
        s += "ATT: " + GetHeroATT() + "\n";
        s += "DEF: " + GetHeroDEF() + "\n";
        s += "Coin: " + coins + "\n";
        s += "Key: " + keys + "\n";
        s += "Ring: " + ringNames[ringIndex] + "\n";
        s += "Sword: " + swordNames[swordIndex] + "\n";
        s += "Armor: " + armorNames[armorIndex] + "\n";
        s += "Spell:\n";
        for(int i = 0; i < spells.size(); i++)
        {
            int j = ((Integer)spells.elementAt(i)).intValue();
            s += " * " + spellNames[j] + "\n";
        }

        // The bonus code line is shown only after a code has been set.
        if(bonusCode != 0)
        {
            s += "BonusCode: " + bonusCode + "\n";
        }
        s += "Score: " + score + "\n";
        return s;
    }

    /**
     * Category 0 is ordinary items, 1 swords, 2 armor, 3 rings, matching the hundreds digit of an
     * item code; any other category gives "".
     */
    public String GetItemName(int i, int j)
    {
        String s = "";
        switch(i)
        {
        case 0:
            s = itemNames[j];
            break;

        case 1:
            s = swordNames[j];
            break;

        case 2:
            s = armorNames[j];
            break;

        case 3:
            s = ringNames[j];
            break;
        }
        return s;
    }

    public int GetItemPrice(int i, int j)
    {
        int k = 0;
        switch(i)
        {
        case 0:
            k = itemPrices[j];
            break;

        case 1:
            k = swordPrices[j];
            break;

        case 2:
            k = armorPrices[j];
            break;

        // Rings have no price table, so they are always priced 0.
        case 3:
            k = 0;
            break;
        }
        return k;
    }

    /**
     * Finds items by display name, decoding each code as category * 100 + index, and removes only
     * the first match; with no match the list is unchanged.
     */
    public void RemoveItem(String s)
    {
        for(int i = 0; i < items.size(); i++)
        {
            int j = ((Integer)items.elementAt(i)).intValue();
            int k = j / 100;
            int l = j % 100;
            if(!s.equals(GetItemName(k, l)))
            {
                continue;
            }
            items.removeElementAt(i);
            break;
        }

    }

    /**
     * Applies an item by comparing its name to itemNames entries 1 to 5; HP and MP gains are
     * capped at the current maximum, and any other name does nothing.
     */
    public void UseItem(String s)
    {
        if(s.equals(itemNames[1]))
        {
            heroHP += 20;
            if(heroHP > GetHeroMaxHP())
            {
                heroHP = GetHeroMaxHP();
            }
        } else
        if(s.equals(itemNames[2]))
        {
            heroMP += 20;
            if(heroMP > GetHeroMaxMP())
            {
                heroMP = GetHeroMaxMP();
            }
        } else
        if(s.equals(itemNames[3]))
        {
            magicOil++;
        } else
        if(s.equals(itemNames[4]))
        {
            heroHP += 100;
            if(heroHP > GetHeroMaxHP())
            {
                heroHP = GetHeroMaxHP();
            }
        } else
        if(s.equals(itemNames[5]))
        {
            // The last item restores both HP and MP to their maximums.
            heroHP = GetHeroMaxHP();
            heroMP = GetHeroMaxMP();
        }
    }

    /**
     * Expects "map,x,y,frame" and moves the player there; paint shows the loading box and
     * handleKey ignores keys while LoadingMessage.Flag is set.
     */
    public void NewMap(String s)
    {
        (new LoadingMessage("Loading Map")).start();
        loadMap(GetToken(s, 1));
        playerX = GetTokenInt(s, 2);
        playerY = GetTokenInt(s, 3);
        playerFrame = GetTokenInt(s, 4);
        updateView();
        // Clearing the flag after updateView ends the loading box and lets keys through once the
        // new map and view are ready.
        LoadingMessage.Flag = false;
    }

    public void paint(Graphics g)
    {
        // The font is taken from the first Graphics seen and reused for all text measuring.
        if(font == null)
        {
            font = g.getFont();
        }
        if(LoadingMessage.Flag)
        {
            int i = screenWidth / 2;
            // Text is anchored at its bottom, so (screenHeight + fontHeight) / 2 centers it
            // vertically inside the box drawn around it.
            int j1 = (screenHeight + font.getHeight()) / 2;
            int j2 = font.stringWidth(LoadingMessage.Message);
            int i3 = font.getHeight();
            g.setColor(0xffffff);
            g.fillRect(((screenWidth - j2) / 2) - 4, ((screenHeight - i3) / 2) - 4, j2 + 8, i3 + 8);
            g.setColor(0x999966);
            g.drawRect(((screenWidth - j2) / 2) - 4, ((screenHeight - i3) / 2) - 4, j2 + 8, i3 + 8);
            g.drawString(LoadingMessage.Message, i, j1, Graphics.HCENTER | Graphics.BOTTOM);
            return;
        }
        if(messageState > 0)
        {
            // Values below 100 mean the soft keys have not been swapped yet; adding 100 marks it
            // done, so later repaints of the same message skip this block.
            if(messageState < 100)
            {
                removeCommand(Rings.CommandMenu);
                removeCommand(Rings.CommandSys);
                addCommand(Rings.CommandResponseOK);
                // State 1 is a plain notice with only OK; the higher states are questions that
                // also get Cancel.
                if(messageState != 1)
                {
                    addCommand(Rings.CommandResponseCancel);
                }
                messageState += 100;
            }
            // Wrap width leaves four pixels on each side; the as array has room for ten lines.
            int j = screenWidth - 8;
            String as[] = {
                "", "", "", "", "", "", "", "", "", ""
            };
            int k3 = 0;
            int i4 = 0;
            // Word-wrap the message into lines; a literal "\n" token forces a line break
            do
            {
                i4++;
                String s = GetTokenX(messageText, i4, ' ');
                // The first empty token ends the text, so the message is then drawn as a box over
                // the last map frame; two spaces in a row end it at that point.
                if(s.equals(""))
                {
                    g.drawImage(mapImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                    // Box height fits k3 + 1 lines plus an 8-pixel margin.
                    int j4 = font.getHeight() * (k3 + 1) + 8;
                    g.setColor(0xffffff);
                    g.fillRect(0, 0, screenWidth, j4);
                    g.setColor(0);
                    g.drawRect(1, 1, screenWidth - 3, j4 - 3);
                    for(int k4 = 0; k4 <= k3; k4++)
                    {
                        g.drawString(as[k4], 5, 5 + font.getHeight() * k4, Graphics.LEFT | Graphics.TOP);
                    }

                    return;
                }
                // The literal two characters backslash and n in message text start a new line.
                if(s.equals("\\n"))
                {
                    k3++;
                    continue;
                }
                String s1 = as[k3];
                if(s1.length() > 0)
                {
                    s1 += " ";
                }
                s1 += s;
                // A word that would overflow starts the next line; a single word wider than the
                // box still goes on a line of its own.
                if(font.stringWidth(s1) > j)
                {
                    k3++;
                    as[k3] = s;
                    continue;
                }
                as[k3] = s1;
            } while(true);
        }
        if(state == 0)
        {
            // The first title paint shows the credits text and starts a LoadingMessage; later
            // paints in mode 0 show the title image and the Start and system commands.
            if(!splashShown)
            {
                g.setColor(0xffffff);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(0);
                // k1 is the bottom of each line.
                int k = screenWidth / 2;
                // Six lines are stacked from here, each font height lower; with bottom anchoring
                // this puts the block near the middle of the screen.
                int k1 = (screenHeight - 3 * font.getHeight()) / 2;
                g.drawString(titleText, k, k1, Graphics.HCENTER | Graphics.BOTTOM);
                k1 += font.getHeight();
                g.drawString(versionText, k, k1, Graphics.HCENTER | Graphics.BOTTOM);
                k1 += font.getHeight();
                g.drawString(adaptedText, k, k1, Graphics.HCENTER | Graphics.BOTTOM);
                k1 += font.getHeight();
                g.drawString(websiteText, k, k1, Graphics.HCENTER | Graphics.BOTTOM);
                k1 += font.getHeight();
                g.drawString(authorText, k, k1, Graphics.HCENTER | Graphics.BOTTOM);
                k1 += font.getHeight();
                g.drawString(yearText, k, k1, Graphics.HCENTER | Graphics.BOTTOM);
                splashShown = true;
                (new LoadingMessage(2000)).start();
            } else
            {
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                try
                {
                    Image image = Image.createImage("title.png");
                    g.drawImage(image, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                catch(Exception exception) { }
                addCommand(Rings.CommandStart);
                addCommand(Rings.CommandSys);
            }
            return;
        }
        if(state == 1)
        {
            // Every visible cell is drawn into the offscreen mapImage: ground image from the last
            // two digits, then the object from the next two when non-zero.
            for(int l = 0; l < viewTilesW; l++)
            {
                for(int l1 = 0; l1 < viewTilesH; l1++)
                {
                    int k2 = mapTiles[l + mapViewX][l1 + mapViewY];
                    int j3 = k2 % 100;
                    // A cell value of 120305 gives ground 5 and object 3; the event id above 10000
                    // is not drawn.
                    int l3 = (k2 % 10000) / 100;
                    mapGraphics.drawImage(tileImages[j3], mapViewPixelX + l * tileSize, mapViewPixelY + l1 * tileSize, Graphics.LEFT | Graphics.TOP);
                    if(l3 > 0)
                    {
                        mapGraphics.drawImage(objectImages[l3], mapViewPixelX + l * tileSize, mapViewPixelY + l1 * tileSize, Graphics.LEFT | Graphics.TOP);
                    }
                }

            }

            // Player frames are object images, 40 to 43 for up, left, right and down as set in
            // handleKey; the player's screen cell is its map position minus the view origin.
            mapGraphics.drawImage(objectImages[playerFrame], mapViewPixelX + (playerX - mapViewX) * tileSize, mapViewPixelY + (playerY - mapViewY) * tileSize, Graphics.LEFT | Graphics.TOP);
            // The map is composed offscreen first so message boxes can later draw this same
            // finished frame behind them.
            g.drawImage(mapImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
        if(state == 2)
        {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(0xffff00);
            int i1 = screenWidth / 2;
            int i2 = (screenHeight - 2 * font.getHeight()) / 2;
            g.drawString("The End", i1, i2, Graphics.HCENTER | Graphics.BOTTOM);
            i2 += font.getHeight();
            g.drawString("Your Score:", i1, i2, Graphics.HCENTER | Graphics.BOTTOM);
            i2 += font.getHeight();
            g.drawString("" + score, i1, i2, Graphics.HCENTER | Graphics.BOTTOM);
            i2 += font.getHeight();
            g.drawString("Bonus Code:", i1, i2, Graphics.HCENTER | Graphics.BOTTOM);
            i2 += font.getHeight();
            // The bonus code is picked from score bands checked from the top down; a score of 1000
            // or less gets the last value.
            int l2 = 0;
            if(score > 6000)
            {
                l2 = 95009;
            } else
            if(score > 5000)
            {
                l2 = 88268;
            } else
            if(score > 4000)
            {
                l2 = 78751;
            } else
            if(score > 3000)
            {
                l2 = 61021;
            } else
            if(score > 2500)
            {
                l2 = 50578;
            } else
            if(score > 2000)
            {
                l2 = 45620;
            } else
            if(score > 1500)
            {
                l2 = 33086;
            } else
            if(score > 1000)
            {
                l2 = 29591;
            } else
            {
                l2 = 11911;
            }
            g.drawString("" + l2, i1, i2, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    /**
     * Keeps one patch per map and cell: an existing patch for the same map, x and y gets the new
     * value, otherwise one is added.
     */
    public void UpdateTilePatch(int i, int j, int k, int l)
    {
        int i1 = tilePatches.size();
        for(int j1 = 0; j1 < i1; j1++)
        {
            TilePatch tilepatch = (TilePatch)tilePatches.elementAt(j1);
            if(i == tilepatch.map && j == tilepatch.x && k == tilepatch.y)
            {
                tilepatch.value = l;
                tilePatches.setElementAt(tilepatch, j1);
                return;
            }
        }

        tilePatches.addElement(new TilePatch(i, j, k, l));
    }

    /**
     * Called once per step attempt; records any event on the target cell in currentEvent, eventX
     * and eventY, and returns whether the player may move there.
     */
    boolean canEnter(int x, int y)
    {
        // Tile value: last two digits = ground tile, next two = object, the rest = event id
        int k = mapTiles[x][y];
        int l = k % 100;
        int i1 = (k % 10000) / 100;
        int j1 = k / 10000;
        // Every attempt costs one point, even a blocked one, and the score stops at 0.
        score--;
        if(score < 0)
        {
            score = 0;
        }
        // With the 10000 set by NewGame, the third step attempt leaves 9997 and forces event 103,
        // and the sixth forces event 104, whatever the cell holds.
        if(score == 9997)
        {
            j1 = 103;
        }
        if(score == 9994)
        {
            j1 = 104;
        }
        if(j1 != 0)
        {
            int k1 = 0;
            do
            {
                if(k1 >= events.size())
                {
                    break;
                }
                Event event = (Event)events.elementAt(k1);
                // Only the first Event with a matching ID is used; an id with no Event leaves
                // currentEvent null and falls through to the tile checks.
                if(event.ID == j1)
                {
                    eventX = x;
                    eventY = y;
                    currentEvent = event;
                    // Event 59 always blocks while events 97, 100 and 105 always allow the move;
                    // every other event still has its tile checked below, so a blocked chest or
                    // door fires its event without the player moving.
                    if(j1 == 59)
                    {
                        return false;
                    }
                    if(j1 == 97)
                    {
                        return true;
                    }
                    if(j1 == 100)
                    {
                        return true;
                    }
                    if(j1 == 105)
                    {
                        return true;
                    }
                    break;
                }
                k1++;
            } while(true);
        }
        // With no object, ground tiles 0 to 18 are walkable; with an object, only objects 1 and 44
        // are, whatever the ground.
        if(i1 == 0)
        {
            if(l <= 18)
            {
                return true;
            }
        } else
        if(i1 <= 1 || i1 == 44)
        {
            return true;
        }
        return false;
    }

    /**
     * Turns or moves the player on a direction key, then acts on the event canEnter found; keys
     * are ignored outside map mode or while a map is loading.
     */
    void handleKey(int key)
    {
        // Called on every key before the mode checks, including keys that are then ignored.
        BattleCanvas.RandomInt();
        if(state != 1)
        {
            return;
        }
        if(LoadingMessage.Flag)
        {
            return;
        }
        // Cleared first so only an event found by this key's canEnter call is handled.
        currentEvent = null;
        key = getGameAction(key);
        // The first press in a new
        // direction only turns the player, and the next press moves. Bounds are checked before
        // canEnter so it never reads outside mapTiles.
        if(key == UP)
        {
            if(playerFrame != 40)
            {
                playerFrame = 40;
            } else
            if(playerY > 0 && canEnter(playerX, playerY - 1))
            {
                playerY--;
                updateView();
            }
        } else
        if(key == DOWN)
        {
            if(playerFrame != 43)
            {
                playerFrame = 43;
            } else
            if(playerY < mapHeight - 1 && canEnter(playerX, playerY + 1))
            {
                playerY++;
                updateView();
            }
        } else
        if(key == LEFT)
        {
            if(playerFrame != 41)
            {
                playerFrame = 41;
            } else
            if(playerX > 0 && canEnter(playerX - 1, playerY))
            {
                playerX--;
                updateView();
            }
        } else
        if(key == RIGHT)
        {
            if(playerFrame != 42)
            {
                playerFrame = 42;
            } else
            if(playerX < mapWidth - 1 && canEnter(playerX + 1, playerY))
            {
                playerX++;
                updateView();
            }
        }
        // Events fire even when the move was blocked, since canEnter sets currentEvent before
        // deciding passability.
        if(currentEvent != null)
        {
            switch(currentEvent.type)
            {
            case 0:
                // Teleport: the event data is a "map,x,y,frame" string passed straight to NewMap.
                NewMap(currentEvent.data);
                break;

            case 1:
                messageState = 1;
                messageText = GetTokenX(currentEvent.data, 1, '&');
                break;

            case 2:
                // Keeping only the last four digits removes the event id, so the coins cannot be
                // taken twice; the patch keeps that change across map loads and saves.
                mapTiles[eventX][eventY] = mapTiles[eventX][eventY] % 10000;
                UpdateTilePatch(mapIndex(mapName), eventX, eventY, mapTiles[eventX][eventY]);
                int j = GetTokenInt(currentEvent.data, 1);
                coins += j;
                messageState = 1;
                messageText = "Found " + j + " coins.";
                break;

            case 3:
                boolean flag = false;
                int k = GetTokenInt(currentEvent.data, 1);
                // The event data holds an item code: hundreds digit is the category, last two
                // digits the index.
                int l = k / 100;
                int i11 = k % 100;
                String s = GetItemName(l, i11);
                // Stones and keys, ordinary items above index 5, raise counters and never take a
                // bag slot.
                if(l == 0 && i11 > 5)
                {
                    flag = true;
                    messageState = 1;
                    messageText = "Found " + s + ".";
                    switch(i11)
                    {
                    case 6:
                        soulStones++;
                        messageText += " Strength +2";
                        break;

                    case 7:
                        bloodStones++;
                        messageText += " Strength +4";
                        break;

                    case 8:
                        lifeStones++;
                        messageText += " HP +8";
                        break;

                    case 9:
                        magicStones++;
                        messageText += " MP +8";
                        break;

                    case 10:
                        keys++;
                        break;
                    }
                } else
                if(items.size() < maxItems)
                {
                    flag = true;
                    items.addElement(new Integer(k));
                    messageState = 1;
                    messageText = "Found " + s + ".";
                }
                if(flag)
                {
                    mapTiles[eventX][eventY] = mapTiles[eventX][eventY] % 10000;
                    // A cell left as 22 after stripping, no object on ground 22, is switched to
                    // ground 23 when the item is taken.
                    if(mapTiles[eventX][eventY] == 22)
                    {
                        mapTiles[eventX][eventY] = 23;
                    }
                    UpdateTilePatch(mapIndex(mapName), eventX, eventY, mapTiles[eventX][eventY]);
                } else
                {
                    // With a full bag the cell keeps its event so the item can be picked up later.
                    messageState = 1;
                    messageText = "Mochila llena, no hay sitio para " + s + ".";
                }
                break;

            case 4:
                // Message states above 1 are question codes that also show Cancel; the answers are
                // handled where the response commands are processed.
                messageState = 2;
                messageText = "¿Descansar por 100 monedas?";
                break;

            case 5:
                messageState = 3;
                messageText = "¿Desea comprar?";
                break;

            case 6:
                if(keys == 0)
                {
                    messageState = 1;
                    messageText = "Puerta cerrada. No no tienes llave para ella. ";
                } else
                {
                    messageState = 4;
                    messageText = "Puerta cerrada. ¿Abrirla?";
                }
                break;

            case 7:
                // The value from the event data indexes Rings.bc.monsters, so it must be in range.
                battleMonster = GetTokenInt(currentEvent.data, 1);
                battleMapIndex = mapIndex(mapName);
                battleX = eventX;
                battleY = eventY;
                messageState = 5;
                messageText = "Fight with " + Rings.bc.monsters[battleMonster].name + " (HP:" + Rings.bc.monsters[battleMonster].hp + ")?";
                break;

            case 8:
                messageState = 6;
                messageText = "La Reina parece deprimida. ¿Hablaras con ella?";
                break;

            case 9:
                messageState = 8;
                messageText = "La princesa esta encadenada. ¿Soltarla?";
                break;

            case 11:
                messageState = 9;
                messageText = "¿Algo de beber y cotilleos?";
                break;

            case 12:
                // Switches to the end screen and replaces the map soft keys with the end command.
                state = 2;
                removeCommand(Rings.CommandMenu);
                removeCommand(Rings.CommandSys);
                addCommand(Rings.CommandTheEnd);
                break;

            case 13:
                // By canEnter's split this cell becomes ground 0, object 13 and event 97, an event
                // canEnter always lets through; the cell to its left becomes plain ground 14 and
                // both are patched, so eventX must be at least 1.
                mapTiles[eventX][eventY] = 971300;
                UpdateTilePatch(mapIndex(mapName), eventX, eventY, mapTiles[eventX][eventY]);
                mapTiles[eventX - 1][eventY] = 14;
                UpdateTilePatch(mapIndex(mapName), eventX - 1, eventY, mapTiles[eventX - 1][eventY]);
                break;

            case 14:
                messageState = 1;
                messageText = "¿Donde estoy? Lo ultimo que recuerdo es aquel V525 sonando...";
                break;

            case 15:
                messageState = 1;
                messageText = "No puedo quedarme aqui. Debo encontrar el camino a casa ...";
                break;

            case 16:
                messageState = 1;
                messageText = GetTokenX(currentEvent.data, 1, '&');
                break;

            case 17:
                // Like the coin event but only shows the text from the data, removing the event so
                // it fires once.
                mapTiles[eventX][eventY] = mapTiles[eventX][eventY] % 10000;
                UpdateTilePatch(mapIndex(mapName), eventX, eventY, mapTiles[eventX][eventY]);
                messageState = 1;
                messageText = GetTokenX(currentEvent.data, 1, '&');
                break;

            case 10:
            default:
                break;
            }
        }
        // serviceRepaints makes the new frame draw before the method returns, so each key shows
        // its result at once.
        repaint();
        serviceRepaints();
    }

    public void keyPressed(int keyCode)
    {
        handleKey(keyCode);
    }

    /**
     * Held keys repeat through the same path, so a held direction keeps turning or stepping and
     * each repeat costs a score point.
     */
    public void keyRepeated(int keyCode)
    {
        handleKey(keyCode);
    }

    int state;
    int screenWidth;
    int screenHeight;
    Font font;
    int viewTilesW;
    int viewHalfW;
    int minCenterX;
    int maxCenterX;
    int viewTilesH;
    int viewHalfH;
    int minCenterY;
    int maxCenterY;
    int mapViewX;
    int mapViewPixelX;
    int mapViewY;
    int mapViewPixelY;
    int playerX;
    int playerY;
    int playerFrame;
    String titleText;
    String versionText;
    String adaptedText;
    String websiteText;
    String authorText;
    String yearText;
    Image mapImage;
    Graphics mapGraphics;
    int tileImageCount;
    Image tileImages[];
    int objectImageCount;
    Image objectImages[];
    Vector events;
    Event currentEvent;
    String messageText;
    /**
     * 0 for no message, 1 for a notice, higher codes for questions, each raised by 100 once paint
     * has set the soft keys.
     */
    int messageState;
    String tempText;
    static int tileSize = 16;
    /**
     * The map size and grid are static, so they are shared by every MapCanvas and readable without
     * an instance.
     */
    static int mapWidth;
    static int mapHeight;
    static int mapTiles[][];
    String mapName;
    Vector mapCacheList;
    Vector tilePatches;
    String heroName;
    int heroHP;
    int heroMP;
    int heroExp;
    int magicOil;
    int coins;
    int soulStones;
    int bloodStones;
    int lifeStones;
    int magicStones;
    int swordIndex;
    int armorIndex;
    int ringIndex;
    int keys;
    int score;
    int maxSpells;
    Vector spells;
    int maxItems;
    Vector items;
    int bonusCode;
    int battleMonster;
    int battleMapIndex;
    int battleX;
    int battleY;
    /**
     * A map's position in this table is the map number stored in patches and saves, so entries
     * must keep their order.
     */
    String mapNames[] = {
        "MapS1", "MapT1", "MapT2", "MapT3", "MapP1", "MapW1", "MapW2", "MapN1", "MapN2", "MapD1", 
        "MapD2", "MapD3", "MapD4"
    };
    String itemNames[] = {
        "", "Pocion", "Vial magico", "Aceite magico", "Pocion completa", "Elixir", "Piedra del alma", "Piedra de sangre", "Piedra de la vida", "Piedra magica", 
        "Llave"
    };
    int itemPrices[] = {
        0, 100, 200, 300, 500, 1000, 0, 0, 0, 0, 
        0
    };
    String swordNames[] = {
        "", "Espada corta", "Espada", "Sable corto", "Sable", "Mandoble", "Cimitarra", "Espada de caballero", "Espada de heroe", "Espada del Sol"
    };
    int swordPrices[] = {
        0, 100, 500, 1000, 2000, 4000, 8000, 0, 0, 0
    };
    /**
     * Indexed by swordIndex and added to attack; armorDefense works the same way for defense.
     */
    int swordAttack[] = {
        0, 2, 5, 8, 12, 16, 20, 24, 28, 32
    };
    String armorNames[] = {
        "", "Armadura ligera", "Cota de cuero", "Cota de malla", "Cota de malla larga", "Cota de malla y yelmo", "Cota de malla larga y yelmo", "Armadura de caballero", "Armadura de heroe", "Armadura del Sol"
    };
    int armorPrices[] = {
        0, 100, 500, 1000, 2000, 4000, 8000, 0, 0, 0
    };
    int armorDefense[] = {
        0, 2, 5, 8, 12, 16, 20, 24, 28, 32
    };
    /**
     * Ring indexes 3, 4 and 5 are the ones the stat methods check.
     */
    String ringNames[] = {
        "", "Anillo de Shiva", "Anillo de Ifrit", "Anillo de Titan", "Anillo de Odin", "Anillo de Phoenix"
    };
    String spellNames[] = {
        "", "Lanzar hielo", "Lanza de hielo", "Tormenta de hielo", "Meteoro de hielo", "Lanzar fuego", "Anillo de fuego", "Llamarada", "Meteoro de fuego", "Invocar a Shiva", 
        "Invocar a Infrit", "Invocar a Titan", "Invocar a Odin", "Invocar a Phoenix"
    };
    int spellCost[] = {
        0, 600, 1200, 2400, 4800, 600, 1200, 2400, 4800, 0, 
        0, 0, 0, 0
    };
    int spellDamage[] = {
        0, 3, 6, 9, 12, 3, 6, 9, 12, 12, 
        12, 12, 12, 12
    };
    int spellMana[] = {
        0, 6, 12, 18, 24, 6, 12, 18, 24, 0, 
        0, 0, 0, 0
    };
    /**
     * Shared result of StringToken, read by GetStringToken and GetStringTokenInt.
     */
    public static Vector StringTokenVector = new Vector<>(1);
    boolean splashShown;
    /**
     * Cell of the last event canEnter found, used by handleKey to rewrite or patch that cell.
     */
    int eventX;
    int eventY;
}
