/**
 * Holds a named map's size and a width-by-height tile grid, indexed tiles[x][y].
 */
class MapCache
{
  String name;
  int width;
  int height;
  int [][]tiles;
  
  public MapCache(String s,int w,int h)
  {
    name = s;
    width = w;
    height = h;
    tiles = new int[w][h];
  }
}
