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
    byte[][] chunks = new byte[tagsize][1];
    while (true)
    {
      chunk = new byte[chunksize];
      try {bytesRead = is.read(chunk);} catch (Exception e){bytesRead = 0;}
      // end of stream is reported as -1
      if (bytesRead < 0) bytesRead = 0;
      total += bytesRead;
      chunks[chunkidx] = chunk;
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
    while (count <total)
    {
      char c = (char)buffer[count];
      count++;
      if (c == '\n') break;
      if (c != '\r') s.append(c);
    }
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
