/**
 * Records one tile change: value to place at (x, y) on map n.
 */
class TilePatch 
{
  
  int map,x,y,value;
  public TilePatch(int n,int x,int y,int v)
  {
    map = n;
    this.x = x;
    this.y = y;
    value = v;
  }
  
}
