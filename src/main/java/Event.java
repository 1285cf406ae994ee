/**
 * Builds a record from the first three '@'-separated tokens: ID, type, data.
 */
class Event
{
  int ID,type;
  String data;
  
  public Event(String s)
  {
    ID = MapCanvas.GetTokenInt(s, 1, '@');
    type = MapCanvas.GetTokenInt(s, 2, '@');
    data = MapCanvas.GetTokenX(s, 3, '@');
  }
}
