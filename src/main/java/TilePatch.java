class TilePatch 
{
  
  int tile,x,y,value;
  public TilePatch(int n,int x,int y,int v)
  {
    tile = n;
    this.x = x;
    this.y = y;
    value = v;
  }
  
}
