/**
 * Plain holder for a monster's name, combat stats, deadlyChance and exp and coin rewards, stored
 * exactly as passed with no checks.
 */
class MonsterObj
{
  String name;
  int hp,attack,defense,fr,wr,deadlyChance,exp,coins;
  public MonsterObj(String name,int hp, int attack, int defense, int fr, int wr, int deadlyChance, int exp,int coins)
  {
    this.name = name;
    this.hp = hp;
    this.attack = attack;
    this.defense = defense;
    this.fr = fr;
    this.wr = wr;
    this.deadlyChance = deadlyChance;
    this.exp = exp;
    this.coins = coins;
  }
}
