class MonsterObj
{
  String name;
  int hp,atk,def,fr,wr,mag,spd,exp;
  public MonsterObj(String name,int hp, int atk, int def, int fr, int wr, int mag, int spd,int exp)
  {
    this.name = name;
    this.hp = hp;
    this.atk = atk;
    this.def = def;
    this.fr = fr;
    this.wr = wr;
    this.mag = mag;
    this.spd = spd;
    this.exp = exp;
  }
}
