/*
 * Loads a classpath resource fully into a byte array, then hands it out line by line through the
 * count cursor. readAll gathers 1024-byte chunks and joins them, and clear drops the buffer so
 * later readLine calls return null.
 */
import java.io.InputStream;

class TextFile
{
  public byte [] buffer;
  public int total;
  public int count;
  
  TextFile(String s)
  {
    buffer = readAll(s);
    if (buffer != null) reset();
  }
  InputStream openStream(String s)
  {
    try{return getClass().getResourceAsStream(s);}
    catch (Exception e){return null;}
  }
  
  byte[] readAll(String name)
  {
    InputStream is = openStream(name);
    if (is == null) return null;
    int bytesRead,total = 0,chunksize = 1024,chunkidx = 0,tagsize = 32;
    byte[] chunk = null;
    // Chunk slots start at 32 and double when full; each placeholder is overwritten before use.
    byte[][] chunks = new byte[tagsize][1];
    while (true)
    {
      chunk = new byte[chunksize];
      // a read may return fewer bytes before the end, so the chunk is filled until end of
      // stream, which is reported as -1
      bytesRead = 0;
      int n = 0;
      while (n >= 0 && bytesRead < chunksize)
      {
        try {n = is.read(chunk,bytesRead,chunksize - bytesRead);} catch (Exception e){n = -1;}
        if (n > 0) bytesRead += n;
      }
      total += bytesRead;
      if (chunkidx == chunks.length)
      {
        byte[][] more = new byte[chunks.length * 2][];
        System.arraycopy(chunks,0,more,0,chunkidx);
        chunks = more;
      }
      chunks[chunkidx] = chunk;
      // A short chunk marks the end: a 2500-byte resource reads 1024, 1024 and 452 bytes, giving a
      // total of 2500.
      if (bytesRead != chunksize)
      {
        try {is.close();} catch (Exception e){}
        byte[] rets = new byte[total];
        int base = 0;
        int nm = 0;
        for (int i = 0;i <= chunkidx;i++)
        {
          nm = i==chunkidx ? bytesRead : chunksize;
          System.arraycopy(chunks[i],0,rets,base,nm);
          base+=nm;
        }
        return rets;
      }
      chunkidx++;
    }
  }

  void reset()
  {
    total = buffer.length;
    count = 0;
  }
  
  String readLine()
  {
    if (buffer == null) return null;
    StringBuffer s = new StringBuffer();
    // Each byte becomes one char of the same unsigned value; CR is dropped and LF ends the line.
    while (count <total)
    {
      char c = (char)(buffer[count] & 0xFF);
      count++;
      if (c == '\n') break;
      if (c != '\r') s.append(c);
    }
    // An empty line yields "" unless it used up the buffer's last byte, in which case it yields
    // null; for the bytes a, LF, LF the calls give "a" and then null.
    if (s.length() == 0)
    {
      if (count == total) return null;
      return "";
    }
    return s.toString();
  } 
  
  void clear()
  {
    buffer = null;
  } 
}
