/*
 * Holds a type id and a byte buffer together with a sparse set of byte rows, each tagged with an
 * integer row index. The indices and rows live in parallel arrays filled by setRows, which also
 * records the smallest and largest index. getRow finds a row by a linear scan. The scaling
 * constructor samples another bitmap's rows in 16.16 fixed point and keeps only those destination
 * rows whose source row exists.
 */
import java.util.Vector;

/**
 * Bitmap data that stores only the rows present.
 */
final class SparseBitmap {

    private int typeId;

    private byte[] data;

    private byte[][] rows;

    private int[] indices;

    int minIndex;

    int maxIndex;

    public SparseBitmap(int typeId, byte[] data, Vector indices,
                         Vector rows, boolean flp) {
        this.typeId = typeId;
        this.data = data;
        setRows(indices, rows);
    }

    private void setRows(Vector indices, Vector rows) {
        // Both vectors are read at the same positions, so rows must hold at least as many byte
        // arrays as indices holds Integer values.
        this.indices = new int[indices.size()];
        this.rows = new byte[this.indices.length][];
        for (int i = 0; i < this.indices.length; i++) {
            this.indices[i] = ((Integer) indices.elementAt(i)).intValue();
            this.rows[i] = (byte[]) rows.elementAt(i);
        }
        // With no rows, minIndex and maxIndex keep their default of 0.
        if (this.indices.length == 0) {
            return;
        }
        this.minIndex = this.indices[0];
        this.maxIndex = this.indices[0];
        for (int i = 1; i < this.indices.length; i++) {
            this.minIndex = Math.min(this.minIndex, this.indices[i]);
            this.maxIndex = Math.max(this.maxIndex, this.indices[i]);
        }
    }

    public SparseBitmap(int typeId, byte[] data) {
        this.typeId = typeId;
        this.data = data;
        indices = new int[0];
    }

    public SparseBitmap(int typeId, byte[] data, SparseBitmap src, int scaleX,
                        int scaleY, int width, int height) {
        this.typeId = typeId;
        this.data = data;
        if (src.indices.length == 0) {
            indices = src.indices;
            return;
        }
        Vector i = new Vector();
        Vector c = new Vector();
        // Sampling starts half a step in; with scaleY 0x20000 (2.0), yd starts at 0x10000, so
        // destination row 0 reads source row 1 and row 1 reads row 3.
        int xd = scaleX / 2;
        int yd = scaleY / 2;
        for (int y = 0; y < height; y++) {
            int yi = yd >> 16;
            int sindex = -1;
            for (int b = 0; b < src.indices.length; b++) {
                if (src.indices[b] == yi) {
                    sindex = b;
                    break;
                }
            }
            // Destination rows whose source row is absent are skipped, so the result stays sparse.
            if (sindex != -1) {
                int xx = xd;
                byte[] col = new byte[width];
                for (int x = 0; x < width; x++) {
                    col[x] = src.rows[sindex][xx >> 16];
                    xx += scaleX;
                }
                i.addElement(new Integer(y));
                c.addElement(col);
            }
            yd += scaleY;
            xd = scaleX / 2;
        }
        setRows(i, c);
    }


    public final int getTypeId() {
        return typeId;
    }

    static byte[] getData(SparseBitmap b) {
        return b.data;
    }

    static byte[] getRow(SparseBitmap b, int index) {
        for (int i = 0; i < b.indices.length; i++) {
            if (b.indices[i] == index) {
                return b.rows[i];
            }
        }
        return null;
    }
}
