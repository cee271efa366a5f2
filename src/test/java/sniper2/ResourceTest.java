/*
 * Checks mid's image bundles and text tables on data built here. The MIDlet is the Chunked
 * subclass, so every resource read returns at most 100 bytes and the loaders have to keep reading
 * until they have all they need. One test packs two PNGs into a bundle. The other writes texts.png
 * under res with two string tables and reads them back, whole and by record.
 */
package sniper2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 14: mid's image bundles and text tables, on data this test makes. */
public class ResourceTest
{
    /**
     * Started once as Chunked and shared by both tests.
     */
    static mid midlet;

    /** mid whose resource streams give at most 100 bytes a read, as a stream from a jar may. */
    public static class Chunked extends mid
    {
        public DataInputStream openResource(String fileName)
        {
            return new DataInputStream(new FilterInputStream(super.openResource(fileName))
            {
                public int read(byte[] b, int off, int len) throws IOException
                {
                    // Capping len makes every read return at most 100 bytes even when more are
                    // asked for.
                    return super.read(b, off, Math.min(len, 100));
                }
            });
        }
    }

    @BeforeClass
    public static void start()
    {
        // Passing the class name lets the emulator create the Chunked subclass instead of mid.
        midlet = Emulator.start("sniper2.ResourceTest$Chunked");
    }

    /**
     * A blank RGB image encoded by ImageIO; only its width and height are checked.
     */
    static byte[] png(int width, int height) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void bundlesGiveTheirImagesByIndex() throws IOException
    {
        // The bundle stores each PNG without its 16-byte head and 12-byte IEND trailer.
        byte[][] images = { png(7, 3), png(20, 11) };
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(block);
        // The total of the stored lengths: each image loses 28 bytes, so two images lose 56 from
        // the sum of their full lengths.
        out.writeInt(images[0].length + images[1].length - 56);
        // The image count and then each stored length, all as unsigned 16-bit chars.
        out.writeChar(2);
        for (int i = 0; i < 2; i++)
            out.writeChar(images[i].length - 28);
        // Copying from offset 16 for length minus 28 drops the 16-byte head and the 12-byte tail.
        for (int i = 0; i < 2; i++)
            out.write(images[i], 16, images[i].length - 28);

        midlet.loadDataBlock(block.toByteArray());
        // The second image is fetched first, so the lookup goes by index and not by reading order.
        Image second = midlet.getImage(1), first = midlet.getImage(0);
        assertEquals(20, second.getWidth());
        assertEquals(11, second.getHeight());
        assertEquals(7, first.getWidth());
        // After releaseData, dataBuffer is null.
        midlet.releaseData();
        assertNull(midlet.dataBuffer);

        // role.bin comes in reads of 100 bytes.
        midlet.loadDataResource("role.bin");
        assertEquals(27, midlet.getImage(9).getHeight());
        midlet.releaseData();
    }

    /**
     * A table is a short record count, then one short offset per record into the string area, then
     * the strings written by writeUTF with a 2-byte length each. For {"one", "two", "三"} the
     * offsets are 0, 5 and 10, because "三" takes 3 bytes plus 2.
     */
    static byte[] table(String[] records) throws IOException
    {
        ByteArrayOutputStream strings = new ByteArrayOutputStream(), table = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(table);
        out.writeShort(records.length);
        for (int i = 0; i < records.length; i++)
        {
            // strings.size() before the write is where the record starts.
            out.writeShort(strings.size());
            new DataOutputStream(strings).writeUTF(records[i]);
        }
        out.write(strings.toByteArray());
        return table.toByteArray();
    }

    @Test
    public void textTablesGiveWholeTablesAndSingleRecords() throws IOException
    {
        // far puts what follows it more than 32 KB into the file, past a signed short's offsets.
        String far = new String(new char[33000]).replace('\0', 'x');
        // In table 0, "开始" takes 8 bytes and far takes 33002, so "帮助" starts at 33010, above
        // 32767, and the table is 33026 bytes long.
        byte[][] tables = { table(new String[] { "开始", far, "帮助" }), table(new String[] { "one", "two", "三" }) };
        // Written under res in the classpath root, where readStringTable("texts", …) finds it.
        File file = new File(new File(ResourceTest.class.getResource("/").getPath(), "res"), "texts.png");
        file.getParentFile().mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        // The header is a table-count byte, then each table's start as a short, 0 and then table
        // 0's length. 33026 only fits as an unsigned value.
        out.writeByte(2);
        out.writeShort(0);
        out.writeShort(tables[0].length);
        out.write(tables[0]);
        out.write(tables[1]);
        out.close();

        assertArrayEquals(new String[] { "one", "two", "三" }, midlet.readStringTable("texts", 1));
        assertArrayEquals(new String[] { "开始", far, "帮助" }, midlet.readStringTable("texts", 0));
        assertEquals("三", midlet.readString("texts", 1, 2));
        assertEquals("帮助", midlet.readString("texts", 0, 2));
        // An unknown resource gives null instead of an exception.
        assertNull(midlet.readStringTable("missing", 0));
        file.delete();
    }
}
