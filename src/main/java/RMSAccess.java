/*
 * Wraps one MIDP record store: the constructor opens or creates it, callers read and write whole
 * records by ID as bytes or strings, and close releases it. Static helpers pack ints as four
 * big-endian bytes. Every failure is printed and swallowed, so reads return null and writes do
 * nothing.
 */
import javax.microedition.rms.RecordStore;

class RMSAccess 
{
  
  public RecordStore rs;
      
  RMSAccess(String recordName) 
  {
    try 
    {
      // Open up the record store
      rs = RecordStore.openRecordStore(recordName,true);
      
      // A new store is seeded with two "new" strings and a zero int, so records 1 to 3 exist
      // before any setRecord call.
      if (rs.getNumRecords() == 0)
      {
        String ns = "new";
        rs.addRecord(ns.getBytes(),0,ns.getBytes().length);
        rs.addRecord(ns.getBytes(),0,ns.getBytes().length);
        rs.addRecord(Int2Byte(0),0,4);
      }        
    } 
    catch (Exception e) { System.out.println(e);}
  } 
  
  public static byte[] Int2Byte(int l)
  {
    byte[] b = new byte[4];
    b[3] = (byte)(l & 0xFF);
    l >>= 8;
    b[2] = (byte)(l & 0xFF);
    l >>= 8;
    b[1] = (byte)(l & 0xFF);
    l >>= 8;
    b[0] = (byte)(l & 0xFF);
    return b;
  }
  
  public static void Int2Byte(int l,byte []b,int index)
  {
    byte []t =  Int2Byte(l);
    System.arraycopy(t,0,b,index,4);
  }
  
  /**
   * Maps a signed byte to 0..255; for example, -1 becomes 255.
   */
  public static int UByte(byte b)
  {
    int l = b;
    if (l < 0) l += 256;
    return l;
  }
  
  public static int Byte2Int(byte[]b,int index)
  {
    int val = 0;
    // Big-endian: the bytes 0x00 0x00 0x01 0x02 give 258, and a set top bit in the first byte
    // yields a negative int.
    val += UByte(b[index])<< 24;
    val += UByte(b[index+1])<< 16;
    val += UByte(b[index+2])<< 8;
    val += UByte(b[index+3]);
    return val;
  }
  
  byte[] readRecord(int recordIndex) 
  {
    try
    {
      return rs.getRecord(recordIndex);
    }
    catch (Exception e) { System.out.println(e); }
    return null;
  } 
   
  String readString(int recordIndex)
  {
    byte[] b = readRecord(recordIndex);
    if (b != null) return new String(b);
    return null;
  }
 
  void writeRecord(int recordIndex, byte[] data) 
  {
    try 
    {
      rs.setRecord(recordIndex, data, 0, data.length);
    } 
    catch (Exception e) { System.out.println(e); }
  }
 
  void writeString(int recordIndex, String s) 
  {
    if (s != null) writeRecord(recordIndex,s.getBytes());
  }
  
  void close()
  {
    try {rs.closeRecordStore();}
    catch (Exception e) { System.out.println(e);}
    rs = null;
  }  
}
