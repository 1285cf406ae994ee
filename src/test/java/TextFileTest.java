/*
 * Feeds TextFile 5000 CRLF lines through a stream that returns at most 100 bytes per read, then
 * checks the total byte count, each line in order, and null at the end.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

public class TextFileTest {
    @Test
    public void aLongFileReadInShortPiecesIsReadWhole() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5000; i++) {
            text.append("line ").append(i).append("\r\n");
        }
        final byte[] bytes = text.toString().getBytes("US-ASCII");
        // openStream is overridden so the contents come from memory, and total must still count
        // every byte despite the short reads.
        TextFile file = new TextFile("long.txt") {
            InputStream openStream(String s) {
                // a stream that, like one from a compressed entry, gives at most 100 bytes a read
                return new ByteArrayInputStream(bytes) {
                    public synchronized int read(byte[] b, int off, int len) {
                        return super.read(b, off, Math.min(len, 100));
                    }
                };
            }
        };
        assertEquals(bytes.length, file.total);
        for (int i = 0; i < 5000; i++) {
            assertEquals("line " + i, file.readLine());
        }
        // readLine drops the line ends and returns null once every line has been read.
        assertEquals(null, file.readLine());
    }
}
